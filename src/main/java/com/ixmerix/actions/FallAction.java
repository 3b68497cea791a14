package com.ixmerix.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * Moves an actor's y toward endY with progress accelerating from rest, optionally stopping on a
 * surface actor. Progress runs from 0 to 1 over fallDistance.
 */
public final class FallAction implements Action {
	static final Pool pool = new Pool(new FallActionFactory(), 100);
	// time values
	private float velocity = 0;
	private float progress = 0;
	// distance values
	private float baseY;
	private float originY;
	private float endY;
	private float fallDistance;
	// speed settings
	private float gravity;
	private float accelRate;

	private Actor actor;
	private boolean finished;
	
	private Actor surface = null;
	private boolean notified;
	private FallListener listener = null;
	
	public static FallAction obtain(float dropY, float gravity, FallListener listener) {
		FallAction action = (FallAction) pool.newObject();
		action.endY = dropY;
		action.gravity = gravity;
		action.listener = listener;
		// A reused action starts with no surface and its landing unreported.
		action.surface = null;
		action.notified = false;
		return action;
	}
	
	public final void setEndY(float dropY) {
		endY = dropY;
		baseY = actor.y;
		// Velocity is in progress per unit of time, so it is rescaled to keep the same speed in
		// pixels: 0.5 over 100 px becomes 1.0 over 50 px. The multiply must come before
		// fallDistance changes.
		velocity = fallDistance * velocity;
		fallDistance = endY - actor.y;
		velocity /= fallDistance;
		progress = 0;
		// Acceleration in progress units: a gravity of 200 over a 100 px fall gives 2.
		accelRate = Math.abs(gravity/fallDistance);
		finished = false;
	}
	
	/**
	 * The surface the actor is falling on. The action automatically stops the fall
	 * and manages another fall if one is needed.
	 */
	public final void setSurface(Actor surface) {
		// Clearing notified lets a landing on the new surface be reported.
		this.surface = surface;
		notified = false;
	}

	public final void act(float delta) {
		velocity += accelRate * delta;
		progress += velocity * delta;
		
		boolean landed = false;
		
		if (progress >= 1) {
			progress = 1;
			finished = true;
			actor.y = endY;
			landed = true;
		} else {
			actor.y = baseY + fallDistance * progress;
		}
		
		// At this point, can process surface collision as a
		// slave of the base system
		if (surface != null) {
			// Contact is the surface's top edge. Sinking below it snaps the actor onto it and
			// restarts the fall from rest toward the same endY, so the action never finishes while
			// resting on a surface.
			float contact = surface.y + surface.height;
			if (actor.y < contact) {
				actor.y = contact;
				velocity = 0;
				setEndY(endY);
				finished = false;
				landed = true;
			}
		}
		
		// notify that sprite on ground
		if (landed) {
			// Each landing is reported once, and leaving the ground rearms it. A listener must be
			// given, since it is called unchecked.
			if (!notified) {
				// yDelta is measured from where setTarget found the actor, so a 40 px drop reports
				// 40.
				listener.landed(actor, surface, originY - actor.y, finished);
				notified = true;
			}
		} else {
			notified = false;
		}
	}

	public final Action copy() {
		return obtain(endY, gravity, listener);
	}

	public final void finish() {
		pool.free(this);
	}

	public final boolean isDone() {
		return finished;
	}

	public final void setTarget(Actor actor) {
		this.actor = actor;

		originY = baseY = actor.y;
		fallDistance = endY - this.actor.y;
		accelRate = Math.abs(gravity/fallDistance);
		
		velocity = 0;
		progress = 0;
		finished = false;
	}
}
