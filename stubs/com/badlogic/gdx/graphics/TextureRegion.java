// Stand-in for the engine's texture region (libGDX-era API): a rectangle of a texture in pixels.
package com.badlogic.gdx.graphics;

public class TextureRegion
{
	public Texture texture;
	public int x, y, width, height;

	public TextureRegion(Texture texture, int x, int y, int width, int height)
	{
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
