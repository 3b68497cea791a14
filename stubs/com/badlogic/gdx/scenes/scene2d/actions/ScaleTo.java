// Stand-in for the engine's scale-to action (libGDX-era API): scale changes linearly to exactly scaleX, scaleY.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class ScaleTo extends TimedAction
{
	private final float scaleX, scaleY;
	private float startX, startY;

	private ScaleTo(float scaleX, float scaleY, float duration)
	{
		super(duration);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public static ScaleTo $(float scaleX, float scaleY, float duration)
	{
		return new ScaleTo(scaleX, scaleY, duration);
	}

	void begin()
	{
		startX = target.scaleX;
		startY = target.scaleY;
	}

	void update(float percent)
	{
		target.scaleX = startX + (scaleX - startX) * percent;
		target.scaleY = startY + (scaleY - startY) * percent;
	}

	void end()
	{
		target.scaleX = scaleX;
		target.scaleY = scaleY;
	}

	public Action copy()
	{
		return $(scaleX, scaleY, duration);
	}
}
