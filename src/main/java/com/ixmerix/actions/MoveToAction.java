/*
 * Moves an actor in a straight line from wherever it stands when setTarget runs to a fixed target
 * over a set duration, as a pooled scene2d action. The obtain methods fill in the target and
 * timing, setTarget captures the start and the remaining distance, act advances time and
 * interpolates x and y, and finish notifies the optional listener before returning the action to
 * the pool. With a listener, isDone holds back completion for one extra check.
 */
package com.ixmerix.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public final class MoveToAction implements Action {
	static final Pool pool = new Pool(new MoveToActionFactory(), 100);
	private float startX;
	private float startY;
	private float targetX;
	private float targetY;
	private float deltaX;
	private float deltaY;
	private float duration;
	private float elapsed = 0;
	private float inverseDuration;
	private Actor actor;
	private boolean done;
	//
	// Optional listener, notified when the action finishes
	//
	private MoveToListener listener;
	private boolean waitingForListener;
	
	public static MoveToAction obtain(float targetX, float targetY, float duration) {
		MoveToAction action = (MoveToAction)pool.newObject();
		action.targetX = targetX;
		action.targetY = targetY;
		action.duration = duration;
		// Kept as a reciprocal so that each act step multiplies instead of divides.
		action.inverseDuration = 1 / duration;
		action.listener = null;
		action.waitingForListener = false;
		return action;
	}
	
	public static MoveToAction obtainWithListener(float targetX, float targetY, float duration, MoveToListener listener) {
		MoveToAction action = (MoveToAction)pool.newObject();
		action.targetX = targetX;
		action.targetY = targetY;
		action.duration = duration;
		action.inverseDuration = 1 / duration;
		action.listener = listener;
		action.waitingForListener = (listener != null);
		return action;
	}

	/**
	 * Clamping elapsed to duration makes the last step land exactly on the target, with percent
	 * equal to 1.
	 */
	public final void act(float delta) {
		elapsed += delta;
		if (elapsed >= duration) {
			elapsed = duration;
			done = true;
		}
		// For example, with duration 0.5, elapsed 0.25 and deltaX 100, percent is 0.5 and x
		// becomes startX + 50.
		float percent = elapsed * inverseDuration;
		actor.x = startX + deltaX * percent;
		actor.y = startY + deltaY * percent;
	}
	
	/**
	 * The copy carries no listener, even when the source had one.
	 */
	public final Action copy() {
		return obtain(targetX, targetY, duration);
	}

	public final void finish() {
		if (listener != null) {
			listener.finished(actor);
		}
		pool.free(this);
	}

	/**
	 * When a listener is set, the first check after completion clears the flag and returns false,
	 * so done is reported one check later.
	 */
	public final boolean isDone() {
		if (done && waitingForListener) {
			waitingForListener = false;
			return false;
		}
		return done;
	}

	/**
	 * Start and deltas come from the actor's position at this moment, so the path runs from
	 * wherever the actor is when the action is attached.
	 */
	public final void setTarget(Actor actor) {
		this.actor = actor;
		startX = this.actor.x;
		startY = this.actor.y;
		deltaX = targetX - this.actor.x;
		deltaY = targetY - this.actor.y;
		elapsed = 0;
		done = false;
	}
}
