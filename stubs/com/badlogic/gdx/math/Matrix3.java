// Stand-in for the engine's 3x3 matrix (libGDX-era API): 2D affine transforms, column-major values.
package com.badlogic.gdx.math;

public final class Matrix3
{
	private final float[] val = new float[9];
	private final float[] tmp = new float[9];

	public Matrix3()
	{
		idt();
	}

	public Matrix3 idt()
	{
		for (int i = 0; i < 9; i++)
			val[i] = (i % 4 == 0) ? 1 : 0;
		return this;
	}

	public Matrix3 setToTranslation(float x, float y)
	{
		idt();
		val[6] = x;
		val[7] = y;
		return this;
	}

	/** Counter-clockwise rotation by degrees. */
	public Matrix3 setToRotation(float degrees)
	{
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		idt();
		val[0] = cos;
		val[1] = sin;
		val[3] = -sin;
		val[4] = cos;
		return this;
	}

	public Matrix3 setToScaling(float scaleX, float scaleY)
	{
		idt();
		val[0] = scaleX;
		val[4] = scaleY;
		return this;
	}

	/** This matrix times matrix, so matrix applies first. */
	public Matrix3 mul(Matrix3 matrix)
	{
		for (int col = 0; col < 3; col++)
			for (int row = 0; row < 3; row++)
			{
				float sum = 0;
				for (int k = 0; k < 3; k++)
					sum += val[k * 3 + row] * matrix.val[col * 3 + k];
				tmp[col * 3 + row] = sum;
			}
		System.arraycopy(tmp, 0, val, 0, 9);
		return this;
	}

	public float[] getValues()
	{
		return val;
	}
}
