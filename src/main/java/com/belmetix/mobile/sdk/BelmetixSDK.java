/*
 * Holds the SDK's process-wide state as a singleton built by initialize: the parsed asset
 * settings, the stored registration fields, a private flag file and the session. getInstance
 * returns null until initialize has run. loadAd pulls an ad and its logo on an AsyncTask and hands
 * them to the view on the main thread. Impressions, confirmations and registrations each post a
 * small JSON body from a fresh thread. showNextOffer opens the multi-offer screen with the
 * configured offer count.
 */
package com.belmetix.mobile.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.belmetix.mobile.model.AdContent;
import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.activities.MultiOfferActivity;
import com.belmetix.mobile.util.AppInfo;
import com.belmetix.mobile.util.PreferenceStore;
import com.belmetix.mobile.util.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point. initialize reads AppInfo.json and opens a session; the screens reach the
 * settings, the stored registration and the offer server through getInstance. Everything sent to
 * the server goes out on a thread of its own.
 */
public class BelmetixSDK {

	/**
	 * Replaced on every initialize, so a second call drops the old session and rereads the asset.
	 */
	private static BelmetixSDK instance;
	
	private Context context;
	private AppInfo appInfo;
	private JSONObject settings;
	private PreferenceStore preferences;
	/**
	 * Holds only the registered flag, apart from the field values kept in preferences.
	 */
	private SharedPreferences state;
	private SdkSession session = new SdkSession();
	
	private BelmetixSDK(Context context) {
		this.context = context;
		// AppInfo.load throws IllegalStateException on a missing or unparsable asset, so
		// initialize throws and instance keeps its previous value.
		appInfo = AppInfo.load(context, "AppInfo.json");
		settings = appInfo.getSettings();
		preferences = new PreferenceStore(context, "pflx_sdk_fields");
		state = context.getSharedPreferences("pflx_sdk_state", Context.MODE_PRIVATE);
	}
	
	public static SdkSession initialize(Application application) {
		// Runs first because the screens and string helpers resolve resources through
		// ResourceHelper's singleton.
		ResourceHelper.init(application);
		instance = new BelmetixSDK(application);
		return instance.session;
	}
	
	public static BelmetixSDK getInstance() {
		return instance;
	}
	
	public final AppInfo getAppInfo() {
		return appInfo;
	}
	
	public final PreferenceStore getPreferences() {
		return preferences;
	}
	
	/**
	 * The offer server's address, ending in a slash; paths are appended to it as they are.
	 */
	public final String getBaseUrl() {
		return settings.optString("baseUrl");
	}
	
	public final long getRefreshInterval() {
		return settings.optLong("refreshInterval");
	}
	
	public final String getMultiOfferUrl(int offerCount) {
		// For a count of 3 the appended path is offers?count=3.
		return getBaseUrl() + "offers?count=" + offerCount;
	}
	
	/**
	 * Fetches the server's next ad and its logo, then shows it in adView. A failed fetch is logged
	 * and leaves the view as it was.
	 */
	public final void loadAd(final AdView adView) {
		new AsyncTask<String, Void, AdContent>() {
			@Override
			protected AdContent doInBackground(String... urls) {
				try {
					// The \A delimiter makes next() return the whole response body as one token.
					Scanner scanner = new Scanner(new URL(urls[0] + "ad").openStream(), "UTF-8").useDelimiter("\\A");
					JSONObject json = new JSONObject(scanner.next());
					scanner.close();
					// The logo path in the ad JSON is resolved against the same base URL.
					InputStream in = new URL(urls[0] + json.optString("logoPath")).openStream();
					Drawable logo = Drawable.createFromStream(in, "logo");
					in.close();
					return new AdContent(json, logo);
				} catch (IOException e) {
					Log.e("Belmetix SDK", "Error loading ad", e);
				} catch (JSONException e) {
					Log.e("Belmetix SDK", "Error reading ad", e);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(AdContent content) {
				if (content != null) {
					adView.showAd(content);
				}
			}
		}.execute(getBaseUrl());
	}
	
	/**
	 * Builds the body on the calling thread, so it holds the field values stored at call time,
	 * then posts without waiting; the outcome is only logged and never reaches the caller.
	 */
	private void send(String path, Offer offer, boolean withFields) {
		HashMap<String, String> values = new HashMap<String, String>();
		// The offer's id always goes under offer; registration fields are added by name only when
		// withFields is set, and a field never stored goes as an empty string.
		values.put("offer", offer.getValue("id"));
		if (withFields) {
			for (String name: appInfo.getFieldNames()) {
				values.put(name, preferences.get(name));
			}
		}
		// getBytes() encodes with the default charset, which is UTF-8 on Android.
		final byte[] body = new JSONObject(values).toString().getBytes();
		final String url = getBaseUrl() + path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json");
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
					// Reading the response code waits for the server's answer; any code but 200 is
					// logged and nothing is retried.
					int code = connection.getResponseCode();
					connection.disconnect();
					if (code != HttpURLConnection.HTTP_OK) {
						Log.e("Belmetix SDK", url + " answered " + code);
					}
				} catch (IOException e) {
					Log.e("Belmetix SDK", "Error sending to " + url, e);
				}
			}
		}).start();
	}
	
	public final void recordImpression(Offer offer) {
		send("impression", offer, false);
	}
	
	/**
	 * Skips the null slots that OfferLoader leaves when the server sends fewer offers than were
	 * asked for.
	 */
	public final void recordImpressions(Offer[] offers) {
		for (Offer offer: offers) {
			if (offer != null) {
				recordImpression(offer);
			}
		}
	}
	
	/**
	 * Sends the offer with the stored registration fields.
	 */
	public final void confirmOffer(Offer offer) {
		send("confirm", offer, true);
	}
	
	public final void register(Offer offer) {
		send("register", offer, true);
		// The flag is set once the post is queued, before any answer, so a failed post still
		// counts as registered.
		state.edit().putBoolean("registered", true).commit();
	}
	
	public final boolean isAlreadyRegistered() {
		return state.getBoolean("registered", false);
	}
	
	/**
	 * True while AppInfo.json asks for registration and the user has not registered yet.
	 */
	public final boolean isRegistrationRequired() {
		return settings.optBoolean("registrationRequired") && !isAlreadyRegistered();
	}
	
	/**
	 * True when every registration field of AppInfo.json has a stored value.
	 */
	public final boolean hasRegistrationInfo() {
		for (String name: appInfo.getFieldNames()) {
			// PreferenceStore.get returns an empty string for a key never stored, so an untyped
			// field counts as missing; with no fields configured the result is true.
			if (preferences.get(name).length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Clears only the in-memory session; the stored fields and the registered flag stay.
	 */
	public final void resetRegistration() {
		session.currentOffer = null;
		session.offersShown = false;
	}
	
	public final void setCurrentOffer(Offer offer) {
		session.currentOffer = offer;
	}
	
	public final void markOffersShown() {
		session.offersShown = true;
	}
	
	public final boolean hasNextOffer() {
		// True until markOffersShown, and again after resetRegistration.
		return !session.offersShown;
	}
	
	public final void showNextOffer() {
		Intent intent = new Intent(context, MultiOfferActivity.class);
		intent.putExtra("offerCount", settings.optInt("offerCount"));
		// context is the Application given to initialize, and starting an activity from a
		// non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
