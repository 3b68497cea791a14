// Stand-in for the engine's delay action (libGDX-era API): hands its target to the inner action at once and runs it after the delay.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class Delay implements Action
{
	private final Action action;
	private final float duration;
	private float elapsed;

	private Delay(Action action, float duration)
	{
		this.action = action;
		this.duration = duration;
	}

	public static Delay $(Action action, float duration)
	{
		return new Delay(action, duration);
	}

	public void setTarget(Actor actor)
	{
		elapsed = 0;
		action.setTarget(actor);
	}

	/** Time past the delay in the frame that ends it goes to the inner action. */
	public void act(float delta)
	{
		if (elapsed < duration)
		{
			elapsed += delta;
			if (elapsed < duration)
				return;
			delta = elapsed - duration;
		}
		action.act(delta);
	}

	public boolean isDone()
	{
		return elapsed >= duration && action.isDone();
	}

	public void finish()
	{
		action.finish();
	}

	public Action copy()
	{
		return $(action.copy(), duration);
	}
}
