/*
 * Takes the link text from the string resources and styles a TextView as a link: the underline
 * flag is ORed into its existing paint flags, and the colour is fixed.
 */
package com.belmetix.mobile.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * The privacy policy link shown under the SDK's offers.
 */
public class PrivacyPolicyHelper {

	public static CharSequence getLinkText() {
		return new StringResources().getString("privacy_policy_link");
	}
	
	public static void applyStyle(TextView textView) {
		textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textView.setTextColor(Color.rgb(0x33, 0x99, 0xff));
	}
}
