package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.os.Bundle;

import com.belmetix.mobile.sdk.AdView;
import com.belmetix.mobile.sdk.BelmetixSDK;
import com.belmetix.mobile.sdk.SdkSession;
import com.scoreloop.client.android.ui.R;

public class BelmetixSDKActivity extends Activity {
	
	private SdkSession sdkSession;
	private AdView adView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView, because the AdView constructor calls
		// BelmetixSDK.getInstance() and loads an ad while inflating.
		sdkSession = BelmetixSDK.initialize(getApplication());

		setContentView(R.layout.local_score_view);
		
		// The view starts hidden and schedules its own refreshes.
		adView = (AdView) findViewById(R.id.ad_view);
		
	}
}
