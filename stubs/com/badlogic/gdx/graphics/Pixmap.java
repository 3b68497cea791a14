// Stand-in for the engine's pixmap (libGDX-era API): pixels in an Android bitmap.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;

public final class Pixmap
{
	public enum Format
	{
		RGBA8888
	}

	final Bitmap bitmap;
	/** A pixmap made here owns its bitmap; a wrapped one belongs to its maker. */
	private final boolean owned;

	public Pixmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		owned = false;
	}

	public Pixmap(int width, int height, Format format)
	{
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		owned = true;
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	/** Copies the source rectangle of pixmap to x, y, cut to both pixmaps' bounds. */
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcx, int srcy, int srcWidth, int srcHeight)
	{
		int width = Math.min(Math.min(srcWidth, pixmap.getWidth() - srcx), getWidth() - x);
		int height = Math.min(Math.min(srcHeight, pixmap.getHeight() - srcy), getHeight() - y);
		if (width <= 0 || height <= 0 || x < 0 || y < 0 || srcx < 0 || srcy < 0)
			return;
		int[] pixels = new int[width * height];
		pixmap.bitmap.getPixels(pixels, 0, width, srcx, srcy, width, height);
		// Pixels are copied as they are, alpha included, while the libGDX pixmap blends source
		// over by default.
		bitmap.setPixels(pixels, 0, width, x, y, width, height);
	}

	public void dispose()
	{
		if (owned)
			bitmap.recycle();
	}
}
