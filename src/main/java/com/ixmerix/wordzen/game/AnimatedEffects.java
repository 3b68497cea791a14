package com.ixmerix.wordzen.game;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.ixmerix.actions.IntActionListener;
import com.ixmerix.actors.SpriteSheet;

import java.util.ArrayList;

/** Pooled sprite sheet effect animations. */
public final class AnimatedEffects implements Pool.PoolObjectFactory, IntActionListener
{
   /** Counter used to name new pooled sprites. */
   private int nextId = 0;

   /** Sprites that finished animating, waiting to be released. */
   private ArrayList finishedSprites = new ArrayList();

   /** The group holding the effect sprites. */
   private Group effectGroup = new Group("_AnimatedGroup");

   /** Effects texture. */
   private Texture texture;
   
   /** Large effect frames. */
   private TextureRegion largeFrames;
   
   /** Small effect frames. */
   private TextureRegion smallFrames;
   
   /** Pool of sprite sheets. */
   private Pool spritePool;

	/**
	 * Setup the sprite group and pool.
	 * @param parent The stage collection to append.
	 */
	public AnimatedEffects (Group parent, float x, float y)
	{
		// add the effect group
		effectGroup.x=x;
		effectGroup.y=y;
		parent.addActor (effectGroup);

		// load the effects texture
		texture=Gdx.graphics.newTexture (Gdx.files.getFileHandle("media/animated.png", Files.FileType.Internal), Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);

		// setup the texture frames
		largeFrames= new TextureRegion (texture, 0, 0, 500, 300);
		// The sheet is split by rows: large frames take the top 300 pixels and small frames the
		// 200 below, both 500 wide.
		smallFrames= new TextureRegion (texture, 0, 300, 500, 200);
		
		spritePool=new Pool (this, 18);

	}

	/** Release all sprites that finished animating back to the pool. */
	public final void releaseAll()
	{
		// anything to release?
		if (!finishedSprites.isEmpty())
		{
			int i;
			int l=finishedSprites.size();
			SpriteSheet s;
			
			// free each sprite
			for (i=0; i<l; i++)
			{
				// Only sprites reported through completed are here, so each freed sprite has
				// finished, and the next spawn may hand it out again.
				s= (SpriteSheet)finishedSprites.get (i);
				
				spritePool.free (s);
				effectGroup.removeActor (s);
			}
			
			// clear the list
			finishedSprites.clear();
		}
	}
	
	/**
	 * Display the large effect.
	 * @param x The x location where the effect should appear.
	 * @param y The y location where the effect should appear.
	 */
	public final void spawnLarge (float x, float y)
	{
		// grab a sprite
		SpriteSheet s= (SpriteSheet)spritePool.newObject();

		// Pooled sprites are reused, so sheet, frame and position are reset on every spawn.
		s.setSheet (largeFrames, 3);
		s.setFrame (0);
		s.x=x;
		s.y=y;
		
		// animate, and get notified when done
		s.animateToFrame (14, this);
		
		effectGroup.addActor (s);		
	}

	/** Capture a completed callback, queue the sprite for release. */
	@Override
	public final void completed (SpriteSheet s)
	{
		// The sprite is only queued here, and leaves the group and returns to the pool when
		// releaseAll runs.
		finishedSprites.add (s);
	}

	/** Cleanup the texture for the animated effects. */
	public final void disposeTexture() { texture.dispose(); }

	/** Create a new sprite sheet for the pool. */
	@Override
	public final Object createObject()
	{
		// Each created sprite gets a distinct name from the counter, e.g. "_Animated0", then
		// "_Animated1".
		final SpriteSheet sheet = new SpriteSheet("_Animated" + Integer.toString(nextId++));

		// do not give touch events
		sheet.width = 128;
		sheet.height =128;
		// Untouchable effects never take hits, so touches reach the actors beneath them.
		sheet.touchable = false;
		
		return sheet;
	}

	/**
	 * Display the small effect.
	 * @param x The x location where the effect should appear.
	 * @param y The y location where the effect should appear.
	 */
	public final void spawnSmall (float x, float y)
	{
		// grab a sprite
		SpriteSheet s= (SpriteSheet)spritePool.newObject();

		s.setSheet (smallFrames, 2);
		s.setFrame (0);
		s.x=x;
		s.y=y;
		
		s.animateToFrame (10, this);

		effectGroup.addActor (s);
	}

}
