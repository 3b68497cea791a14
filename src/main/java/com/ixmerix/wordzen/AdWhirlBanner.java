/*
 * Subclasses an AdWhirl layout so that each new ad view is drawn off-screen into an ARGB bitmap
 * whose pixels back the game's ad texture pixmap. pushSubView lays the view out at its
 * layout-param size. It remakes the bitmap and pixmap only when that size changes, then redraws
 * under a lock on game.adTexture and sets its updated flag. hide and show pass visibility changes
 * to the layout.
 */
package com.ixmerix.wordzen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;
import com.badlogic.gdx.Gdx;

final class AdWhirlBanner extends AdWhirlLayout
{
	public AdWhirlBanner(WordZenAndroid game, Activity activity, String keyAdWhirl)
	{
		super(activity, keyAdWhirl);
		this.game = game;
	}

	final WordZenAndroid game;
	ViewGroup parentView;
	Canvas adCanvas = new Canvas();
	Bitmap adBitmap;
	
	public final void hide()
	{
		onWindowVisibilityChanged(View.GONE);
	}
	
	public final void show()
	{
		onWindowVisibilityChanged(View.VISIBLE);
	}

	/** Renders the new ad view into a bitmap that backs the ad texture. */
	@Override
	public final void pushSubView(ViewGroup parent)
	{
		super.pushSubView(parent);
		
		parentView = parent;

		measure(getLayoutParams().width, getLayoutParams().height);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		int newWidth = getWidth(), newHeight = getHeight();
		
		// Recreate the bitmap and pixmap when the ad size changes.
		if((adBitmap == null) || ((newWidth != adBitmap.getWidth()) || (newHeight != adBitmap.getHeight())))
		{
			if(adBitmap != null)
			{
				// The old bitmap is recycled before a bitmap of the new size replaces it.
				adBitmap.recycle();
			}
			adBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
			game.adTexture.width = newWidth;
			game.adTexture.height = newHeight;
			
			if(game.adTexture.pixmap != null)
			{
				game.adTexture.pixmap.dispose();
			}
			game.adTexture.pixmap = Gdx.graphics.newPixmap(adBitmap);
			adCanvas.setBitmap(adBitmap);
		}	

		Gdx.app.log("GameLog", "Copying new ad to bitmap.");
		// Erase, draw and flag happen under one lock, so a reader that also locks adTexture never
		// sees a half-drawn ad.
		synchronized(game.adTexture)
		{
			adBitmap.eraseColor(Color.TRANSPARENT);
			this.draw(adCanvas);
			game.adTexture.updated = true;
		}
	}
}
