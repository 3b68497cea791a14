// Stand-in for the engine's move-to action (libGDX-era API): a straight line to exactly x, y.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class MoveTo extends TimedAction
{
	private final float x, y;
	private float startX, startY;

	private MoveTo(float x, float y, float duration)
	{
		super(duration);
		this.x = x;
		this.y = y;
	}

	public static MoveTo $(float x, float y, float duration)
	{
		return new MoveTo(x, y, duration);
	}

	void begin()
	{
		startX = target.x;
		startY = target.y;
	}

	void update(float percent)
	{
		target.x = startX + (x - startX) * percent;
		target.y = startY + (y - startY) * percent;
	}

	void end()
	{
		target.x = x;
		target.y = y;
	}

	public Action copy()
	{
		return $(x, y, duration);
	}
}
