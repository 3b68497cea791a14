/*
 * Shows one local score list at a time from the game's settings. onCreate makes this activity the
 * click listener of the three mode buttons and of reset, then opens the mode given in the intent,
 * or the current game mode when none is given. Each switch builds a new ScoreAdapter for the
 * chosen list.
 */
package com.ixmerix.wordzen;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;

/**
 * Local high score screen: the score list of one mode at a time, buttons to switch between the
 * three modes, and a reset that asks first. The SDK's ad sits at its foot.
 */
public final class WordZenHighScore extends BelmetixSDKActivity implements View.OnClickListener
{
	/** The mode whose list is shown; 0 to 2. */
	int difficulty;
	
	/** Bridges the shown list. */
	ScoreAdapter scoreAdapter;
	
	/** Font of the list rows. */
	Typeface font = Typeface.DEFAULT;
	
	ListView scoreList;
	Button[] modeButtons;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base class sets the local_score_view layout.
		super.onCreate(savedInstanceState);
		
		scoreList = (ListView)findViewById(R.id.score_list);
		modeButtons = new Button[] { (Button)findViewById(R.id.easy_button),
			(Button)findViewById(R.id.normal_button), (Button)findViewById(R.id.hard_button) };
		// A button's index in modeButtons is the mode number, 0 to 2, that showScores and onClick
		// use.
		for(Button button : modeButtons)
			button.setOnClickListener(this);
		findViewById(R.id.reset_button).setOnClickListener(this);
		
		showScores(getIntent().getIntExtra("difficulty", GameSettings.gameMode));
	}
	
	/** Lists the mode's scores; its button is disabled while they show. */
	void showScores(int mode)
	{
		difficulty = mode;
		scoreAdapter = new ScoreAdapter(this, this, GameSettings.localSettings.getScoreList(mode));
		scoreList.setAdapter(scoreAdapter);
		
		// For mode 1, the first and third buttons are enabled and the second is disabled.
		for(int i = 0; i < modeButtons.length; i++)
			modeButtons[i].setEnabled(i != mode);
	}
	
	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.reset_button)
		{
			// The listener clears the list in the game's settings, which the game saves when it ends.
			new AlertDialog.Builder(this).setMessage(R.string.reset_question)
				.setPositiveButton(R.string.reset, new HighScoreResetListener(this))
				.setNegativeButton(android.R.string.cancel, null).show();
		}
		else
		{
			// The clicked view is matched by identity to its index, so the third button shows mode
			// 2.
			for(int i = 0; i < modeButtons.length; i++)
				if(view == modeButtons[i])
					showScores(i);
		}
	}
}
