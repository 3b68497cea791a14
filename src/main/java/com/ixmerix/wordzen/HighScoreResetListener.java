package com.ixmerix.wordzen;

import android.content.DialogInterface;

import java.util.ArrayList;

/** When Reset is clicked, the local score list is cleared and refreshed. */
final class HighScoreResetListener implements DialogInterface.OnClickListener
{
	/** The screen displaying the score list. */
	final WordZenHighScore screen;

	/** Capture the screen reference. */
	HighScoreResetListener (WordZenHighScore screen) { this.screen=screen; }

	/** Clear all values from the high score list for this difficulty. */
	@Override
	public final void onClick (DialogInterface dialog, int which)
	{
		LocalSettings localSettings=GameSettings.localSettings;

		// get the score list for this difficulty
		ArrayList scoreList= localSettings.getScoreList (screen.difficulty);
		// The size is read before clearing, because the loop below needs the old count to know how
		// many stored entries to remove.
		int currentSize= scoreList.size();

		// clear the high score list
		scoreList.clear();

		// clear each of the value and name pairs in the local file
		String prefix= Integer.toString (screen.difficulty);

		int i;
		String idx;
		for (i=0; i<currentSize; i++)
		{
			// Keys are the difficulty, then "Name" or "Score", then the position, so difficulty 2,
			// position 0 gives "2Name0" and "2Score0".
			idx= Integer.toString (i);
			localSettings.properties.remove (prefix + "Name" + idx);
			localSettings.properties.remove (prefix + "Score" + idx);
		}

		// refresh the screen
		screen.scoreAdapter.notifyDataSetChanged();

	}

}
