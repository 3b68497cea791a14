// Stand-in for the engine's 4x4 matrix (libGDX-era API): column-major values, set and multiply.
package com.badlogic.gdx.math;

public final class Matrix4
{
	private final float[] val = new float[16];
	private final float[] tmp = new float[16];

	public Matrix4()
	{
		for (int i = 0; i < 16; i += 5)
			val[i] = 1;
	}

	public Matrix4 set(Matrix4 matrix)
	{
		System.arraycopy(matrix.val, 0, val, 0, 16);
		return this;
	}

	/** The 2D affine transform of matrix, with z left as it is. */
	public Matrix4 set(Matrix3 matrix)
	{
		float[] m = matrix.getValues();
		java.util.Arrays.fill(val, 0);
		val[0] = m[0];
		val[1] = m[1];
		val[4] = m[3];
		val[5] = m[4];
		val[10] = 1;
		val[12] = m[6];
		val[13] = m[7];
		val[15] = 1;
		return this;
	}

	/** This matrix times matrix, so matrix applies first. */
	public Matrix4 mul(Matrix4 matrix)
	{
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++)
			{
				float sum = 0;
				for (int k = 0; k < 4; k++)
					sum += val[k * 4 + row] * matrix.val[col * 4 + k];
				tmp[col * 4 + row] = sum;
			}
		System.arraycopy(tmp, 0, val, 0, 16);
		return this;
	}
}
