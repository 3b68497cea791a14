// Stand-in for the engine's bitmap font (libGDX-era API): the metrics of an AngelCode .fnt file, no glyphs drawn.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class BitmapFont
{
	public enum HAlignment
	{
		LEFT, CENTER, RIGHT
	}

	private int lineHeight;
	private float baseLine;
	private float capHeight;

	/**
	 * Reads lineHeight and base from the "common" line; the cap height is the height of the
	 * 'X' glyph (id 88), or the base line without it.
	 */
	public BitmapFont(FileHandle fontFile, Texture texture, boolean flip)
	{
		// texture and flip are ignored and no glyph regions are made, whereas libGDX's BitmapFont
		// builds them and flips for y-down.
		capHeight = -1;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read(), "UTF-8"));
			try
			{
				for (String line = reader.readLine(); line != null; line = reader.readLine())
				{
					if (line.startsWith("common "))
					{
						lineHeight = (int) value(line, "lineHeight");
						baseLine = value(line, "base");
					}
					else if (line.startsWith("char ") && value(line, "id") == 'X')
					{
						capHeight = value(line, "height");
					}
				}
			}
			finally
			{
				reader.close();
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		if (lineHeight <= 0)
			throw new RuntimeException("Font file has no common lineHeight");
		if (capHeight < 0)
			capHeight = baseLine;
	}

	/** The number after " key=" in line. */
	private static float value(String line, String key)
	{
		int start = line.indexOf(" " + key + "=");
		if (start < 0)
			return 0;
		start += key.length() + 2;
		int end = start;
		while (end < line.length() && line.charAt(end) != ' ')
			end++;
		return Float.parseFloat(line.substring(start, end));
	}

	public int getLineHeight()
	{
		return lineHeight;
	}

	public float getBaseLine()
	{
		return baseLine;
	}

	public float getCapHeight()
	{
		return capHeight;
	}

	public void dispose()
	{
	}
}
