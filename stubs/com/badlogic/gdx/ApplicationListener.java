// Stand-in for the engine's application listener (libGDX-era API): the life cycle calls a game receives.
package com.badlogic.gdx;

public interface ApplicationListener
{
	public void create();

	public void resume();

	public void render();

	public void resize(int width, int height);

	public void pause();

	public void dispose();
}
