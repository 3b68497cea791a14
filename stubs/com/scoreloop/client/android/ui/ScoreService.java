/*
 * Stand-in for the online score service: keeps the submitted scores of each game mode in memory,
 * highest first, and answers each submission through its callback on the main thread.
 */
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScoreService
{
	/** Told on the main thread whether a submission was stored. */
	public interface SubmitCallback
	{
		void onSubmitted(boolean success);
	}
	
	static final List<List<Integer>> scores = new ArrayList<List<Integer>>();
	
	private ScoreService()
	{
	}
	
	/** Stores the score in its mode's list, then answers on the main thread. */
	public static void submit(int mode, int score, final SubmitCallback callback)
	{
		List<Integer> list = getScores(mode);
		list.add(score);
		Collections.sort(list, Collections.reverseOrder());
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// This stub always reports success, while a submission to a real online score
				// service can fail.
				callback.onSubmitted(true);
			}
		});
	}
	
	/** The mode's submitted scores, highest first. */
	public static List<Integer> getScores(int mode)
	{
		while(scores.size() <= mode)
			scores.add(new ArrayList<Integer>());
		return scores.get(mode);
	}
}
