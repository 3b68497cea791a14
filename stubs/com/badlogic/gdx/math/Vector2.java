// Stand-in for the engine's 2D vector (libGDX-era API): a point with public x and y.
package com.badlogic.gdx.math;

public final class Vector2
{
	public float x, y;

	public Vector2 set(Vector2 vector)
	{
		return set(vector.x, vector.y);
	}

	public Vector2 set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}
}
