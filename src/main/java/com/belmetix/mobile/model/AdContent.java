/*
 * Pairs the ad JSON fetched by the SDK's loadAd with its decoded logo; the two text lines are read
 * from that JSON on every call rather than stored.
 */
package com.belmetix.mobile.model;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

/**
 * One fetched ad: the offer JSON it opens, its two lines of text and its logo.
 */
public class AdContent {

	private final JSONObject json;
	private final Drawable logo;
	
	public AdContent(JSONObject json, Drawable logo) {
		this.json = json;
		this.logo = logo;
	}
	
	public final JSONObject getJson() {
		return json;
	}
	
	public final Drawable getLogo() {
		return logo;
	}
	
	public final String getFirstLine() {
		// optString yields an empty string rather than null when the key is absent.
		return json.optString("firstLine");
	}
	
	public final String getSecondLine() {
		return json.optString("secondLine");
	}
}
