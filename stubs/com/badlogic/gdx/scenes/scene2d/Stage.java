// Stand-in for the engine's stage (libGDX-era API): a root group in stage coordinates that takes the screen's touches.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public final class Stage
{
	private final float width;
	private final float height;
	private final Group root = new Group("root");
	private final SpriteBatch batch = new SpriteBatch();
	private final Vector2 point = new Vector2();

	/**
	 * Unless stretched, the stage keeps the screen's aspect ratio by widening the side the screen
	 * has room for: 480x800 on a 480x854 screen gives 480x854. The origin is the bottom left.
	 */
	public Stage(float width, float height, boolean stretch)
	{
		float screenWidth = Gdx.graphics.getWidth(), screenHeight = Gdx.graphics.getHeight();
		if (!stretch)
		{
			if (screenWidth * height > screenHeight * width)
				width = height * screenWidth / screenHeight;
			else
				height = width * screenHeight / screenWidth;
		}
		this.width = width;
		this.height = height;
	}

	public float width()
	{
		return width;
	}

	public float height()
	{
		return height;
	}

	public float top()
	{
		return height;
	}

	public Group getRoot()
	{
		return root;
	}

	public SpriteBatch getSpriteBatch()
	{
		return batch;
	}

	public void addActor(Actor actor)
	{
		root.addActor(actor);
	}

	public void act(float delta)
	{
		root.act(delta);
	}

	/**
	 * No camera projection is set on the batch here, unlike libGDX, whose stage loads its camera's
	 * combined matrix first.
	 */
	public void render()
	{
		batch.begin();
		root.render(batch);
		batch.end();
	}

	public void dispose()
	{
		batch.dispose();
	}

	/** Screen pixels, y down from the view's top left, to the root's coordinates. */
	private void toRootCoordinates(int x, int y)
	{
		float screenWidth = Gdx.graphics.getWidth(), screenHeight = Gdx.graphics.getHeight();
		point.set(x * width / screenWidth, (screenHeight - y) * height / screenHeight);
		Group.toChildCoordinates(root, point.x, point.y, point);
	}

	public boolean touchDown(int x, int y, int pointer)
	{
		toRootCoordinates(x, y);
		return root.touchDown(point.x, point.y, pointer);
	}

	public boolean touchDragged(int x, int y, int pointer)
	{
		toRootCoordinates(x, y);
		return root.touchDragged(point.x, point.y, pointer);
	}

	public boolean touchUp(int x, int y, int pointer)
	{
		toRootCoordinates(x, y);
		return root.touchUp(point.x, point.y, pointer);
	}
}
