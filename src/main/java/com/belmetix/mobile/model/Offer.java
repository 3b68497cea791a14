/*
 * Wraps one offer's JSON object and reads every field through optString, so a missing key never
 * throws; the SDK reports an offer by its id key.
 */
package com.belmetix.mobile.model;

import org.json.JSONObject;

/**
 * One offer as the server (or AppInfo.json) describes it. Its string form is its JSON, so a list
 * of offers can be saved and read back.
 */
public class Offer {

	private final JSONObject json;
	
	public Offer(JSONObject json) {
		this.json = json;
	}
	
	/**
	 * The value under key, or an empty string when the offer has none.
	 */
	public final String getValue(String key) {
		return json.optString(key);
	}
	
	@Override
	public String toString() {
		return json.toString();
	}
}
