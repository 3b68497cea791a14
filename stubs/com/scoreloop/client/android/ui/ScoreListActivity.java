/*
 * Stand-in for the score service's leaderboard: lists the scores submitted for the mode given by
 * the intent extra "mode", highest first.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		setTitle("Leaderboard, mode " + mode);
		
		List<String> rows = new ArrayList<String>();
		int rank = 1;
		for(int score : ScoreService.getScores(mode))
			rows.add((rank++) + ".  " + score);
		
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
