// Stand-in for the engine's global module access (libGDX-era API): set by the Android backend on start.
package com.badlogic.gdx;

public final class Gdx
{
	/**
	 * No GL fields, unlike libGDX's Gdx.
	 */
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static Audio audio;
}
