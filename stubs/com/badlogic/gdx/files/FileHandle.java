// Stand-in for the engine's file handle (libGDX-era API): an internal file read from the app's assets.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class FileHandle
{
	private final AssetManager assets;
	private final String path;

	public FileHandle(AssetManager assets, String path)
	{
		this.assets = assets;
		this.path = path;
	}

	public InputStream read()
	{
		try
		{
			return assets.open(path);
		}
		catch (IOException e)
		{
			// libGDX throws its GdxRuntimeException here instead.
			throw new RuntimeException("Couldn't open internal file " + path, e);
		}
	}
}
