/*
 * Actor that fills its bounds by repeating a texture region from its lower-left corner, cutting
 * the last column and row to fit inside the bounds. Touches inside are claimed, but nothing reacts
 * to them.
 */
package com.ixmerix.actors;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/*
 * Draws a texture region repeatedly to fill the rectangular space.
 */
public final class TiledImage extends Actor {
	public final TextureRegion region;

	public TiledImage(String name, TextureRegion region) {
		super(name);
		this.region = region;
	}

	public final Actor hit(float x, float y) {
		return (x > 0 && x < width && y > 0 && y < height) ? this : null;
	}

	public final void render(SpriteBatch batch) {
		float maxX = x + width;
		float drawWidth;
		float maxY = y + height;
		float drawHeight;
		// Columns step by the region width; the last one is cut to what remains, so a width of 250
		// over a 100-wide region draws 100, 100, then 50.
		for (float i = x; i < maxX; i += region.width) {
			
			// Don't draw beyond edge of region
			drawWidth = maxX - i;
			if (drawWidth > region.width) {
				drawWidth = region.width;
			}
			for (float j = y; j < maxY; j += region.height) {
				
				// Don't draw beyond edge of region
				drawHeight = maxY - j;
				if (drawHeight > region.height) {
					drawHeight = region.height;
				}
				// The source size equals the clipped draw size, so edge tiles are cropped from
				// region.x and region.y rather than squashed. The int cast drops any fraction.
				batch.draw(region.texture, i, j, drawWidth, drawHeight, region.x, 
						region.y, (int) drawWidth, (int) drawHeight, color, false, false);
				
			}
		}
	}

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
