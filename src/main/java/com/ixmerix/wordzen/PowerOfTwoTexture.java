/*
 * State is shared between the Android side, which fills pixmap, width, height and updated, and the
 * game, which calls allocate to get a texture of the latest ad. init and onAdClicked only post
 * codes 0 and 1 to the handler, so the Android work runs on the handler's thread, not the
 * caller's.
 */
package com.ixmerix.wordzen;

import android.os.Handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

/**
 * Holds the latest ad as a pixmap, filled by the ad banner, and hands it to the game as a texture
 * whose sides are powers of two. Starting the ads and tapping the ad go to the Android handler.
 */
public final class PowerOfTwoTexture
{
	Handler handler;
	
	/** The ad's pixel size. */
	public int width, height;
	
	/** The ad's pixels. */
	public Pixmap pixmap;
	
	/** Set when a new ad was drawn into the pixmap. */
	public boolean updated;
	
	/** The texture last handed out; released when the next one is made. */
	private Texture texture;
	
	public PowerOfTwoTexture(Handler handler)
	{
		this.handler = handler;
	}
	
	/** Asks the Android handler to start the ads. */
	public final void init()
	{
		handler.sendEmptyMessage(0);
	}
	
	/** Asks the Android handler to open the ad on show. */
	public final void onAdClicked()
	{
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Returns a new texture holding the ad in its top-left width by height pixels when forced or
	 * when a new ad has arrived, else null. Before the first ad it holds nothing.
	 */
	public final Texture allocate(boolean force)
	{
		// Locked as the banner locks while drawing, so a half-drawn ad is not copied.
		synchronized(this)
		{
			if(!force && !updated)
				return null;
			
			// Cleared before copying, so an ad that arrives afterwards sets it again and is picked
			// up by the next call.
			updated = false;
			
			// The smallest power of two holding each side, e.g. 320 by 50 gives 512 by 64.
			int textureWidth = 1, textureHeight = 1;
			while(textureWidth < width)
				textureWidth <<= 1;
			while(textureHeight < height)
				textureHeight <<= 1;
			
			// Only the pixmap's own size is copied, into the top-left corner, so the padding up to
			// the power-of-two size holds no ad pixels.
			Pixmap pot = Gdx.graphics.newPixmap(textureWidth, textureHeight, Pixmap.Format.RGBA8888);
			if(pixmap != null)
				pot.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
			
			// Disposes the previous texture, so callers must stop using it once allocate returns a
			// new one.
			if(texture != null)
				texture.dispose();
			texture = Gdx.graphics.newTexture(pot, TextureFilter.Linear, TextureFilter.Linear, TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
			// The staging pixmap is freed once the texture holds its pixels.
			pot.dispose();
			
			return texture;
		}
	}
}
