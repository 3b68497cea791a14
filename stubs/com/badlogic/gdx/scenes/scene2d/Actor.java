// Stand-in for the engine's scene actor (libGDX-era API): public geometry fields, actions, touch hooks.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public abstract class Actor
{
	public Group parent;
	public final String name;
	public float x, y, width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	/** Degrees, counter-clockwise about the origin. */
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);
	/** An untouchable actor gets no touches, nor do its children. */
	public boolean touchable = true;

	private final ArrayList<Action> actions = new ArrayList<Action>();

	public Actor(String name)
	{
		this.name = name;
	}

	public abstract void render(SpriteBatch batch);

	/** This actor, or the child under x, y in this actor's coordinates, or null. */
	public abstract Actor hit(float x, float y);

	/** Each touch hook gets x, y in this actor's coordinates and returns true when it takes the touch. */
	protected abstract boolean touchDown(float x, float y, int pointer);

	protected abstract boolean touchDragged(float x, float y, int pointer);

	protected abstract boolean touchUp(float x, float y, int pointer);

	/** Runs the actions in the order given; each one done is finished and dropped. */
	public void act(float delta)
	{
		if (actions.isEmpty())
			return;
		// an action's finish may add or clear actions
		Action[] running = actions.toArray(new Action[actions.size()]);
		for (Action action : running)
		{
			if (!actions.contains(action))
				continue;
			action.act(delta);
			if (action.isDone())
			{
				actions.remove(action);
				action.finish();
			}
		}
	}

	public void action(Action action)
	{
		action.setTarget(this);
		actions.add(action);
	}

	/** Drops the actions without finishing them. */
	public void clearActions()
	{
		actions.clear();
	}

	public void remove()
	{
		if (parent != null)
			parent.removeActor(this);
	}

	/** Turns stage coordinates into this actor's coordinates. */
	public void toLocalCoordinates(Vector2 point)
	{
		if (parent != null)
			parent.toLocalCoordinates(point);
		Group.toChildCoordinates(this, point.x, point.y, point);
	}
}
