package com.ixmerix.wordzen.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.ixmerix.actions.FallAction;
import com.ixmerix.wordzen.GameSettings;

/** A single letter tile. */
public final class LetterTile extends Actor
{
	/** The pointer that is currently selecting, -1 when none. */
	protected static int touchPointer=-1;
   
   /** Receiver of the touch events. */
   protected LetterBoard listener;

   /** The move action associated with the tile. */
   protected FallAction moveAction;

   /** Maintain the tile's destination, to avoid moving more frequently than is needed. */
   public float targetY=0;

   /** If set, this tile will be suppressed from being drawn. */
   protected boolean renderSuppressed=false;

   /** If disabled, the tile will be invisible and won't receive touch events. */
   protected boolean enabled=true;

   /** Reusable color object to provide a special secondary highlight. */
   protected Color glowColor=new Color(0,0,0,1);

   /** The letter displayed on the tile. */
   protected char letter;

   /** The source coordinates of the tile and of the letter in their sheets. */
   protected int sheetX,sheetY,letterX,letterY;

   /** The draw index a letter tile represents. */
   protected int tileIndex;

   /** The texture region composed of the tiles. */
   protected final TextureRegion tileSheet;

   /** The texture region composed of the letters. */
   protected final TextureRegion letterSheet;
   
   /** Color used to draw a highlighted letter. */
   protected static final Color highlightColor=new Color (0.4f, 1, 0.4f, 1);
   
	/**
	 * Setup the tile.
	 * @param name Actor name.
	 * @param tiles The tile sheet.
	 * @param letters The letter sheet.
	 * @param listener Receiver of the touch events.
	 */
	public LetterTile (String name, TextureRegion tiles, TextureRegion letters, LetterBoard listener)
	{
		super (name);

		this.tileSheet=tiles;
		this.letterSheet=letters;
		this.listener=listener;
		
	   // The origin is the center of the 64 by 64 tile, so scaling and rotation pivot about its
	   // middle.
	   originX=32;
	   originY=32;
	   width=64;
	   height=64;
	   
	   // all pooled blocks start fully transparent
	   color.a=0;
	}
	
	/** Return the current tile's letter. */
	public final char getLetter() { return letter; }
	
	/**
	 * Move the tile to a target y position with a fall action.
	 * @param targetPixel The pixel to move to.
	 * @param delay Number of seconds to wait at the current location before moving.
	 * @param surface The tile to land on.
	 */
	public final void slideTo (float targetPixel, float delay, LetterTile surface)
	{
		// re-targeting?
		if (isMoving())
		{
			// A moving tile keeps its current fall action and only gets a new end and surface; the
			// delay is not applied again.
			moveAction.setEndY(targetPixel);
			moveAction.setSurface(surface);

		}
		// starting a new action...
		else
		{
			// A new fall waits out the delay first, and targetY is set below in both branches, so
			// isMoving reports true at once unless targetPixel equals the current y.
			moveAction=FallAction.obtain (targetPixel, GameSettings.blockFallGravity, listener);
			moveAction.setSurface(surface);

			// schedule the fall after the delay
			action(Delay.$(moveAction, delay));
		}
		
		// the tile is processing the action, update to the latest target
		targetY=targetPixel;
	}

	/**
	 * Pass in the letter index (26 is the wildcard), and update the letter source coordinates.
	 * @param index The letter index.
	 */
	public final void setLetter (int index)
	{
		// Index 26 is shown as '?', and 0 to 25 map to 'a' to 'z', e.g. 2 gives 'c'.
		if (index==26) letter='?';
		else letter=(char)(index + 'a');

		// Letters sit in 64 pixel cells read row by row; on a 512 wide sheet there are 8 columns,
		// so index 10 is column 2, row 1, at offset (128, 64).
		int cols=letterSheet.width / 64;
		int col=index % cols;
		int row=index / cols;

		letterX=(col * 64)+letterSheet.x;
		letterY=(row * 64)+letterSheet.y;
	}

	/** Draw the tile offset by the given position, with a highlighted letter. */
	public final void drawAt (SpriteBatch batch, float newX, float newY)
	{
		// draw the tile with the letter overlay
		if (enabled)
		{
			// The given position is an offset added to the tile's own x and y.
			newX += x;
			newY += y;
			
			batch.draw(tileSheet.texture, newX, newY, originX, originY, width, height, scaleX, scaleY, rotation, sheetX, sheetY, 64, 64, Color.WHITE, false, false);

			// only tile types 0 to 4 have a letter
			if (tileIndex<=4) batch.draw(letterSheet.texture, newX, newY, originX, originY, width, height, scaleX, scaleY, rotation, letterX, letterY, 64, 64, highlightColor, false, false);
		}
	}
	
	/** Draw a tile with a specific tint. */
	public final void drawTinted (SpriteBatch batch, float x, float y, float size, Color tint)
	{
		// The size is the drawn width and height in pixels, so 64 draws at
		// full size, and origin and rotation are not applied.
		batch.draw(tileSheet.texture, x, y, size, size, sheetX, sheetY, 64, 64, Color.WHITE, false, false);

		// only tile types 0 to 4 have a letter
		if (tileIndex<=4) batch.draw(letterSheet.texture, x, y, size, size, letterX, letterY, 64, 64, tint, false, false);		
	}

	/** Suppress drawing of the tile. */
	public final void setSuppressed(boolean suppressed) { renderSuppressed=suppressed; }

	/** Get the active tile index. */
	public final int getTileIndex() { return tileIndex; }
	
	/** Pass in the tile type, and update the source coordinates. */
	public final void setTileIndex (int tile)
	{
		// Tile cells use the same row-by-row 64 pixel grid as the letters.
		tileIndex=tile;
		
		int cols=tileSheet.width / 64;
		int col=tile % cols;
		int row=tile / cols;
		
		sheetX=tileSheet.x+(col * 64);
		sheetY=tileSheet.y+(row * 64);
	}
   
