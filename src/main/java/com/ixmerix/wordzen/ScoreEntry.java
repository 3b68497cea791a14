/*
 * One high-score line: a name and score owned by a LocalSettings.
 */
package com.ixmerix.wordzen;

public final class ScoreEntry
{
	final LocalSettings owner;
	public ScoreEntry(LocalSettings owner, String name, int score)
	{
		this.owner = owner;
		this.name = name;
		this.score = score;
	}
	
	public String name;
	public int score;
}
