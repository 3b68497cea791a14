/*
 * Shows a privacy policy page in a WebView and lets the user switch between that page and any
 * extra policy URLs passed in by the caller. The first page comes from the launching intent's data
 * URI, and the extra URLs come from the "PrivacyUrls" string-array extra. Each load shows a single
 * reused progress dialog, which the WebViewClient dismisses when the page finishes and onDestroy
 * also dismisses. The "other policies" button opens PrivacyPolicyListActivity, which reports the
 * chosen row through its result code. onActivityResult decodes that code, loads the page and
 * stores the row in currentUrl so the list preselects it next time.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.belmetix.mobile.util.ResourceHelper;
import com.belmetix.mobile.util.StringResources;

public class PrivacyPolicyActivity extends Activity {

	private WebView webView;
	
	private ResourceHelper resources;
	private StringResources strings;
	
	private Button closePoliciesButton, otherPoliciesButton;
	
	private String[] policyUrls;
	
	/**
	 * List row index of the page on screen: 0 is the intent's page, and i is policyUrls[i-1].
	 */
	private int currentUrl = 0;
	
	ProgressDialog progressDialog;

	/**
	 * Any exception from dismiss is swallowed, so callers such as onDestroy carry on.
	 */
	private void dismissProgressDialog()
	{
		if(progressDialog != null)
		{
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Creates the dialog once and reuses it for every load; onPageFinished hides it again.
	 */
	private void loadPage(String url)
	{
		if(progressDialog == null){
			progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
		}
		progressDialog.show();
		webView.loadUrl(url);
	}
	
	/**
	 * The list builds one row per URL plus the intent page, and preselects currentUrl; request
	 * code 1 is matched in onActivityResult.
	 */
	protected final void openPolicyList()
	{
		Intent intent = new Intent(this, PrivacyPolicyListActivity.class);
		intent.putExtra("UrlCount", policyUrls.length);
		intent.putExtra("CurrentUrl", currentUrl);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list returns position+1, so RESULT_CANCELED (0) means nothing was checked. For
		// example, row 2 gives resultCode 3 and result 2, which loads policyUrls[1].
		if(requestCode == 1 && resultCode != RESULT_CANCELED && resultCode != RESULT_OK)
		{
			int result = resultCode - 1;
			if(result == 0)
			{
				loadPage(getIntent().getDataString());
			}
			else if( result < policyUrls.length+1)
			{
				loadPage(policyUrls[result-1]);				
			}
			currentUrl = result;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resources = ResourceHelper.getInstance();
		strings = new StringResources();
		this.setTitle(strings.getString("privacy_policy_title"));

		this.setContentView(resources.getIdentifier("pflx_sdk_privacy_policy", "layout"));
		this.webView = (WebView)this.findViewById(resources.getIdentifier("pflx_privacy_policy_webview", "id"));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url)
			{
				dismissProgressDialog();
			}
			
		});
		// The first page does not depend on policyUrls, so it can load before the extras are read.
		loadPage(getIntent().getDataString());

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.policyUrls = extras.getStringArray("PrivacyUrls");
		}

		this.closePoliciesButton = (Button)this.findViewById(resources.getIdentifier("pflx_close_policies_button", "id"));
		this.closePoliciesButton.setText(strings.getString("close"));
		this.closePoliciesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrivacyPolicyActivity.this.finish();
			}
		});
		this.otherPoliciesButton = (Button)this.findViewById(resources.getIdentifier("pflx_other_policies_button", "id"));
		this.otherPoliciesButton.setText(strings.getString("other_policies"));
		this.otherPoliciesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPolicyList();
			}
		});
		
		// With no extra URLs the list would hold only the intent page, so the button is hidden.
		if (policyUrls == null || policyUrls.length == 0)
		{
			this.otherPoliciesButton.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// A page still loading leaves the dialog showing; it goes with the screen.
		dismissProgressDialog();
		super.onDestroy();
	}
}
