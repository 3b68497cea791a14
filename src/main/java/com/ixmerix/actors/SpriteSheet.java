/*
 * Actor that shows one cell of a texture region cut into a grid of five columns and a given number
 * of rows. setFrame and setSheet only mark the frame as changed. render then works out the cell's
 * texel origin from the frame index, so that lookup runs once per change. animateToFrame steps the
 * frame toward a target through an IntAction at 30 frames per unit of act time.
 */
package com.ixmerix.actors;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixmerix.actions.IntAction;
import com.ixmerix.actions.IntActionListener;

/** Displays one frame of a sprite sheet. */
public final class SpriteSheet extends Actor {
	protected TextureRegion region;
	protected int rows;
	protected int columns;
	protected int frameX;
	protected int frameY;
	protected int frameWidth;
	protected int frameHeight;
	protected int frame = 0;
	protected boolean frameChanged = false;
	
	public SpriteSheet(String name) {
		super(name);
	}
	
	public final int getFrame() {
		return frame;
	}
	
	public final void setFrame(int frame) {
		if (this.frame != frame) {
			this.frame = frame;
			frameChanged = true;
		}
	}
	
	/**
	 * The listener is attached before the action is added to the actor.
	 */
	public final void animateToFrame(int frame, IntActionListener listener) {
		IntAction action = IntAction.obtain(frame, 30);
		action.setListener(listener);
		action(action);
	}
	
	public final void setSheet(TextureRegion region, int rows) {
	    // Passing the same region again is ignored, even if the row count differs.
	    if (this.region != region) {
	    	this.region = region;
	    	this.rows = rows;
	    	this.columns = 5;
	    	this.frameX = region.x;
			this.frameY = region.y;
			// Integer division drops leftover texels; a region 102 wide gives frames 20 wide.
			this.frameWidth = region.width / columns;
			this.frameHeight = region.height / rows;
			// The current frame is placed on the new sheet at the next render.
			this.frameChanged = true;
			// Default the actor size to one frame
			if (width == 0) {
				width = frameWidth;
			}
			if (height == 0) {
				height = frameHeight;
			}
	    }
	}
	
	public final Actor hit(float x, float y) {
		if (x > 0 && x < width && y > 0 && y < height) {
			return this;
		} else {
			return null;
		}
	}

	public final void render(SpriteBatch batch) {
		if (frameChanged) {
			// Frames run across a row and then down; frame 7 with 5 columns is column 2 of row 1.
			int column = frame % columns;
			int row = frame / columns;
			frameX = region.x + (column * frameWidth);
			frameY = region.y + (row * frameHeight);
			frameChanged = false;
		}
		// Width and height scale the cell when drawn. setSheet sets them to one frame's size only
		// if they were zero.
		batch.draw(region.texture, x, y, width, height, frameX, frameY, 
				frameWidth, frameHeight, color, false, false);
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