   /**
    * Enable the tile, or disable it and fade it out.
    * @param state When true, the tile is enabled.
    */
   public final void setEnabled(boolean state)
   {
      // Color alpha has two roles: while enabled it sets the glow strength, so enabling starts
      // with no glow, and while disabled it is the fade, which starts fully opaque.
      enabled = state;
      if (state) {
         color.a=0;
      }
      else {
         color.a=1; action(FadeOut.$(GameSettings.tileFadeDuration));
      }
   }
   
   /** Report on whether the tile is can be interacted with or not. */
   public final boolean isEnabled() { return enabled; }

	/** If the tile has not reached its target, it counts as moving. */
	public final boolean isMoving() { return y!=targetY; }

	/** Report on when a tile has faded out, so we can advance. */
	public final boolean isFadedOut() { return (!enabled && color.a==0); }
	
   /** Only consider an event a hit if the tile is enabled and the point is inside it. */
   @Override
   public final Actor hit (float x, float y)
   {
      // Edges are exclusive, so a point exactly on the border is not a hit.
      if (!enabled) return null;
      else return ((x>0 && x<width && y>0 && y<height) ? this : null);
   }
   
   /**
    * Draw the tile, letter, and optional glow.
    * @param batch The current batch to write to.
    */
   @Override
   public final void render (SpriteBatch batch)
   {
      // Suppression overrides every other state, including a fade in progress.
      if (renderSuppressed) {
         return;
      }

      // handle the disabled case for a fade out, draw the tile with the same color for the fade in place
      if (!enabled) {
         // A disabled tile and its letter are drawn with the fading color, and nothing is drawn
         // once alpha reaches 0.
         if (color.a > 0) {
            batch.draw(tileSheet.texture, x, y, width, height, sheetX, sheetY, 64, 64, color, false, false);

            // only tile types 0 to 4 have a letter
            if (tileIndex<=4) batch.draw(letterSheet.texture, x, y, width, height, letterX, letterY, 64, 64, color, false, false);
         }
      }
      // in play
      else
      {
         if (scaleX==1.0f && scaleY==1.0f)
            batch.draw(tileSheet.texture, x, y, width, height, sheetX, sheetY, 64, 64, Color.WHITE, false, false);
         else batch.draw(tileSheet.texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, sheetX, sheetY, 64, 64, Color.WHITE, false, false);

         // when color is active, secondary highlight is added
         if (color.a > 0) {
            // The glow is secondaryColor scaled by alpha, so alpha 0.5 adds the glow at half
            // strength.
            glowColor.set(GameSettings.secondaryColor);
            glowColor.mul(color.a);

            // switch to additive
            batch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE);

            // draw the glow on top of the tile
            if (scaleX == 1 && scaleY == 1) {
               batch.draw(tileSheet.texture, x, y, width, height, sheetX, sheetY, 64, 64, glowColor, false, false);
            }
            else {
               batch.draw(tileSheet.texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, sheetX, sheetY, 64, 64, glowColor, false, false);
            }

            // back to standard
            batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
         }

         // The letter is drawn after the additive glow, so the glow never brightens it.
         if (tileIndex<=4) {
            if (scaleX==1.0f && scaleY==1.0f)
               batch.draw(letterSheet.texture, x, y, width, height, letterX, letterY, 64, 64, Color.WHITE, false, false);
            else batch.draw(letterSheet.texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation, letterX, letterY, 64, 64, Color.WHITE, false, false);
         }
      }
   }

	/**
	 * A pressed down point counts as a hit if it is inside the bounds, and starts a selection.
	 * @param x The local x coordinate.
	 * @param y The local y coordinate.
	 * @param pointer The touch pointer index.
	 */
	@Override
	protected final boolean touchDown(float x, float y, int pointer)
	{
		// the tile must be enabled, not moving, and not of tile type 12
		if (!enabled || this.y!=targetY || tileIndex==12) return false;

		// we just want some part of the box to be touched at this point
		if (x > 0 && y > 0 && x < width && y < height)
		{
			// another pointer was selecting, submit its selection
			if (touchPointer!=-1 && touchPointer!=pointer)
			{
				// touchPointer is static and shared by all tiles, so a second finger submits the
				// first finger's selection before taking over.
				listener.submitSelection();
			}
				
			// this pointer gets active control
			touchPointer=pointer;

			// Returning true below consumes the event.
			listener.startSelection(this, x, y);
			
			return true;

		}

		return false;
	}

	/**
	 * Dragging over a tile with the active pointer can extend the selection.
	 * @param x The local x coordinate.
	 * @param y The local y coordinate.
	 * @param pointer The touch pointer index.
	 * @return Whether the touch will be consumed and will not propagate.
	 */
	@Override
	protected final boolean touchDragged(float x, float y, int pointer)
	{
		// the tile must be enabled and not moving, and we need to be the active pointer
		if (!enabled || this.y!=targetY || touchPointer!=pointer) return false;

		// we just want some part of the box to be touched at this point
		if (x > 0 && y > 0 && x < width && y < height)
		{
			// The board decides whether the drag extends the selection and is consumed.
			return listener.extendSelection(this, x, y);
		}

		return false;
	}

	/**
	 * Releasing the active pointer over an enabled tile at rest submits the selection and consumes
	 * the event.
	 */
	@Override
	protected final boolean touchUp (float x, float y, int pointer)
	{
		// the tile must be enabled and not moving, and we need to be the active pointer
		if (!enabled || this.y!=targetY || touchPointer!=pointer) return false;
		
		// submit the selected word
		listener.submitSelection();

		return true;
	}

}
