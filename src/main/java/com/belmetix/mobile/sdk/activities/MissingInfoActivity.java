/*
 * Reuses the registration form to collect missing user details. On confirm it saves the fields and
 * returns RESULT_OK to the caller that started it for a result, such as MultiOfferActivity.
 */
package com.belmetix.mobile.sdk.activities;

import android.os.Bundle;

public class MissingInfoActivity extends RegistrationActivity {

	@Override
	protected final void onConfirm(){
		setResult(RESULT_OK);
		saveFields();
		
		finish();
	}
	
	@Override
	protected final void initViews(){
		super.initViews();
		hideHeader();
		setBodyText(strings.getString("missing_info_header"));
	}

	@Override
	protected final String getDeclineText(){
		return strings.getString("missing_info_decline");
	}
	@Override
	protected final String getConfirmText(){
		return strings.getString("missing_info_confirm");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setTitle(strings.getString("missing_info_title"));
	}
}
