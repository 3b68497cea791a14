/*
 * Offer screen for registration, built on OfferActivity and the BelmetixSDK singleton. onCreate
 * reads the "required" and "already registered" flags before super.onCreate runs. readOffer resets
 * the SDK's registration state and makes the loaded offer current. On confirm the fields are saved
 * and the offer is registered. A user who was already registered then moves on to the next offer
 * if there is one; otherwise a dialog returns to the app.
 */
package com.belmetix.mobile.sdk.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belmetix.mobile.util.DialogBuilder;
import com.belmetix.mobile.util.StringResources;
import com.belmetix.mobile.sdk.BelmetixSDK;

public class RegistrationActivity extends OfferActivity {

	private boolean alreadyRegistered;
	
	private boolean registrationRequired = false;
	
	private boolean requiredWarningShown = false;
	
	private void showReturnDialog() {
		StringResources dialogStrings = new StringResources();
		DialogBuilder.create(this, getOffer())
			.setPositiveButton(dialogStrings.getString("return_to_application"), new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					RegistrationActivity.this.finish();
				}
			}).create().show();
	}
	
	@Override
	protected void onConfirm() {
		
		this.saveFields();
		
		BelmetixSDK sdk = BelmetixSDK.getInstance();
		
		sdk.register(getOffer());
	    
		// Only a user registered before this screen opened can chain to the next offer; every
		// other path ends at the return dialog.
		if(alreadyRegistered) {
			sdk = BelmetixSDK.getInstance();
			if( sdk.hasNextOffer() ) {
				sdk.showNextOffer();
				finish();
			} else {
				showReturnDialog();
			}
		} else {
			showReturnDialog();
		}
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		if(registrationRequired)
		{
			// INVISIBLE hides the decline text but keeps its space in the layout.
			this.declineText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected String getDeclineText() {
		return this.strings.getString("decline_registration_text");
	}
	
	@Override
	protected String getConfirmText() {
		return this.strings.getString("confirm_registration_text");
	}
	
	@Override
	protected final void readOffer()
	{
		super.readOffer();
		// Runs only when the parent actually loaded an offer, so a missing offer leaves the SDK
		// state untouched.
		if (this.offer != null) {
			BelmetixSDK sdk = BelmetixSDK.getInstance();
			sdk.resetRegistration();
			sdk.setCurrentOffer(this.offer);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BelmetixSDK sdk = BelmetixSDK.getInstance();
		this.registrationRequired = sdk.isRegistrationRequired();
		this.alreadyRegistered = sdk.isAlreadyRegistered();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When registration is required, every key press is consumed, not only Back. The toast
		// appears at most once for each activity instance.
		if(registrationRequired) {
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				if(!requiredWarningShown)
				{
					StringResources strings = new StringResources();
					Toast.makeText(this, strings.getString("registration_is_required"), Toast.LENGTH_SHORT).show();
					requiredWarningShown = true;
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
		
	}
}
