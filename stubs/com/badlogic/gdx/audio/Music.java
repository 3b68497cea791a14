// Stand-in for the engine's streamed music (libGDX-era API): keeps its play state, plays nothing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

/**
 * A final class here, whereas libGDX's Music is an interface.
 */
public final class Music
{
	private boolean playing;
	private boolean looping;

	public Music(FileHandle file)
	{
		try
		{
			// the file must be there, as for a real stream
			file.read().close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void play()
	{
		playing = true;
	}

	public void pause()
	{
		playing = false;
	}

	public void stop()
	{
		playing = false;
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void setLooping(boolean looping)
	{
		this.looping = looping;
	}

	public void dispose()
	{
		playing = false;
	}
}
