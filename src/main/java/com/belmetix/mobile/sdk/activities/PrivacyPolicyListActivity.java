/*
 * Lists the main policy followed by one numbered row for each extra URL, in single-choice mode,
 * with the caller's current row checked. Select returns the checked position plus one as the
 * result code and closes the screen.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belmetix.mobile.util.ResourceHelper;
import com.belmetix.mobile.util.StringResources;

public class PrivacyPolicyListActivity extends ListActivity {
	
	private ResourceHelper resources;
	
	private Button selectButton;
	
	private ArrayAdapter adapter;
	
	private int currentUrl = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = ResourceHelper.getInstance();
		StringResources strings = new StringResources();
		Bundle extras = getIntent().getExtras();
		// Both extras are read unguarded, so the launching intent must carry extras.
		int urlCount = extras.getInt("UrlCount");
		currentUrl = extras.getInt("CurrentUrl");
		
		// Row 0 is the main policy, and rows 1 to urlCount are labelled from 1 so they match
		// policyUrls indexes plus one.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
		adapter.add(strings.getString("belmetix_privacy_policy"));
		for(int i = 0; i<urlCount; i++)
		{
			adapter.add("Privacy Policy " + Integer.toString(i+1));
		}
		this.setListAdapter(this.adapter);

		this.setContentView(resources.getIdentifier("pflx_sdk_privacy_list", "layout"));
		
		StringResources stringResources = new StringResources();
		selectButton = (Button)findViewById(resources.getIdentifier("pflx_policy_list_select_button", "id"));
		selectButton.setText(stringResources.getString("select"));
		selectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adding one keeps row 0 away from RESULT_CANCELED (0). With no row checked, the
				// position is -1, which gives 0 and reads as cancelled.
				PrivacyPolicyListActivity.this.setResult(getListView().getCheckedItemPosition()+1);
				finish();
			}
		});
		
		this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.getListView().setItemChecked(currentUrl, true);
	}
}
