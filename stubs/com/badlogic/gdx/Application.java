// Stand-in for the engine's application interface (libGDX-era API): the running game's modules and log.
package com.badlogic.gdx;

public interface Application
{
	/**
	 * libGDX's getAudio, getFiles and the rest are absent.
	 */
	public Graphics getGraphics();

	public Input getInput();

	public void log(String tag, String message);
}
