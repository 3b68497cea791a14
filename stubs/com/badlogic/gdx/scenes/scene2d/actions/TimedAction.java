// Stand-in for the engine's timed actions (libGDX-era API): the linear run shared by fades, moves and scales.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

abstract class TimedAction implements Action
{
	protected Actor target;
	protected final float duration;
	private float elapsed;
	private boolean done;

	TimedAction(float duration)
	{
		this.duration = duration;
	}

	/** Takes the start values from the actor as it is now. */
	public void setTarget(Actor actor)
	{
		target = actor;
		elapsed = 0;
		done = false;
		begin();
	}

	public void act(float delta)
	{
		elapsed += delta;
		if (elapsed >= duration)
		{
			done = true;
			end();
		}
		else
			update(elapsed / duration);
	}

	public boolean isDone()
	{
		return done;
	}

	public void finish()
	{
	}

	abstract void begin();

	/** Sets the values percent of the way, from 0 to below 1. */
	abstract void update(float percent);

	/** Sets the end values exactly. */
	abstract void end();
}
