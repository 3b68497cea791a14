// Stand-in for the engine's math helpers (libGDX-era API): random numbers with both ends included, float trig, rounding.
package com.badlogic.gdx.utils;

import java.util.Random;

public final class MathUtils
{
	public static final float PI = (float) Math.PI;

	private static final Random random = new Random();

	/**
	 * Exact here, while libGDX reads sin and cos from a lookup table, so its values differ
	 * slightly.
	 */
	public static float sin(float radians)
	{
		return (float) Math.sin(radians);
	}

	public static float cos(float radians)
	{
		return (float) Math.cos(radians);
	}

	/** From 0 to 1, 1 excluded. */
	public static float random()
	{
		return random.nextFloat();
	}

	/** From 0 to range, both included. */
	public static int random(int range)
	{
		return random.nextInt(range + 1);
	}

	/** From start to end, both included. */
	public static int random(int start, int end)
	{
		return start + random.nextInt(end - start + 1);
	}

	public static float random(float start, float end)
	{
		return start + random.nextFloat() * (end - start);
	}

	/** The largest whole number not above value. */
	public static int floor(float value)
	{
		return (int) Math.floor(value);
	}

	/** The smallest whole number not below value. */
	public static int ceil(float value)
	{
		return (int) Math.ceil(value);
	}
}
