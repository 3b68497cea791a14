/*
 * Confirms one offer: the offer passed in by an AdView tap, or the host app's own offer when none
 * was passed. Reading the offer records an impression with the SDK. Confirming saves the form
 * fields, confirms the offer and shows a dialog whose button finishes the screen.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belmetix.mobile.sdk.BelmetixSDK;
import com.belmetix.mobile.util.DialogBuilder;
import com.belmetix.mobile.util.StringResources;

public class OfferConfirmationActivity extends OfferActivity {
	
	@Override
	protected final void onConfirm(){
    	saveFields();
    	
		BelmetixSDK adswap = BelmetixSDK.getInstance();
		adswap.confirmOffer(offer);

		StringResources strings = new StringResources();
		
		AlertDialog.Builder builder = DialogBuilder.create(this, getOffer());
		
		builder.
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
	
	@Override
	protected final void initViews() {
		super.initViews();
	}
	
	@Override
	protected final String getDeclineText(){
		return strings.getString("decline_offer_text");
	}
	@Override
	protected final String getConfirmText(){
		return strings.getString("confirm_offer_text");
	}
	
	@Override
	protected final void readOffer(){
		super.readOffer();
		// offer is set by the base readOffer's fallback, so an impression is recorded for the
		// app's own offer too when no offer extra was given.
		if (offer != null) {
			BelmetixSDK adswap = BelmetixSDK.getInstance();
			adswap.recordImpression(offer);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
}
