// Stand-in for the engine's actor action (libGDX-era API): what an actor runs each frame until it is done.
package com.badlogic.gdx.scenes.scene2d;

public interface Action
{
	/** Called by Actor.action at once, before the first act. */
	public void setTarget(Actor actor);

	public void act(float delta);

	public boolean isDone();

	/** Called once the action is done, as the actor drops it. */
	public void finish();

	public Action copy();
}
