// Stand-in for the engine's image actor (libGDX-era API): a texture region sized to it that takes touches inside it.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Image extends Actor
{
	public TextureRegion region;

	public Image(String name, TextureRegion region)
	{
		super(name);
		this.region = region;
		width = region.width;
		height = region.height;
	}

	@Override
	public void render(SpriteBatch batch)
	{
		if (region.texture != null)
			batch.draw(region.texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, region.x,
					region.y, region.width, region.height, color, false, false);
	}

	@Override
	public Actor hit(float x, float y)
	{
		return (x > 0 && y > 0 && x < width && y < height) ? this : null;
	}

	/** A touch inside is taken, so actors below do not get it. */
	@Override
	protected boolean touchDown(float x, float y, int pointer)
	{
		return hit(x, y) != null;
	}

	@Override
	protected boolean touchDragged(float x, float y, int pointer)
	{
		return false;
	}

	@Override
	protected boolean touchUp(float x, float y, int pointer)
	{
		return false;
	}
}
