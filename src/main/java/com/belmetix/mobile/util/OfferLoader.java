/*
 * Each instance runs once. Callers pass execute(count, url) with count boxed as an Integer in
 * first place, or the casts below throw ClassCastException.
 */
package com.belmetix.mobile.util;

import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.model.Offer;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches a JSON array of offers off the main thread. Parameters: the number of offers asked for
 * and the URL. The callback gets an array of that size (null where the server sent fewer), or
 * an empty array when the fetch fails.
 */
public class OfferLoader extends AsyncTask<Object, Void, Offer[]> {

	public interface OfferLoadCallback {
		void onOffersLoaded(Offer[] offers);
	}
	
	private OfferLoadCallback callback;
	
	public OfferLoader(OfferLoadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected Offer[] doInBackground(Object... params) {
		int offerCount = (Integer) params[0];
		String url = (String) params[1];
		try {
			Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
			JSONArray list = new JSONArray(scanner.next());
			scanner.close();
			// The array's size comes from offerCount, not from the reply. Asking for 3 when the
			// server lists 2 gives two offers and a trailing null, and a reply of 5 keeps only the
			// first 3.
			Offer[] offers = new Offer[offerCount];
			for (int i = 0; i < offerCount && i < list.length(); i++) {
				offers[i] = new Offer(list.getJSONObject(i));
			}
			return offers;
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error loading offers", e);
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading offers", e);
		}
		// Reached only after a logged failure; the empty array tells a failed fetch apart from a
		// short reply, which keeps its full length.
		return new Offer[0];
	}
	
	@Override
	protected void onPostExecute(Offer[] offers) {
		callback.onOffersLoaded(offers);
	}
}
