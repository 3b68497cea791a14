// Stand-in for the engine's cached text (libGDX-era API): keeps the text, position and colour, draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.BitmapFont.HAlignment;

public final class BitmapFontCache
{
	private final Color color = new Color(1, 1, 1, 1);
	private CharSequence text = "";
	private float x, y;

	public BitmapFontCache(BitmapFont font)
	{
	}

	public void setMultiLineText(CharSequence text, float x, float y, Color color, float alignmentWidth, HAlignment alignment)
	{
		this.text = text;
		this.x = x;
		this.y = y;
		this.color.set(color);
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void setColor(Color color)
	{
		this.color.set(color);
	}

	/**
	 * Draws nothing in this stub, unlike libGDX, which draws the cached glyphs through the batch.
	 */
	public void draw(SpriteBatch batch)
	{
	}

	/** The text last given. */
	public String getText()
	{
		return text.toString();
	}
}
