/*
 * Drives the SDK's screens end to end under Robolectric against a local OfferServer; the tests
 * count the request lists it records to see what the SDK sent. The server starts once per class on
 * the port read from the app's own asset, so the SDK's base URL reaches it. Each test
 * reinitializes the SDK singleton first. Network work runs on real background threads, so the
 * tests poll with waitFor, which also runs the main looper's queued tasks so that results get
 * delivered.
 */
package com.belmetix.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;
import com.belmetix.mobile.sdk.activities.MissingInfoActivity;
import com.belmetix.mobile.sdk.activities.MultiOfferActivity;
import com.belmetix.mobile.sdk.activities.OfferConfirmationActivity;
import com.belmetix.mobile.sdk.activities.PrivacyPolicyActivity;
import com.belmetix.mobile.sdk.activities.PrivacyPolicyListActivity;
import com.belmetix.mobile.sdk.activities.RegistrationActivity;
import com.belmetix.mobile.sdk.layouts.OfferListItem;
import com.belmetix.server.OfferServer;
import com.ixmerix.wordzen.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's screens against the offer server stand-in, started on AppInfo.json's port. */
@RunWith(RobolectricTestRunner.class)
public class BelmetixSDKTest {

	private static OfferServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Takes the port from the first loopback address in the asset text; the assert fails the
		// whole class early if the asset has none.
		Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+)")
			.matcher(new String(Files.readAllBytes(Paths.get("src/main/assets/AppInfo.json"))));
		assertTrue(port.find());
		server = OfferServer.start(Integer.parseInt(port.group(1)));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** As the app that bundles the SDK does before starting its screens. */
	@Before
	public void initialize() {
		// Robolectric gives each test a fresh application and shared preferences, so the
		// registered flag and the stored fields start empty each time.
		BelmetixSDK.initialize(RuntimeEnvironment.getApplication());
	}

	/**
	 * Polls every 10 ms for up to 5 s. Between polls it runs the main looper's pending tasks, so
	 * onPostExecute and posted UI updates take effect; the test thread is the main thread, so
	 * nothing else would run them.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			// The deadline is checked before each sleep, so a condition already true returns at
			// once, and a stuck one fails with timed out.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int count(List<String> requests, String text) {
		// Holds the list's lock while streaming, so the count does not overlap another thread that
		// appends while holding the same lock.
		synchronized (requests) {
			// Counts the requests that contain text anywhere, such as an email or an offer id in
			// the body.
			return (int) requests.stream().filter(r -> r.contains(text)).count();
		}
	}

	/** The registration fields in AppInfo.json order: first name, last name, email, zip. */
	private static void fill(Activity activity, String... values) {
		ViewGroup fields = activity.findViewById(R.id.registration_fields_layout);
		// Each field takes two children with the input second, so field i's EditText is child
		// 2i+1; the zip, field 3, is child 7. Passing fewer values fills only the first fields.
		for (int i = 0; i < values.length; i++) {
			((EditText) fields.getChildAt(2 * i + 1)).setText(values[i]);
		}
	}

	private static String field(Activity activity, int i) {
		ViewGroup fields = activity.findViewById(R.id.registration_fields_layout);
		return ((EditText) fields.getChildAt(2 * i + 1)).getText().toString();
	}

	private static AlertDialog clickConfirm(Activity activity) {
		activity.findViewById(R.id.pflx_confirm_button).performClick();
		// Idling lets the click's posted work run before the latest dialog is read, which is
		// either the error list or the confirmation.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void closeDialog(AlertDialog dialog) {
		// Clicking the positive button runs the dialog's listener; the tests then check that the
		// screen is finishing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent multiOfferIntent(int offerCount) {
		return new Intent(RuntimeEnvironment.getApplication(), MultiOfferActivity.class).putExtra("offerCount", offerCount);
	}

	private static ActivityController<MultiOfferActivity> multiOffer(int offerCount, Bundle saved) throws InterruptedException {
		// setup with the bundle runs create through resume with that saved state, as a recreation
		// would.
		ActivityController<MultiOfferActivity> controller = Robolectric.buildActivity(MultiOfferActivity.class,
			multiOfferIntent(offerCount)).setup(saved);
		ViewGroup list = controller.get().findViewById(R.id.pflx_multi_offers_layout);
		// A row and a divider for each offer.
		waitFor(() -> list.getChildCount() == 2 * offerCount);
		return controller;
	}

	@Test
	public void adViewShowsFetchedAdRefreshesAndOpensOffer() throws Exception {
		ActivityController<BelmetixSDKActivity> controller = Robolectric.buildActivity(BelmetixSDKActivity.class).setup();
		BelmetixSDKActivity activity = controller.get();
		AdView adView = activity.findViewById(R.id.ad_view);
		// Waits for the first fetch and its logo download, both on background threads, before
		// reading the shown text.
		waitFor(() -> adView.getVisibility() == View.VISIBLE);
		TextView firstLine = adView.findViewById(R.id.pflx_offer_text1);
		waitFor(() -> ((ImageView) adView.findViewById(R.id.pflx_logo)).getDrawable() != null);
		String shown = firstLine.getText().toString();

		// Gives the window focus, then advances the looper clock by one refresh interval, and
		// expects a different ad to replace the first.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BelmetixSDK.getInstance().getRefreshInterval()));
		waitFor(() -> !firstLine.getText().toString().equals(shown));

		// A down and an up at the same point make a tap. Exactly one activity start must follow:
		// the confirmation screen, carrying the shown ad's JSON.
		adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent offer = shadowOf(activity).getNextStartedActivity();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(OfferConfirmationActivity.class.getName(), offer.getComponent().getClassName());
		JSONObject json = new JSONObject(offer.getStringExtra("offer"));
		assertEquals(firstLine.getText().toString(), json.getString("firstLine"));
		assertEquals(((TextView) adView.findViewById(R.id.pflx_offer_text2)).getText().toString(), json.getString("secondLine"));

		// Closing the screen ends the refresh loop.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// ZERO means no task is left scheduled on the main looper, so no refresh is pending.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void offerConfirmationValidatesStoresAndConfirms() throws Exception {
		// A complete offer passed as the extra, with its own id so its requests can be told apart
		// from the server's offers.
		String offer = "{\"id\":\"ad-test\",\"headerText\":\"Test header\",\"bodyText\":\"Test body\",\"logoPath\":\"logo.png\","
			+ "\"privacyPolicyUrl\":\"http://127.0.0.1/privacy\",\"confirmationText\":\"Sent\"}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferConfirmationActivity.class).putExtra("offer", offer);
		// Taken before the screen is created, since opening it records one impression.
		int impressions = count(server.impressions, "ad-test");
		OfferConfirmationActivity activity = Robolectric.buildActivity(OfferConfirmationActivity.class, intent).setup().get();
		assertEquals("Test header", ((TextView) activity.findViewById(R.id.offer_header_text)).getText().toString());
		waitFor(() -> count(server.impressions, "ad-test") == impressions + 1);

		// The blank first name, the email with no dot after the @ and the four-digit zip each fail
		// once, while the last name passes; the errors come back joined by newlines in field
		// order.
		fill(activity, "", "Doe", "jane@example", "1234");
		assertEquals("First name is required\nEmail is not a valid email address\nZip code is not a valid zip code",
			shadowOf(clickConfirm(activity)).getMessage().toString());

		fill(activity, "Jane", "Doe", "jane@example.com", "1234");
		// Keys still reach a field that holds text.
		EditText zip = (EditText) ((ViewGroup) activity.findViewById(R.id.registration_fields_layout)).getChildAt(7);
		// The caret goes after the four digits, so the typed 5 makes the zip 12345, which the
		// reopened screen must show.
		zip.setSelection(4);
		zip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
		zip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
		AlertDialog done = clickConfirm(activity);
		assertEquals("Sent", shadowOf(done).getMessage().toString());
		// The confirm body carries the stored fields and the offer id, so a single request matches
		// both the email and ad-test.
		waitFor(() -> count(server.confirmations, "jane@example.com") == 1);
		assertEquals(1, count(server.confirmations, "ad-test"));
		closeDialog(done);
		assertTrue(activity.isFinishing());

		// A new screen for the same offer reads the values back from preferences.
		OfferConfirmationActivity again = Robolectric.buildActivity(OfferConfirmationActivity.class, intent).setup().get();
		assertEquals("Jane", field(again, 0));
		assertEquals("12345", field(again, 3));
	}

	@Test
	public void multiOfferChecksSurviveRecreationAndConfirmThroughMissingInfo() throws Exception {
		// Recreated before its fetch returns, the screen fetches again.
		Bundle early = new Bundle();
		// Only create runs, so the saved state is taken before the offer fetch can return.
		Robolectric.buildActivity(MultiOfferActivity.class, multiOfferIntent(2)).create().saveInstanceState(early);
		// multiOffer waits for four children, two offers each with a divider, which proves the
		// recreated screen fetched again.
		ActivityController<MultiOfferActivity> controller = multiOffer(2, early);
		MultiOfferActivity activity = controller.get();
		View confirm = activity.findViewById(R.id.pflx_confirm_button);
		assertFalse(confirm.isEnabled());
		ViewGroup list = activity.findViewById(R.id.pflx_multi_offers_layout);
		// Child 2 is the second offer's row, and child 1 is a divider; checking a row enables
		// confirm.
		list.getChildAt(2).performClick();
		assertTrue(confirm.isEnabled());

		// Recreation must keep the list and the checked row without another fetch wait.
		activity = controller.recreate().get();
		list = activity.findViewById(R.id.pflx_multi_offers_layout);
		assertEquals(4, list.getChildCount());
		assertFalse(((OfferListItem) list.getChildAt(0)).isChecked());
		assertTrue(((OfferListItem) list.getChildAt(2)).isChecked());
		assertTrue(activity.findViewById(R.id.pflx_confirm_button).isEnabled());

		// Nothing stored yet: the details are asked for first.
		activity.findViewById(R.id.pflx_confirm_button).performClick();
		// With no stored fields, confirm opens the missing-info screen for a result instead of
		// sending anything.
		ShadowActivity.IntentForResult missing = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MissingInfoActivity.class.getName(), missing.intent.getComponent().getClassName());
		MissingInfoActivity info = Robolectric.buildActivity(MissingInfoActivity.class, missing.intent).setup().get();
		fill(info, "Ann", "Lee", "ann@example.com", "54321");
		info.findViewById(R.id.pflx_confirm_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		// Delivering RESULT_OK back sends a confirmation for the checked offer only, offer-tea and
		// not offer-news.
		shadowOf(activity).receiveResult(missing.intent, Activity.RESULT_OK, null);
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> count(server.confirmations, "ann@example.com") == 1);
		assertEquals(1, count(server.confirmations, "offer-tea"));
		assertEquals(0, count(server.confirmations, "offer-news"));
		closeDialog(done);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void registrationIsRequiredOnceThenShowsNextOffers() throws Exception {
		RegistrationActivity first = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// Hidden on the first run, while nothing is registered.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.pflx_decline_text).getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses show a single toast and leave the screen open.
		first.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		first.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(first.isFinishing());

		fill(first, "Bo", "Ray", "bo@example.com", "11111");
		AlertDialog done = clickConfirm(first);
		waitFor(() -> count(server.registrations, "bo@example.com") == 1);
		closeDialog(done);
		assertTrue(first.isFinishing());

		// Once registered, a new screen shows the decline text and the stored fields; confirm then
		// starts the multi-offer screen with an offer count of 3 and finishes.
		RegistrationActivity second = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		assertEquals(View.VISIBLE, second.findViewById(R.id.pflx_decline_text).getVisibility());
		assertEquals("bo@example.com", field(second, 2));
		second.findViewById(R.id.pflx_confirm_button).performClick();
		// Read from the application's shadow because showNextOffer starts the activity from the
		// application context.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MultiOfferActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("offerCount", 0));
		assertTrue(second.isFinishing());
	}

	@Test
	public void privacyPolicyListReturnsChosenPolicy() throws Exception {
		MultiOfferActivity offers = multiOffer(2, new Bundle()).get();
		offers.findViewById(R.id.pflx_multi_privacy_policy).performClick();
		Intent intent = shadowOf(offers).getNextStartedActivity();
		PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
		WebView webView = policy.findViewById(R.id.pflx_privacy_policy_webview);
		// The policy screen loads the URL in its intent's data.
		assertEquals(intent.getDataString(), shadowOf(webView).getLastLoadedUrl());

		policy.findViewById(R.id.pflx_other_policies_button).performClick();
		ShadowActivity.IntentForResult forList = shadowOf(policy).getNextStartedActivityForResult();
		PrivacyPolicyListActivity list = Robolectric.buildActivity(PrivacyPolicyListActivity.class, forList.intent).setup().get();
		ListView listView = list.getListView();
		assertEquals(3, listView.getCount());
		// Picks position 2 of three, which must resolve to offer-tea's policy.
		listView.performItemClick(null, 2, 2);
		list.findViewById(R.id.pflx_policy_list_select_button).performClick();
		assertTrue(list.isFinishing());

		// The list's result code is passed back as it is, with no data intent.
		shadowOf(policy).receiveResult(forList.intent, shadowOf(list).getResultCode(), null);
		assertEquals("http://127.0.0.1:8642/privacy?offer=offer-tea", shadowOf(webView).getLastLoadedUrl());
		policy.findViewById(R.id.pflx_close_policies_button).performClick();
		assertTrue(policy.isFinishing());
	}
}
