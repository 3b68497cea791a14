/*
 * Android entry point for the game. onCreate fills the static GameSettings with platform
 * implementations that all share one Handler bound to this activity, then starts libGDX with a
 * GameListener. The game's classes post integer codes to that handler. The Handler is created
 * while the activity is constructed, so handleMessage runs each request on the main thread. It
 * returns false for unknown codes, so those are reported as not handled.
 */
package com.ixmerix.wordzen;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.scoreloop.client.android.ui.ScoreListActivity;
import com.scoreloop.client.android.ui.ScoreService;
import com.scoreloop.client.android.ui.ScoreServiceActivity;

import java.io.IOException;

/**
 * Launcher activity: sets up the game settings, starts the game, and carries out the game's
 * requests that arrive as message codes on its handler.
 */
public final class WordZenAndroid extends AndroidApplication implements Handler.Callback
{
	/** Key of this game with the ad network. */
	static final String KEY_AD_WHIRL = "wordzen";
	
	/** Pixel size of the ad banner. */
	static final int AD_WIDTH = 320, AD_HEIGHT = 50;
	
	/** Carries out the message codes sent by the game's platform classes. */
	final Handler handler = new Handler(this);
	
	/** The ad texture that the banner draws each new ad into. */
	public PowerOfTwoTexture adTexture;
	
	/** Created when the ads start. */
	AdWhirlBanner banner;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The config turns the weights into running totals, so it is read once per process.
		if(GameSettings.letterWeightTotal == 0)
		{
			try
			{
				// A missing or unreadable config is only logged; if the weight total stays 0, the
				// next onCreate reads the config again.
				GameSettings.loadConfig(getAssets().open("config.properties"));
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		// Replaced on every onCreate, so after a recreation the game talks to the new activity's
		// handler.
		GameSettings.localSettings = new AndroidLocalSettings(handler, this);
		GameSettings.platformHandler = new HandlerPlatform(handler);
		GameSettings.wordSource = new WordSource();
		adTexture = new PowerOfTwoTexture(handler);
		GameSettings.adManager = adTexture;
		// Both large and extra-large layouts count as tablets, because SIZE_XLARGE is above
		// SIZE_LARGE in the masked value.
		GameSettings.isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			>= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		initialize(new GameListener(), false);
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
			// Start the ads. The banner only draws into the ad texture, so it stays invisible in
			// the window it needs for measuring and drawing.
			banner = new AdWhirlBanner(this, this, KEY_AD_WHIRL);
			banner.setVisibility(View.INVISIBLE);
			addContentView(banner, new ViewGroup.LayoutParams(AD_WIDTH, AD_HEIGHT));
			break;
		// Codes 1, 6 and 7 use banner, so they rely on code 0 having created it.
		case 1:
			// A tap on the ad button goes to the ad on show.
			banner.parentView.performClick();
			break;
		case 2:
			new AlertDialog.Builder(this).setTitle(R.string.help_title).setMessage(R.string.help_text)
				.setPositiveButton(android.R.string.ok, null).show();
			break;
		case 3:
			Intent intent = new Intent(this, WordZenHighScore.class);
			// The high score screen opens on the list of the current game mode.
			intent.putExtra("difficulty", GameSettings.gameMode);
			startActivity(intent);
			break;
		case 4:
			startActivity(new Intent(this, ScoreListActivity.class).putExtra("mode", GameSettings.gameMode));
			break;
		case 5:
			startActivity(new Intent(this, ScoreServiceActivity.class));
			break;
		case 6:
			// Showing again fetches a new ad.
			banner.show();
			break;
		case 7:
			banner.hide();
			((AndroidLocalSettings)GameSettings.localSettings).adHidden.set(true);
			break;
		case 8:
			// msg.arg1 carries the score; the callback stores OK or FAILED in the platform
			// handler's submitState.
			ScoreService.submit(GameSettings.gameMode, msg.arg1, new ScoreService.SubmitCallback()
			{
				@Override
				public void onSubmitted(boolean success)
				{
					((HandlerPlatform)GameSettings.platformHandler).submitState.set(success ? PlatformHandler.SUBMIT_OK : PlatformHandler.SUBMIT_FAILED);
				}
			});
			break;
		case 9:
			// The game listener saves the settings when the engine disposes it.
			finish();
			break;
		default:
			return false;
		}
		return true;
	}
}
