// Stand-in for the engine's OpenGL ES 1.0 binding (libGDX-era API): the constants the game names; clearing does nothing.
package com.badlogic.gdx.graphics;

public interface GL10
{
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_ONE = 1;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;

	public void glClear(int mask);
}
