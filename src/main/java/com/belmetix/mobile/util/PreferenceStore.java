/*
 * Reads go straight to SharedPreferences, while writes gather in one pending Editor, so get does
 * not see a put value until commit.
 */
package com.belmetix.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The registration fields the user typed, kept by field name in their own preferences file; put
 * takes effect on commit.
 */
public class PreferenceStore {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public PreferenceStore(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public final String get(String key) {
		return preferences.getString(key, "");
	}
	
	public final Set<String> getKeys() {
		return preferences.getAll().keySet();
	}
	
	public final void put(String key, String value) {
		if (editor == null) {
			editor = preferences.edit();
		}
		editor.putString(key, value);
	}
	
	public final void commit() {
		if (editor != null) {
			// commit writes synchronously on the calling thread; dropping the editor makes the
			// next put start a fresh batch.
			editor.commit();
			editor = null;
		}
	}
}
