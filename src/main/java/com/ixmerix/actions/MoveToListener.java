/*
 * MoveToAction calls this from finish, just before the action goes back to its pool.
 */
package com.ixmerix.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface MoveToListener {
	public void finished(Actor actor);
}
