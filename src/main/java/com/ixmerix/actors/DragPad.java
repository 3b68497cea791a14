/*
 * Invisible actor that turns touches on its rectangle into PadListener calls, tracking one pointer
 * at a time. A touch down inside the bounds records that pointer, takes focus and reports the
 * press. After that, only drags and the release from the same pointer are forwarded. The release
 * clears focus and the tracking, so a new press can begin.
 */
package com.ixmerix.actors;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** The DragPad returns drag positions. */
public final class DragPad extends Actor {
	/** Pad listener */
	public PadListener listener;
	/** Track if button is dragged */
	protected boolean active = false;
	/** Active pointer. Only recorded when dragging. */
	protected int pointer;

	public DragPad(String name) {
		super(name);
	}

	public final void press(float x, float y, int pointer) {
		this.active = true;
		this.pointer = pointer;
		parent.focus(this);
		if (listener != null) {
			listener.pressed(x, y);
		}
	}

	public final Actor hit(float x, float y) {
		if (x > 0 && y > 0 && x < width && y < height) {
			return this;
		} else {
			return null;
		}
	}

	public final void render(SpriteBatch batch) {
	}

	/**
	 * While a pointer is being tracked, every other touch down is refused, so a second finger
	 * cannot take over the pad.
	 */
	protected final boolean touchDown(float x, float y, int pointer) {
		if (active) {
			return false;
		}

		boolean inside = (x > 0 && y > 0 && x < width && y < height);
		if (inside) {
			press(x, y, pointer);
		}
		
		return inside;
	}

	protected final boolean touchDragged(float x, float y, int pointer) {
		// Events from any pointer other than the recorded one are declined and reach no listener.
		if (!active || this.pointer != pointer) {
			return false;
		}
		if (listener != null) {
			listener.dragged(x, y);
		}
		return true;
	}

	protected final boolean touchUp(float x, float y, int pointer) {
		if (!active || this.pointer != pointer) {
			return false;
		}
		if (listener != null) {
			listener.released();
		}
		parent.focus(null);
		active = false;
		return true;
	}
}
