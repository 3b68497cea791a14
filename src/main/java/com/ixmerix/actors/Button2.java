package com.ixmerix.actors;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Image button with its own offset, scale and rotation for the pressed look. It reports a click on
 * release.
 */
public final class Button2 extends Actor {
	/** Listener for button input. null by default. */
	public ButtonListener listener;
	
	/** Track if button is pressed. */
	protected boolean pressed = false;
	
	/** X offset in pixels for pressed texture. 0 by default. */
	public float offsetX = 0.0f;
	/** Y offset in pixels for pressed texture. 0 by default. */
	public float offsetY = 0.0f;
	
	/** X scale for pressed texture. */
	public float textureScaleX = 1.0f;
	/** Y scale for pressed texture. */
	public float textureScaleY = 1.0f;
	/** Rotation for pressed texture. */
	public float textureRotation = 0.0f;

	public TextureRegion region;

	/**
	 * Without a region nothing is drawn. While the size is zero, hit never matches until width and
	 * height are set.
	 */
	public Button2(String name) {
		super(name);
	}

	/** Construct with the given texture region, sized to it with the origin at its center. */
	public Button2(String name, TextureRegion region) {
		super(name);
		this.region = region;
		this.width = region.width;
		this.height = region.height;
		originX = region.width * 0.5f;
		originY = region.height * 0.5f;
	}

	public final Actor hit(float x, float y) {
		// Bounds are strict: a touch exactly on an edge, such as x equal to 0 or width, misses.
		if (x > 0 && y > 0 && x < width && y < height) {
			return this;
		} else {
			return null;
		}
	}

	public final void render(SpriteBatch batch) {
		if (region != null && region.texture != null) {
			if (pressed) {
                // The pressed look uses the texture scale and rotation, not the actor's. The
                // simpler draw is used when none of them applies.
                if (textureScaleX != 1.0f || textureScaleY != 1.0f || textureRotation != 0.0f) {
                	batch.draw(region.texture, x+offsetX, y+offsetY, originX, originY, width, 
                			height, textureScaleX, textureScaleY, textureRotation, 
                			region.x, region.y, region.width, region.height, color, false, false);
                } else {
                	batch.draw(region.texture, x+offsetX, y+offsetY, width, height, 
                			region.x, region.y, region.width, region.height, color, false, false);
                }
			} else {
                if (scaleX != 1.0f || scaleY != 1.0f || rotation != 0.0f) {
                	batch.draw(region.texture, x, y, originX, originY, width, height, scaleX, 
                			scaleY, rotation, region.x, region.y, region.width, 
                			region.height, color, false, false);
                } else {
                	batch.draw(region.texture, x, y, width, height, region.x, region.y, 
                			region.width, region.height, color, false, false);
                }
			}
		}
	}

	protected final boolean touchDown(float x, float y, int pointer) {
		// Focus keeps drags and the release going to this button after the finger leaves it.
		pressed = (x > 0 && y > 0 && x < width && y < height);
		if (pressed) {
			parent.focus(this);
		}
		
		return pressed;
	}

	protected final boolean touchDragged(float x, float y, int pointer) {
		// Drags are consumed but never cancel the press.
		return true;
	}

	protected final boolean touchUp(float x, float y, int pointer) {
		if (!pressed) {
			return false;
		}
		// A release anywhere after a press counts as a click. Focus is dropped before the listener
		// runs.
		parent.focus(null);
		pressed = false;
		if (listener != null) {
			listener.clicked(this);
		}
		return true;
	}
}
