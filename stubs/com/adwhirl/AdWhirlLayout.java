/*
 * Stand-in for the ad network's banner layout. While its window is visible it makes a plain ad
 * (a coloured box with a word that opens a link when clicked) and pushes it through pushSubView,
 * at once and then every REFRESH_MS; a GONE window visibility stops that, VISIBLE starts it again.
 */
package com.adwhirl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWhirlLayout extends RelativeLayout
{
	/** Pixel size of every ad. */
	static final int AD_WIDTH = 320, AD_HEIGHT = 50;
	
	static final long REFRESH_MS = 30000;
	static final String[] WORDS = { "PUZZLES", "LETTERS", "RIDDLES", "QUIZZES" };
	static final int[] COLORS = { 0xFF1E5AA8, 0xFF2E8B57, 0xFFB03030, 0xFF7A3FA0 };
	
	protected final Activity activity;
	/**
	 * Used only in the click link; AdWhirl's own layout uses its key to fetch ad settings from the
	 * network, which this one never does.
	 */
	final String key;
	final Handler handler = new Handler(Looper.getMainLooper());
	int adCount;
	
	final Runnable nextAd = new Runnable()
	{
		@Override
		public void run()
		{
			pushSubView(newAd());
			handler.postDelayed(this, REFRESH_MS);
		}
	};
	
	public AdWhirlLayout(Activity activity, String key)
	{
		super(activity);
		this.activity = activity;
		this.key = key;
	}
	
	/** Makes the next plain ad; a click opens its link. */
	ViewGroup newAd()
	{
		int i = adCount++ % WORDS.length;
		final String word = WORDS[i];
		
		RelativeLayout ad = new RelativeLayout(activity);
		ad.setLayoutParams(new RelativeLayout.LayoutParams(AD_WIDTH, AD_HEIGHT));
		ad.setBackgroundColor(COLORS[i]);
		
		TextView text = new TextView(activity);
		text.setText(word);
		text.setTextColor(Color.WHITE);
		text.setTextSize(24);
		text.setGravity(Gravity.CENTER);
		ad.addView(text, new RelativeLayout.LayoutParams(AD_WIDTH, AD_HEIGHT));
		
		ad.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri link = Uri.parse("https://www.example.com/ads/" + word.toLowerCase() + "?key=" + key);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
			}
		});
		return ad;
	}
	
	/** Shows the new ad as the only child. */
	public void pushSubView(ViewGroup subView)
	{
		removeAllViews();
		addView(subView);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		handler.removeCallbacks(nextAd);
		if(visibility == View.VISIBLE)
			handler.post(nextAd);
	}
}
