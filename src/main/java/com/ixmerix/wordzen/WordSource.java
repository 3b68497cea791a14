/*
 * Loads the asset word list on a background thread and publishes it through a volatile field.
 * Lookups copy that field into a local once, so a concurrent close cannot swap the array
 * mid-search. Plain words use binary search on the sorted array; patterns with a character class
 * fall back to a linear regex scan.
 */
package com.ixmerix.wordzen;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The word list, the asset words.txt with one lower-case word a line, loaded in the background.
 * A word's number is its place in the sorted list plus 1, so 0 means no word.
 */
public final class WordSource
{
	/** The sorted words; null until loaded. */
	private volatile String[] words;
	
	/** The thread loading the list; a closed source drops what it loads. */
	private Thread loader;
	
	private final Random random = new Random();
	
	/** Starts reading the word list in a background thread. */
	public final synchronized void startLoading()
	{
		loader = new Thread("WordSource")
		{
			@Override
			public void run()
			{
				ArrayList<String> list = new ArrayList<String>();
				try
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.getFileHandle("words.txt", Files.FileType.Internal).read(), "US-ASCII"));
					for(String line = reader.readLine(); line != null; line = reader.readLine())
						list.add(line);
					reader.close();
				} catch (IOException e)
				{
					e.printStackTrace();
					// On a read error nothing is published, and isLoaded stays false.
					return;
				}
				
				// Sorted here because binarySearch in matchWord needs ascending order; the asset's
				// own order does not matter.
				String[] sorted = list.toArray(new String[list.size()]);
				Arrays.sort(sorted);
				synchronized(WordSource.this)
				{
					// A close or a newer startLoading replaces loader, so this thread's result is
					// dropped rather than overwriting the later state.
					if(loader == this)
						words = sorted;
				}
			}
		};
		loader.start();
	}
	
	public final boolean isLoaded()
	{
		return words != null;
	}
	
	/**
	 * Returns the number of the first word the whole pattern matches, or 0 for none. The pattern is
	 * lower-case letters where a wildcard is the class [a-z].
	 */
	public final int matchWord(String pattern)
	{
		// Call only once isLoaded is true; words is null before loading and after close.
		String[] list = words;
		
		if(pattern.indexOf('[') < 0)
		{
			int index = Arrays.binarySearch(list, pattern);
			return (index >= 0) ? index + 1 : 0;
		}
		
		// Compiled again on every call; scanning in sorted order makes the alphabetically first
		// match win.
		Pattern regex = Pattern.compile(pattern);
		for(int i = 0; i < list.length; i++)
		{
			if(regex.matcher(list[i]).matches())
				return i + 1;
		}
		return 0;
	}
	
	/** Returns a random word of the given length, or null if the list has none. */
	public final String randomWord(int length)
	{
		String[] list = words;
		// With 5 words and a start of 3, indexes 3, 4, 0, 1 and 2 are tried in turn.
		int start = random.nextInt(list.length);
		
		// From a random place, the first word of that length, wrapping at the end.
		for(int i = 0; i < list.length; i++)
		{
			String word = list[(start + i) % list.length];
			if(word.length() == length)
				return word;
		}
		return null;
	}
	
	/** Drops the list, and any list still loading. */
	public final synchronized void close()
	{
		loader = null;
		words = null;
	}
}
