package com.ixmerix.wordzen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Bridges the score list view. */
final class ScoreAdapter extends BaseAdapter
{
	/** The screen this adaptor is for. */
	final WordZenHighScore highScore;

	/** Handle on the layout inflater. */
	LayoutInflater inflater;
	
	/** List of scores to bridge. */
	ArrayList entries;

	/**
	 * Setup the inflater and set the list.
	 * @param context The application's context.
	 */
	public ScoreAdapter (WordZenHighScore screen, Context context, ArrayList list)
	{
		super();
		
		highScore=screen;
		
		inflater= LayoutInflater.from (context);
		// Only the reference is stored, so later changes to the list show up once
		// notifyDataSetChanged is called, as the reset listener does.
		entries=list;
	}

	@Override
	public final int getCount() { return entries.size(); }

	@Override
	public final Object getItem (int position) { return entries.get (position); }

	/**
	 * Ids are positions, so an entry's id changes whenever earlier entries are removed.
	 */
	@Override
	public final long getItemId (int position) { return position; }

	/**
	 * Inflate the view for the building block needed.
	 * @param position The position of the entry to inflate.
	 * @param view The pre-existing view we can re-use, if applicable.
	 * @param parent The parent the view is going in.
	 * @return The ready to use view.
	 */
	@Override
	public final View getView (int position, View view, ViewGroup parent)
	{
	   // if we weren't given a view, inflate one
	    if (view==null) view= inflater.inflate (R.layout.local_score_item, null);

	    // alternate the background color of odd and even rows
	    view.setBackgroundColor (((position & 1)==1) ? 0xFFEDCD95 : 0xFFD9BB88);

		// take the user at this position, and populate the smaller text boxes
		final ScoreEntry entry= (ScoreEntry)entries.get (position);

		// name text
		TextView text= (TextView)view.findViewById (R.id.Name);
		// Font and color are set on every call because a recycled view arrives with whatever an
		// earlier row gave it.
		text.setTypeface (highScore.font);
		text.setTextColor (Color.BLACK);
		text.setText (entry.name);

		// score
		text= (TextView)view.findViewById (R.id.Score);
		text.setTypeface (highScore.font);
		text.setTextColor (Color.BLACK);
		text.setText (GameSettings.formatWithCommas (entry.score));

		return view;
	}

}
