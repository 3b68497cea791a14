/*
 * Actor that shows text laid out once into a font cache. setText wraps the text to the current
 * width, applies the current color and alignment, and places the cache at x and y. render draws
 * that cache and reapplies color and position only when syncEachFrame is set. Otherwise, moving or
 * recoloring the label shows up only after another setText.
 */
package com.ixmerix.actors;

import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.BitmapFontCache;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Displays text. */
public final class Label extends Actor {
	protected BitmapFont font;
	protected BitmapFontCache fontCache;
	/**
	 * Multi-line text alignment.
	 */
	public BitmapFont.HAlignment alignment = BitmapFont.HAlignment.LEFT;
	/**
	 * Used to re-apply the color and position during each frame.
	 */
	public boolean syncEachFrame = false;

	public Label(String name, BitmapFont font, Color color) {
		super(name);
		this.font = font;
		fontCache = new BitmapFontCache(font);
		this.color.set(color);
	}

	public final void setText(String text) {
		// The width is truncated to an int and used as the wrap width, so it should be set before
		// the text.
		fontCache.setMultiLineText(text, 0, 0, color, (int) width, alignment);
		fontCache.setPosition(x, y);
	}

	public final Actor hit(float x, float y) {
		if (x > 0 && x < width && y > 0 && y < height) {
			return this;
		} else {
			return null;
		}
	}

	public final void render(SpriteBatch batch) {
		// A label at zero or negative alpha draws nothing at all.
		if (color.a <= 0) {
			return;
		}
		if (syncEachFrame) {
			fontCache.setColor(color);
			fontCache.setPosition(x, y);
		}
		fontCache.draw(batch);
	}

	/**
	 * Touches inside the bounds are claimed but trigger no behaviour.
	 */
	protected final boolean touchDown(float x, float y, int pointer) {
		return x > 0 && y > 0 && x < width && y < height;
	}

	@Override
	protected final boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	@Override
	protected final boolean touchUp(float x, float y, int pointer) {
		return false;
	}
}
