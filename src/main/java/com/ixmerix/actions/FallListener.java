/*
 * FallAction reports a landing here with the sprite, its surface, the height fallen and whether
 * the fall completed.
 */
package com.ixmerix.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface FallListener {
	public void landed(Actor sprite, Actor surface, float yDelta, boolean atBottom);
}
