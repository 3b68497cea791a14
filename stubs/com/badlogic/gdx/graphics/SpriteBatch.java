// Stand-in for the engine's sprite batch (libGDX-era API): keeps its transform matrix and draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public final class SpriteBatch
{
	private final Matrix4 transformMatrix = new Matrix4();

	/**
	 * No order check here, unlike libGDX, whose begin and end throw IllegalStateException when
	 * misused.
	 */
	public void begin()
	{
	}

	public void end()
	{
	}

	public void setBlendFunction(int srcFunc, int dstFunc)
	{
	}

	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight, Color tint,
			boolean flipX, boolean flipY)
	{
	}

	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
			int srcWidth, int srcHeight, Color tint, boolean flipX, boolean flipY)
	{
	}

	public Matrix4 getTransformMatrix()
	{
		return transformMatrix;
	}

	public void setTransformMatrix(Matrix4 transform)
	{
		transformMatrix.set(transform);
	}

	public void dispose()
	{
	}
}
