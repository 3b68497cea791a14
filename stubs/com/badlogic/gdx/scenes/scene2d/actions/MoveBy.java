// Stand-in for the engine's move-by action (libGDX-era API): a straight line by x, y from where the actor starts.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class MoveBy extends TimedAction
{
	private final float x, y;
	private float startX, startY;

	private MoveBy(float x, float y, float duration)
	{
		super(duration);
		this.x = x;
		this.y = y;
	}

	public static MoveBy $(float x, float y, float duration)
	{
		return new MoveBy(x, y, duration);
	}

	void begin()
	{
		startX = target.x;
		startY = target.y;
	}

	void update(float percent)
	{
		target.x = startX + x * percent;
		target.y = startY + y * percent;
	}

	void end()
	{
		target.x = startX + x;
		target.y = startY + y;
	}

	public Action copy()
	{
		return $(x, y, duration);
	}
}
