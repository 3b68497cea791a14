/*
 * Reads a JSON asset once and answers lookups on it: settings and the fallback offer as raw
 * objects, and registration fields by scanning the fields array. Every lookup walks the array
 * again, so getFieldNames yields names in the asset's order.
 */
package com.belmetix.mobile.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's SDK settings from an asset file: "settings" (server base URL, refresh interval, offer
 * count, whether registration is required), the fallback "offer", and the registration "fields"
 * in display order, each with a name, displayName and validators.
 */
public class AppInfo {

	private JSONObject json;
	private JSONArray fields;
	
	private AppInfo(JSONObject json) throws JSONException {
		this.json = json;
		// getJSONArray throws when fields is absent, and load turns that into an
		// IllegalStateException, so the asset must list fields, even as an empty array.
		this.fields = json.getJSONArray("fields");
	}
	
	public static AppInfo load(Context context, String fileName) {
		try {
			Scanner scanner = new Scanner(context.getAssets().open(fileName), "UTF-8").useDelimiter("\\A");
			String text = scanner.next();
			scanner.close();
			return new AppInfo(new JSONObject(text));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + fileName, e);
		} catch (JSONException e) {
			throw new IllegalStateException("Cannot parse " + fileName, e);
		}
	}
	
	public final JSONObject getSettings() {
		// Null when the key is missing; the SDK reads settings straight after load, so the asset
		// must provide it.
		return json.optJSONObject("settings");
	}
	
	public final JSONObject getOfferJson() {
		return json.optJSONObject("offer");
	}
	
	public final Collection<String> getFieldNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < fields.length(); i++) {
			names.add(fields.optJSONObject(i).optString("name"));
		}
		return names;
	}
	
	/**
	 * The field named name, or null when AppInfo.json has none.
	 */
	public final JSONObject getField(String name) {
		for (int i = 0; i < fields.length(); i++) {
			JSONObject field = fields.optJSONObject(i);
			if (name.equals(field.optString("name"))) {
				return field;
			}
		}
		return null;
	}
	
	public final String getDisplayName(String name) {
		// name must be a configured field, since getField returns null for any other.
		return getField(name).optString("displayName");
	}
	
	public final String[] getValidators(String name) {
		JSONArray validators = getField(name).optJSONArray("validators");
		// A field with no validators array gets an empty array and is never checked.
		String[] result = new String[validators == null ? 0 : validators.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = validators.optString(i);
		}
		return result;
	}
}
