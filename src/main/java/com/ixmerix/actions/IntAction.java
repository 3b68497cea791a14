package com.ixmerix.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.ixmerix.actors.SpriteSheet;

/**
 * Steps a SpriteSheet's frame from its current value to endValue at a fixed rate, then reports
 * completion. Instances come from a shared pool.
 */
public final class IntAction implements Action {
	static final Pool pool = new Pool(new IntActionFactory(), 100);
	private SpriteSheet target;
	private int endValue;
	private int startValue;
	private int delta;
	private int frameRate;
	// time values
	private float totalTime;
	private float elapsed;
	private float inverseTotalTime;
	// flags
	private boolean done;

	private IntActionListener listener = null;
	
	/**
	 * @param endValue new sprite frame value
	 */
	public static IntAction obtain(int endValue, int frameRate) {
		// Only endValue and frameRate are set here, and a reused action drops its old listener.
		// setTarget derives the start, span and timing from them, so it must run before act.
		IntAction action = (IntAction) pool.newObject();
		action.endValue = endValue;
		action.frameRate = frameRate;
		action.listener = null;
		return action;
	}
	
	public final void setListener(IntActionListener listener) {
		this.listener = listener;
	}

	public final void act(float delta) {
		elapsed += delta;
		// Clamping makes the last computed frame exactly endValue.
		if (elapsed >= totalTime) {
			elapsed = totalTime;
			done = true;
			if (listener != null) {
				listener.completed(target);
			}
		}
				
		// Look up the new frame, truncating to an integer
		int newValue = startValue + (int)(this.delta * elapsed * inverseTotalTime);
		// Going from frame 2 towards 12, halfway through the frame is 2 + (int)(10 * 0.5) = 7. The
		// cast truncates toward zero, also when counting down.
		target.setFrame(newValue);
	}

	public final Action copy() {
		return obtain(endValue, frameRate);
	}

	public final void finish() {
		pool.free(this);
	}

	public final boolean isDone() {
		return done;
	}

	public final void setTarget(Actor actor) {
		this.target = (SpriteSheet)actor;

		startValue = target.getFrame();
		delta = endValue - startValue;
		// frameRate is frames per unit of act time: going from frame 0 to frame 10 with
		// frameRate 30 takes 10 / 30 ≈ 0.33.
		totalTime = (float)Math.abs(delta) / frameRate;
		inverseTotalTime = 1.0f / totalTime;
		
		elapsed = 0;
		done = false;
	}
}
