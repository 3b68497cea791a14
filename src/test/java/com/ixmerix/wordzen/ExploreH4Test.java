package com.ixmerix.wordzen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExploreH4Test {
	WordZenAndroid app;
	void run(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
	void touch(int action, float sx, float sy) {
		int w = app.graphicsView.getWidth(), h = app.graphicsView.getHeight();
		float sw = (float) w / h > 0.6f ? 800f * w / h : 480f, sh = (float) w / h > 0.6f ? 800f : 480f * h / w;
		long t = SystemClock.uptimeMillis();
		app.graphicsView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, sx * w / sw, h - sy * h / sh, 0));
	}
	void tap(float x, float y) { touch(MotionEvent.ACTION_DOWN, x, y); run(50); touch(MotionEvent.ACTION_UP, x, y); run(100); }

	@Test public void explore() {
		ActivityController<WordZenAndroid> c = Robolectric.buildActivity(WordZenAndroid.class).setup();
		app = c.get();
		run(12000);
		System.out.println("view " + app.graphicsView.getWidth() + "x" + app.graphicsView.getHeight());
		System.out.println("decorvis " + app.getWindow().getDecorView().getVisibility() + " gvwin " + app.graphicsView.getWindowVisibility());
		System.out.println("winvis " + app.banner.getWindowVisibility() + " attached " + app.banner.isAttachedToWindow() + " children " + app.banner.getChildCount());
		System.out.println("banner " + app.banner + " ad " + app.adTexture.width + "x" + app.adTexture.height + " upd " + app.adTexture.updated);
		tap(240, 338 + 32);
		run(500);
		System.out.println("started " + shadowOf(app).getNextStartedActivity());
	}
}
