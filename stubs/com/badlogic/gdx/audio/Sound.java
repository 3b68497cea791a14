// Stand-in for the engine's sound effect (libGDX-era API): counts its plays, plays nothing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

/**
 * libGDX's Sound is an interface and has no getPlayCount.
 */
public final class Sound
{
	private int playCount;

	public Sound(FileHandle file)
	{
		try
		{
			file.read().close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void play()
	{
		playCount++;
	}

	/** How often play was called. */
	public int getPlayCount()
	{
		return playCount;
	}

	public void dispose()
	{
	}
}
