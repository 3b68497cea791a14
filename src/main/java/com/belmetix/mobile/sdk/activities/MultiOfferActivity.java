/*
 * Lists several offers as checkable rows and lets the user confirm the checked ones, decline them
 * all, or open the privacy policies. Offers come from saved state first, then from the intent
 * extras. If neither has any, an OfferLoader fetches them and returns them through onOffersLoaded.
 * Each offer becomes a row plus a divider in addOffer, which keeps the offers and offerItems lists
 * in step so the same index refers to the same offer. Confirming without registration info first
 * goes through MissingInfoActivity and continues in onActivityResult.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.BelmetixSDK;
import com.belmetix.mobile.sdk.layouts.OfferListItem;
import com.belmetix.mobile.util.AppInfo;
import com.belmetix.mobile.util.DialogBuilder;
import com.belmetix.mobile.util.HtmlHelper;
import com.belmetix.mobile.util.OfferLoader;
import com.belmetix.mobile.util.PrivacyPolicyHelper;
import com.belmetix.mobile.util.ResourceHelper;
import com.belmetix.mobile.util.StringResources;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiOfferActivity extends Activity implements OfferLoader.OfferLoadCallback {

	/**
	 * This list runs parallel to offerItems: confirmOffers and onSaveInstanceState pair the two by
	 * index, so both lists grow together only in addOffer.
	 */
	private ArrayList<Offer> offers = new ArrayList<Offer>();
	private ArrayList<OfferListItem> offerItems = new ArrayList<OfferListItem>();
	private LinearLayout offerContainer;
	private TextView declineText;
	private Button confirmButton;
	private TextView privacyText;
	/**
	 * The divider margin in pixels, computed once from screen density on the first addOffer call.
	 * A value of 0 means it has not been computed yet.
	 */
	private int dividerMargin = 0;
	
	private boolean confirmed = false;
    private boolean declined = false;
    
    /**
     * Checked flags read in restoreOffers and applied by index at the end of onCreate. The value
     * is null when no bundle supplied them.
     */
    private boolean[] checkedState = null;
    
    private OfferListItem getOfferItem(int i) {
    	return offerItems.get(i);
    }
	
	private void addOffer(Offer offer){
		ResourceHelper resources = ResourceHelper.getInstance();
		
		OfferListItem offerListItem = (OfferListItem) View.inflate(this, resources.getIdentifier("pflx_sdk_offer_list_item", "layout"), null);
		offerListItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the row checks or unchecks it; the button then tracks the selection.
				((OfferListItem) v).toggle();
				updateConfirmButton();
			}
		});
		offerListItem.setOffer(offer);
		offers.add(offer);
		offerItems.add(offerListItem);
		offerContainer.addView(offerListItem);
		
        //Setting divider
        View divider = new View(this);
        divider.setBackgroundResource(resources.getIdentifier("pflx_sdk_divider", "drawable"));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		1);
        if (dividerMargin == 0) {
        	// Converts 4 dp to whole pixels, rounding to nearest. At density 2.625 this gives 10.5
        	// + 0.5 = 11.0, so 11 pixels; at density 2.0 it gives 8.5, truncated to 8.
        	dividerMargin = (int)(getResources().getDisplayMetrics().density * 4 + 0.5f);
        }
        param.setMargins(0, dividerMargin, 0, dividerMargin);
        divider.setLayoutParams(param);
        offerContainer.addView(divider);
	}
	
	/**
	 * Returns true only when the bundle holds an "offers" JSON array string, after adding one row
	 * per entry. It returns false for a null bundle, a missing key or a parse error, so onCreate
	 * can try the next source. The checked flags are read even when no offers are found.
	 */
	private boolean restoreOffers(Bundle savedInstanceState) {
		if (savedInstanceState == null) return false;
		
		//Recover checked state
		checkedState = savedInstanceState.getBooleanArray("checkedOffers");
		
		try {
			if (savedInstanceState != null){
				String offersString = savedInstanceState.getString("offers");
				if (offersString != null){
					JSONArray offersJson = new JSONArray(offersString);
					for (int i = 0; i < offersJson.length(); i++)
					{
						String offerString = offersJson.getString(i);
						Offer offer = new Offer(new JSONObject(offerString));
						
						addOffer(offer);
					}
					return true;
				}
			}
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error recovering checked offers from bundle", e);
		}
		
		return false;
	}
	
	private Offer[] getOffers(){
		int size = offers.size();
		Offer[] offerArray = new Offer[size];
		for (int i = 0; i < size; i++){
			offerArray[i] = offers.get(i);
		}
		return offerArray;
	}
	
	/**
	 * Enables the button as soon as one checked row is found. It disables the button when none is
	 * checked, including when there are no rows.
	 */
	protected final void updateConfirmButton() {
		for(OfferListItem olItem: offerItems) {
			if(olItem.isChecked()){
				confirmButton.setEnabled(true);
				return;
			}
		}
		confirmButton.setEnabled(false);
	}
	
	@Override
	public final void onOffersLoaded(Offer[] offerArray) {
		for (int i = 0; i < offerArray.length; i++){
			Offer offer = offerArray[i];
			if (offer != null){
				addOffer(offer);
			}
		}
		
		// An empty result reports nothing to the SDK as shown or as an impression.
		if (offerArray.length > 0) {
		    BelmetixSDK adswap = BelmetixSDK.getInstance();
		    
		    adswap.markOffersShown();
		    adswap.recordImpressions(offerArray);
        }
	}
	
	protected final void openPrivacyPolicy(){
		Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
		// Holds one privacy URL per loaded offer, in list order. They are passed as the
		// PrivacyUrls extra, while a fixed page is set as the intent data.
		final String[] privacyUrls = new String[offers.size()];
		for(int i=0; i < offers.size(); i++)
			privacyUrls[i] = offers.get(i).getValue("privacyPolicyUrl");		
		
		privacyIntent.setData(Uri.parse("http://www.belmetix.com/privacy_policy.jsf"));
		privacyIntent.putExtra("PrivacyUrls", privacyUrls);
		startActivity(privacyIntent);
	}
	
	protected final void confirmOffers(){
		// Each checked row's offer is confirmed with the SDK, matched by index across the parallel
		// lists. A dialog built from the host app's own offer then lets the user return to the
		// app, which finishes this screen.
		if (BelmetixSDK.getInstance().hasRegistrationInfo()){
			BelmetixSDK adswap = BelmetixSDK.getInstance();
			for (int i = 0; i < offerItems.size(); i++){
				OfferListItem item = offerItems.get(i);
				if (item.isChecked()){
					adswap.confirmOffer(offers.get(i));
				}
			}
			
			confirmed = true;
			//Creating confirm offer dialog
			
			AppInfo appInfo = BelmetixSDK.getInstance().getAppInfo();
			StringResources strings = new StringResources();
			Offer appOffer = new Offer(appInfo.getOfferJson());
			AlertDialog.Builder dialogBuilder = DialogBuilder.create(this, appOffer);
			
			dialogBuilder.
			      	setPositiveButton(strings.getString("return_to_application"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					finish();
				}
			}).
			create().
			show();
		}
		else {
			Intent intent = new Intent(this, MissingInfoActivity.class);
			// Request code 1 sends the result to onActivityResult. RESULT_OK runs confirmOffers
			// again. Any other result declines, which includes the user backing out of the form.
			startActivityForResult(intent, 1);
		}
	}
	
	protected final void declineOffers(){
		declined = true;
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == 1){
			if (resultCode == RESULT_OK){
				confirmOffers();
			} else {
				declineOffers();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		ResourceHelper resources = ResourceHelper.getInstance();
		setContentView(resources.getIdentifier("pflx_sdk_multi_offer", "layout"));
		StringResources strings = new StringResources();
		
		offerContainer = (LinearLayout) findViewById(resources.getIdentifier("pflx_multi_offers_layout", "id"));

		declineText = (TextView) findViewById(resources.getIdentifier("pflx_decline_text", "id"));
		declineText.setText(HtmlHelper.fromHtml(strings.getString("decline_multioffer_text")));
		declineText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				declineOffers();
			}
		});
		
		confirmButton = (Button) findViewById(resources.getIdentifier("pflx_confirm_button", "id"));
		confirmButton.setText(strings.getString("confirm_multioffer_text"));
		confirmButton.setEnabled(false);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmOffers();
			}
		});
		
		
		privacyText = (TextView) findViewById(resources.getIdentifier("pflx_multi_privacy_policy", "id"));
		
		PrivacyPolicyHelper.applyStyle(privacyText);
		privacyText.setText(PrivacyPolicyHelper.getLinkText());
		privacyText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openPrivacyPolicy(); 
			}
		});
		
		// Saved state takes priority over the intent extras. offerCount is read from the extras
		// only when neither source held offers.
		if (!restoreOffers(savedInstanceState) && !restoreOffers(getIntent().getExtras())){
			int offerCount = getIntent().getExtras().getInt("offerCount");
			
			BelmetixSDK adswap = BelmetixSDK.getInstance();
			
	        String adswapUrl = adswap.getMultiOfferUrl(offerCount);
	        
	        // Offers from this request are added as rows through onOffersLoaded.
	        new OfferLoader(this).execute(offerCount, adswapUrl, null);
		}
		
		// checkedState is set only when a bundle was read. Its flags apply by index to the rows
		// rebuilt from that same bundle.
		if (checkedState != null) {
			for (int i = 0; i < offerItems.size(); i++) {
				getOfferItem(i).setChecked(checkedState[i]);
			}
		}
		updateConfirmButton();
		
		if (savedInstanceState != null)
			savedInstanceState.putString("offers", null);
		this.setTitle(new StringResources().getString("multi_offer_title"));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);

		// Saves nothing after confirm or decline, or before the offers have loaded, so a recreated
		// activity falls back to the intent extras.
		if (confirmed || declined || offers.isEmpty()) {
			return;
		}
		
		JSONArray offersJson = new JSONArray();
		Offer[] offerArray = getOffers();
		for (Offer offer: offerArray){
			// The whole list is saved as one string. restoreOffers reads each entry back with
			// getString and parses it as a JSON object.
			offersJson.put(offer);
		}
		outState.putString("offers", offersJson.toString());
		
		//Save checked state
		boolean[] checked = new boolean[offerItems.size()];
		for (int i = 0; i < offerItems.size(); i++) {
			checked[i] = getOfferItem(i).isChecked();
		}
		// Flags are saved in row order so onCreate can reapply them by index.
		outState.putBooleanArray("checkedOffers", checked);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		//Do nothing - handled in create
	}
}
