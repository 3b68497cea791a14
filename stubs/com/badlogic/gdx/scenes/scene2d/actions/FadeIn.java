// Stand-in for the engine's fade-in action (libGDX-era API): alpha rises linearly to 1.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

public final class FadeIn extends TimedAction
{
	private float startAlpha;

	private FadeIn(float duration)
	{
		super(duration);
	}

	public static FadeIn $(float duration)
	{
		return new FadeIn(duration);
	}

	void begin()
	{
		startAlpha = target.color.a;
	}

	void update(float percent)
	{
		target.color.a = startAlpha + (1 - startAlpha) * percent;
	}

	void end()
	{
		target.color.a = 1;
	}

	public Action copy()
	{
		return $(duration);
	}
}
