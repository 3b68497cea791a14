package com.ixmerix.wordzen;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Settings and three high score lists of at most 10 entries each, kept highest first.
 */
public class LocalSettings
{
	/** Loads the local settings file. */
	public void load()
	{
		// A missing or unreadable file leaves the properties empty, so the getter defaults apply.
		try
		{
			FileInputStream stream = new FileInputStream("localSettings.ini");
			properties.load(stream);
			stream.close();
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
		}
	}
	
	public void save()
	{
		// Failures are ignored; changes then remain only in memory.
		try (FileOutputStream stream = new FileOutputStream("localSettings.ini"))
		{
			properties.store(stream, "DO NOT MODIFY!");
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
		}
	}

	public boolean isMuted()
	{
		return Boolean.parseBoolean(properties.getProperty("mute", "false"));
	}
	
	/** If the list currently has a size less than the max, then the 
	 * score can be assumed to always qualify.
	 */
	public final boolean qualifiesForScore(int listIndex, int score)
	{
		ArrayList list = getScoreList(listIndex);
		int size = list.size();
		
		// The list is kept highest first, so the last entry is the lowest; a tie with it does
		// not qualify, as addScore would place it after that last entry.
		if(size < 10)
			return true;
		else
			return score > ((ScoreEntry)list.get(size - 1)).score;
	}
	
	/** Returns the score list, loading it from the properties on first use. */
	public final ArrayList getScoreList(int listIndex)
	{
		// listIndex must be 0 to 2; each list is read from the properties once and cached.
		ArrayList list = scoreLists[listIndex];
		if(list == null)
		{
			String listIdentifier = Integer.toString(listIndex);
			list = new ArrayList();
			scoreLists[listIndex] = list;
			
			// Load all pre-existing values.
			for(int i = 0; i < 10; i++)
			{
				String index = Integer.toString(i); 
				String name = properties.getProperty(listIdentifier + "Name" + index, "");
				// Entries are stored without gaps, so the first missing name ends the list.
				if(name.length() == 0)
					break;
				
				String score = properties.getProperty(listIdentifier + "Score" + index);
				list.add(new ScoreEntry(this, name, Integer.parseInt(score)));
			}
		}
		
		return list;
	}
	
	/** Inserts a score into the list and writes the list back to the properties.
	 * */
	public final void addScore(int listIndex, String name, int score)
	{
		ArrayList list = getScoreList(listIndex);
		boolean added = false;
		
		// Find the first entry with a lower score.
		for(int i = 0, size = list.size(); i < size; i++)
		{
			ScoreEntry existingEntry = (ScoreEntry)list.get(i); 
			// Strictly lower, so a new score goes after equal ones.
			if(existingEntry.score < score)
			{
				ScoreEntry newEntry;
				int index = list.size();
				// A full list gives up its last entry, which is reused for the new score.
				if(index == 10)
				{
					index--;
					
					// Reuse, and delete last.
					newEntry = (ScoreEntry)list.remove(index);
					newEntry.name = name;
					newEntry.score = score;
				}
				else
				{
					newEntry = new ScoreEntry(this, name, score);
				}
				
				list.add(i, newEntry);
				added = true;
				break;
			}
		}
		
		if(added == false)
		{
			// No lower score found, so just append.
			list.add(new ScoreEntry(this, name, score));
		}
		
		
		int size = list.size();
		String listIdentifier = Integer.toString(listIndex);
		// Entries are written from index 0; keys past the list size keep whatever they held.
		for(int i = 0; i < size; i++)
		{
			String index = Integer.toString(i);
			ScoreEntry entry = (ScoreEntry)list.get(i);
			
			properties.setProperty(listIdentifier + "Name" + index, entry.name);
			properties.setProperty(listIdentifier + "Score" + index, Integer.toString(entry.score));
		}
	}
	
	/** Settings and high scores stored in the settings file. */ 
	protected Properties properties = new Properties();
	
	public final void setMuted(boolean value)
	{
		properties.setProperty("mute", Boolean.toString(value)); 
	}
	
	public final boolean isFirstPlay()
	{
		return Boolean.parseBoolean(properties.getProperty("firstPlay", "true"));
	}
	
	// High score lists.
	ArrayList[] scoreLists = new ArrayList[3];
	
	/** Does nothing here; platforms may override. */
	public void onShow()
	{
	}
	
	/** Does nothing here; platforms may override. */
	public void onHide()
	{
	}
	
	/** Whether the game may quit. */
	public boolean canQuit()
	{
		return true;
	}
	
	/** Does nothing here; platforms may override. */
	public void showHelp()
	{
	}
	
	/** Whether the ad has been hidden. */
	public boolean isAdHidden()
	{
		return true;
	}
	
	/** Immediately save local settings, and then exit. */
	public void quit()
	{
		GameSettings.localSettings.save();
		System.exit(0);
	}
	
	public final void markFirstPlayDone()
	{
		properties.setProperty("firstPlay", Boolean.toString(false)); 
	}
}
