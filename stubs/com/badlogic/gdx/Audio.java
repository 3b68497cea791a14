// Stand-in for the engine's audio module (libGDX-era API): makes sounds and music from files.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public interface Audio
{
	/**
	 * No audio device or recorder methods, unlike libGDX's Audio.
	 */
	public Music newMusic(FileHandle file);

	public Sound newSound(FileHandle file);
}
