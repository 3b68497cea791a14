// Stand-in for the engine's RGBA colour (libGDX-era API): four floats from 0 to 1.
package com.badlogic.gdx.graphics;

public final class Color
{
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);

	public float r, g, b, a;

	public Color(float r, float g, float b, float a)
	{
		set(r, g, b, a);
	}

	public Color set(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}

	public Color set(Color color)
	{
		return set(color.r, color.g, color.b, color.a);
	}

	/** Multiplies all four components by value. */
	public Color mul(float value)
	{
		// Nothing is clamped here, unlike libGDX, which clamps each component to 0..1.
		return set(r * value, g * value, b * value, a * value);
	}
}
