// Stand-in for the engine's file module (libGDX-era API): internal files are the app's assets.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files
{
	public enum FileType
	{
		/**
		 * libGDX also has Classpath, External, Absolute and Local.
		 */
		Internal
	}

	public FileHandle getFileHandle(String path, FileType type);
}
