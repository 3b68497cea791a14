// Stand-in for the engine's actor group (libGDX-era API): children acted and drawn in order, touches to the top-most taker, focus.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor
{
	/** Drawn and acted first to last; the last is on top and asked first for a touch. */
	protected final List<Actor> children = new ArrayList<Actor>();
	/** The child that gets this group's drags and releases, or null. */
	protected Actor focusedActor;

	protected final Matrix3 localTransform = new Matrix3();
	protected final Matrix3 worldTransform = new Matrix3();
	/** The stage-to-batch transform of this group's children, set by updateTransform. */
	protected final Matrix4 scenetransform = new Matrix4();
	protected final Matrix4 tmp4 = new Matrix4();
	protected final Matrix4 oldBatchTransform = new Matrix4();
	private final Matrix3 scratch = new Matrix3();
	private final Vector2 point = new Vector2();

	public Group(String name)
	{
		super(name);
	}

	/** Adds actor on top; it keeps any other group it is in, but its parent becomes this group. */
	public void addActor(Actor actor)
	{
		children.add(actor);
		actor.parent = this;
	}

	public void removeActor(Actor actor)
	{
		children.remove(actor);
		if (actor.parent == this)
			actor.parent = null;
		if (focusedActor == actor)
			focus(null);
	}

	public List<Actor> getActors()
	{
		return children;
	}

	/** Swaps the children at the two indices. */
	public void swapActor(int first, int second)
	{
		Actor actor = children.get(first);
		children.set(first, children.get(second));
		children.set(second, actor);
	}

	/**
	 * Sends this group's later drags and releases straight to actor, a child, and has the parents
	 * send theirs to this group; null ends that.
	 */
	public void focus(Actor actor)
	{
		focusedActor = actor;
		if (parent != null && (actor != null || parent.focusedActor == this))
			parent.focus(actor == null ? null : this);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		Actor[] acting = children.toArray(new Actor[children.size()]);
		for (Actor child : acting)
			child.act(delta);
	}

	/** Places the batch in this group's coordinates and draws the children in order. */
	@Override
	public void render(SpriteBatch batch)
	{
		updateTransform();
		tmp4.set(scenetransform);
		batch.end();
		oldBatchTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(tmp4);
		batch.begin();
		for (int i = 0; i < children.size(); i++)
			children.get(i).render(batch);
		batch.end();
		batch.setTransformMatrix(oldBatchTransform);
		batch.begin();
	}

	/** Builds this group's transform from its position, origin, rotation and scale, after its parents'. */
	protected void updateTransform()
	{
		localTransform.setToTranslation(x + originX, y + originY);
		localTransform.mul(scratch.setToRotation(rotation));
		localTransform.mul(scratch.setToScaling(scaleX, scaleY));
		localTransform.mul(scratch.setToTranslation(-originX, -originY));
		worldTransform.idt();
		if (parent != null)
			worldTransform.mul(parent.worldTransform);
		worldTransform.mul(localTransform);
		scenetransform.set(worldTransform);
	}

	@Override
	public Actor hit(float x, float y)
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Actor child = children.get(i);
			if (!child.touchable)
				continue;
			toChildCoordinates(child, x, y, point);
			Actor hit = child.hit(point.x, point.y);
			if (hit != null)
				return hit;
		}
		return null;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer)
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Actor child = children.get(i);
			if (!child.touchable)
				continue;
			toChildCoordinates(child, x, y, point);
			if (child.touchDown(point.x, point.y, pointer))
				return true;
		}
		return false;
	}

	@Override
	protected boolean touchDragged(float x, float y, int pointer)
	{
		if (focusedActor != null)
		{
			toChildCoordinates(focusedActor, x, y, point);
			return focusedActor.touchDragged(point.x, point.y, pointer);
		}
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Actor child = children.get(i);
			if (!child.touchable)
				continue;
			toChildCoordinates(child, x, y, point);
			if (child.touchDragged(point.x, point.y, pointer))
				return true;
		}
		return false;
	}

	@Override
	protected boolean touchUp(float x, float y, int pointer)
	{
		if (focusedActor != null)
		{
			toChildCoordinates(focusedActor, x, y, point);
			return focusedActor.touchUp(point.x, point.y, pointer);
		}
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Actor child = children.get(i);
			if (!child.touchable)
				continue;
			toChildCoordinates(child, x, y, point);
			if (child.touchUp(point.x, point.y, pointer))
				return true;
		}
		return false;
	}

	/** Turns x, y of child's parent into child's coordinates, undoing its position, rotation and scale about its origin. */
	static void toChildCoordinates(Actor child, float x, float y, Vector2 out)
	{
		if (child.rotation == 0 && child.scaleX == 1 && child.scaleY == 1)
		{
			out.set(x - child.x, y - child.y);
			return;
		}
		x -= child.x + child.originX;
		y -= child.y + child.originY;
		if (child.rotation != 0)
		{
			double radians = Math.toRadians(child.rotation);
			float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
			float rotatedX = x * cos + y * sin;
			y = y * cos - x * sin;
			x = rotatedX;
		}
		out.set(x / child.scaleX + child.originX, y / child.scaleY + child.originY);
	}
}
