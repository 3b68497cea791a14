// Stand-in for the engine's fade-out action (libGDX-era API): alpha falls linearly to exactly 0.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class FadeOut extends TimedAction
{
	private float startAlpha;

	private FadeOut(float duration)
	{
		super(duration);
	}

	public static FadeOut $(float duration)
	{
		return new FadeOut(duration);
	}

	void begin()
	{
		startAlpha = target.color.a;
	}

	void update(float percent)
	{
		target.color.a = startAlpha * (1 - percent);
	}

	void end()
	{
		target.color.a = 0;
	}

	public Action copy()
	{
		return $(duration);
	}
}
