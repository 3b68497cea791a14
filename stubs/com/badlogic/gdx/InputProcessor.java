// Stand-in for the engine's input processor (libGDX-era API): keys and touches in screen pixels, y down.
package com.badlogic.gdx;

public interface InputProcessor
{
	public boolean keyDown(int keycode);

	public boolean keyUp(int keycode);

	public boolean keyTyped(char character);

	public boolean touchDown(int x, int y, int pointer);

	public boolean touchUp(int x, int y, int pointer);

	public boolean touchDragged(int x, int y, int pointer);
}
