// Stand-in for the engine's graphics module (libGDX-era API): frame time, view size, textures and pixmaps.
package com.badlogic.gdx;

import android.graphics.Bitmap;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

public interface Graphics
{
	/** Seconds between the start of the last frame and this one. */
	public float getDeltaTime();

	/** The game view's size in pixels. */
	public int getWidth();

	public int getHeight();

	public GL10 getGL10();

	public Texture newTexture(FileHandle file, TextureFilter minFilter, TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap);

	public Texture newTexture(Pixmap pixmap, TextureFilter minFilter, TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap);

	public Pixmap newPixmap(Bitmap bitmap);

	public Pixmap newPixmap(int width, int height, Pixmap.Format format);
}
