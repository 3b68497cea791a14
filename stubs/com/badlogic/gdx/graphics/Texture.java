// Stand-in for the engine's texture (libGDX-era API): holds only the image size, read from the PNG header.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

public final class Texture
{
	public enum TextureFilter
	{
		Linear
	}

	public enum TextureWrap
	{
		ClampToEdge
	}

	private final int width;
	private final int height;

	/** Reads the size from the IHDR chunk that starts every PNG file. */
	public Texture(FileHandle file)
	{
		try
		{
			DataInputStream in = new DataInputStream(file.read());
			try
			{
				long signature = in.readLong();
				in.readInt();
				int chunk = in.readInt();
				// Only PNG files load here, while libGDX also loads JPEG and BMP images.
				if (signature != 0x89504E470D0A1A0AL || chunk != 0x49484452)
					throw new RuntimeException("Not a PNG image");
				width = in.readInt();
				height = in.readInt();
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public Texture(Pixmap pixmap)
	{
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void dispose()
	{
	}
}
