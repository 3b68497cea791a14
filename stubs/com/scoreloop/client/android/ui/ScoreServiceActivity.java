// Stand-in for the score service's own screen: a plain page naming the service.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ScoreServiceActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("Score service");
		
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("Score service\n\nScores are kept on this device while the game runs.");
		setContentView(text);
	}
}
