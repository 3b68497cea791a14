package com.ixmerix.wordzen;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.ixmerix.actors.Button2;
import com.ixmerix.actors.ButtonListener;

import java.util.HashSet;
import java.util.List;

/** Shared textures, fonts, sound effects and music. */
public final class GameAssets implements ButtonListener
{
	/**
	 * Field initializers have already loaded the textures, fonts, sounds and main music by the
	 * time this body runs.
	 */
	public GameAssets()
	{
		// Only the main music is set to loop here; the game over music is left as loaded.
		music.setLooping(true);
		gameOverMusic = Gdx.audio.newMusic(Gdx.files.getFileHandle("media/gameover.ogg", Files.FileType.Internal));
	}
	
	/** Slides the ad button in at the top of the stage if show is true, else at the bottom. */
	public final void showAd(Stage stage, boolean show)
	{
		// The button and its region are built once; later calls only reposition it and restart the
		// slide.
		boolean newButton = adButton == null;
		
		if(newButton)
		{
			Texture texture = GameSettings.adManager.allocate(true);
			int width = GameSettings.adManager.width, height = GameSettings.adManager.height;
			// The region spans adManager.width by adManager.height from the top-left corner of the
			// texture.
			TextureRegion region = new TextureRegion(texture, 0, 0, width, height);
			adButton = new Button2("_AdButton", region);
			// Drawn at 480 by 72.5 whatever the ad's pixel size, so it spans the same 480 width as
			// the frame pieces.
			adButton.width = 480;
			adButton.height = 72.5f;
			adButton.listener = this;
		}

		// Stops a slide still running, so the new MoveTo starts from the Y placed below.
		adButton.clearActions();
		if(show)
		{
			// Starts just above the stage and slides down until its top meets the stage top. E.g.
			// stage height 800: starts at 800, ends at 727.5.
			adTargetY = stage.height() - adButton.height;
			adButton.y = stage.height();
		}
		else
		{
			// Starts just below the stage and slides up to rest on its bottom edge.
			adTargetY = 0;
			adButton.y = -adButton.height;
		}
		
		adButton.action(MoveTo.$(0, adTargetY, 0.5f));
		
		// Added after any other actors already on the stage, so it is drawn over them.
		stage.addActor(adButton);
	}
	
	/** Forwards a click on the ad button to the ad manager. */
	@Override
	public final void clicked(Button2 button)
	{
		GameSettings.adManager.onAdClicked();
	}
	
	/** Moves the ad button to the end of other actors. */
	public final void moveAdToFront()
	{
		// Needs showAd to have put the button on a stage first; before that adButton or its parent
		// is null.
		Group parent = adButton.parent;
		List<Actor> actors = parent.getActors();
		
		int size = actors.size();
		int indexOfAd = actors.indexOf(adButton);
		// Moves the button to the last index one swap at a time, so the other actors keep their
		// order. E.g. 5 actors with the ad at 1: swaps 1-2, 2-3, 3-4.
		for(int i = indexOfAd; i != (size - 1); i++)
			parent.swapActor(i, i + 1);
	}
	
	/** Swaps in a new ad texture when one is available, and slides the ad button in again. */
	public final void refreshAd()
	{
		// Nothing to refresh until showAd has created the button.
		if(adButton != null)
		{
			Texture texture = GameSettings.adManager.allocate(false);

			// A null texture leaves the button and its position untouched.
			if(texture != null)
			{
				Gdx.app.log("GameLog", "Refreshing ad texture.");
				int width = GameSettings.adManager.width, height = GameSettings.adManager.height;
				// The button's existing region is edited in place, so no new button or region is
				// needed.
				TextureRegion region = adButton.region;
				region.texture = texture;
				region.width = width;
				region.height = height;
				
				adButton.clearActions();
				// Restarts the slide from the edge it came in from: 727.5 + 72.5 = 800 puts it
				// just above an 800 high stage; a target of 0 starts it below.
				if(adTargetY > 0)
					adButton.y = adTargetY + adButton.height;
				else
					adButton.y = -adButton.height;
				
				adButton.action(MoveTo.$(0, adTargetY, 0.5f));
			}
		}
	}
	
	/** Sets up the frames images with textures, create if necessary, and add to the given stage. */
	public final void addTopFrames(Stage stage)
	{
		// bottomFrame is the last piece built, so a null means none of the pieces exist yet.
		boolean newGraphics = bottomFrame == null;
		
		if(newGraphics)
		{
			int width = 0, height = 0;
			float top = stage.top();
			
			// Extra frame pieces for screens taller than 720, or tablets.
			if((top > 720) || (GameSettings.isTablet))
			{
				TextureRegion topFrameRegion = new TextureRegion(theme0Texture, 48, 54, 352, 81);
				topFrame800Left = new Image("_topFrame800Left", topFrameRegion);
				topFrame800Left.x = 0;
				topFrame800Left.y = 720;
				topFrame800Left.height = (height = 81);
				topFrame800Left.width = (width = 352);
				staticActors.add(topFrame800Left);
				
				topFrameRegion = new TextureRegion(theme0Texture, 48, 137, 128, 81);
				topFrame800Right = new Image("_topFrame800Right", topFrameRegion);
				// Starts where the 352 wide left piece ends; 352 + 128 = 480.
				topFrame800Right.x = 352;
				topFrame800Right.y = 720;
				topFrame800Right.height = height;
				topFrame800Right.width = 128;
				staticActors.add(topFrame800Right);
				
				if(top > 800)
				{
					// Screens taller than 800.
					float gap = 0;
					// Above 853 the strip stretches over everything above 800, e.g. height 1024
					// gives 224; otherwise it keeps its 54 pixel texture height.
					if(top > 853)
						gap = stage.height() - 800;
					else
						gap = 54; 
					
					topFrameRegion = new TextureRegion(theme0Texture, 179, 137, 240, 54);
					topFrame854Left = new Image("_topFrame854Left", topFrameRegion);
					topFrame854Left.x = 0;
					topFrame854Left.y = 800;
					topFrame854Left.height = gap;
					topFrame854Left.width = (width = 240);
					staticActors.add(topFrame854Left);
					
					topFrameRegion = new TextureRegion(theme0Texture, 179, 191, 240, 54);
					topFrame854Right = new Image("_topFrame854Right", topFrameRegion);
					// Two 240 wide halves make up 480.
					topFrame854Right.x = width;
					topFrame854Right.y = 800;
					topFrame854Right.height = gap;
					topFrame854Right.width = width;
					staticActors.add(topFrame854Right);
				}
			}
			
			//Standard frame images.
			TextureRegion topFrameRegion = new TextureRegion(theme0Texture, 25, 0, 429, 54);
			topFrameLeft = new Image("_topFrameLeft", topFrameRegion);
			topFrameLeft.x = 0;
			// Standard layout, bottom up: bottom 0 to 223, side strips 223 to 512 and 512 to 666,
			// top 666 to 720.
			topFrameLeft.y = 666;
			topFrameLeft.height = (height = 54);
			topFrameLeft.width = (width = 429);
			staticActors.add(topFrameLeft);
			
			topFrameRegion = new TextureRegion(theme0Texture, 404, 54, 51, 54);
			topFrameRight = new Image("_topFrameRight", topFrameRegion);
			// 429 + 51 = 480.
			topFrameRight.x = width;
			topFrameRight.y = 666;
			topFrameRight.height = height;
			topFrameRight.width = 51;
			staticActors.add(topFrameRight);
			
			TextureRegion middle1Region = new TextureRegion(theme0Texture, 25, 54, 20, 154);
			middle1FrameLeft = new Image("_middle1FrameLeft", middle1Region);
			middle1FrameLeft.x = 0;
			middle1FrameLeft.y = 512;
			middle1FrameLeft.height = (height = 154);
			middle1FrameLeft.width = (width = 20);
			staticActors.add(middle1FrameLeft);
			
			TextureRegion middle2Region = new TextureRegion(theme0Texture, 0, 0, 20, 289);
			middle2FrameLeft = new Image("_middle2FrameLeft", middle2Region);
			middle2FrameLeft.x = 0;
			middle2FrameLeft.y = 223;
			middle2FrameLeft.height = (height = 289);
			// width still holds 20 from the piece above; every side strip is 20 wide.
			middle2FrameLeft.width = width;
			staticActors.add(middle2FrameLeft);
			
			middle1Region = new TextureRegion(theme0Texture, 435, 109, 20, 154);
			middle1FrameRight = new Image("_middle1FrameRight", middle1Region);
			// 460 = 480 - 20, flush with the right edge.
			middle1FrameRight.x = 460;
			middle1FrameRight.y = 512;
			middle1FrameRight.height = 154;
			middle1FrameRight.width = width;
			staticActors.add(middle1FrameRight);
			
			middle2Region = new TextureRegion(theme0Texture, 460, 0, 20, 289);
			middle2FrameRight = new Image("_middle2FrameRight", middle2Region);
			middle2FrameRight.x = 460;
			middle2FrameRight.y = 223;
			middle2FrameRight.height = height;
			middle2FrameRight.width = width;
			staticActors.add(middle2FrameRight);
			
			TextureRegion bottomFrameRegion = new TextureRegion(theme0Texture, 0, 289, 480, 223);
			bottomFrame = new Image("_bottomFrame", bottomFrameRegion);
			bottomFrame.x = 0;
			bottomFrame.y = 0;
			bottomFrame.height = (height = 223);
			bottomFrame.width = (width = 480);
			staticActors.add(bottomFrame);
		}

		// The extra pieces exist only if the first call saw a tall screen or a tablet; later calls
		// reuse that result even on another stage.
		if(topFrame800Left != null)
		{
			stage.addActor(topFrame800Left);
			stage.addActor(topFrame800Right);
		}
		
		if(topFrame854Left != null)
		{
			stage.addActor(topFrame854Left);
			stage.addActor(topFrame854Right);
		}
		
		// Added in this order, so later pieces draw over earlier ones.
		stage.addActor(topFrameLeft);
		stage.addActor(topFrameRight);
		stage.addActor(middle1FrameLeft);
		stage.addActor(middle2FrameLeft);
		stage.addActor(middle1FrameRight);
		stage.addActor(middle2FrameRight);
		stage.addActor(bottomFrame);
	}
	
	/** Adds a new background to the given stage if necessary, or just the existing one. */
	public final void addBackground(Stage stage)
	{
		boolean newGraphics = background == null;
		
		if(newGraphics)
		{
			TextureRegion region = new TextureRegion(theme1Texture, 0, 256, 256, 256);
			background = new Image("_background", region);
			// 10 + 460 = 470 leaves a 10 pixel margin each side; it covers 215 to 675.
			background.x = 10;
			background.y = 215;
			background.width = background.height = 460;
			// Not touchable, so it does not receive touches meant for actors behind or over it.
			background.touchable = false;
			staticActors.add(background);
		}

		stage.addActor(background);
	}
	
	/** Adds grass to the given stage if necessary, or just the existing one. */
	public final void addGrass(Stage stage)
	{
		boolean newGraphics = grass == null;
		
		if(newGraphics)
		{
			TextureRegion region = new TextureRegion(theme1Texture, 0, 0, 480, 50);
			grass = new Image("_grass", region);
			grass.x = 0;
			grass.y = 80;
			grass.width = 480;
			grass.height = 50;
			grass.touchable = false;
			staticActors.add(grass);
		}
		
		stage.addActor(grass);
	}
	
	/** Releases the loaded textures, fonts, sounds and music. */
	public final void dispose()
	{
		// Call once; the released assets cannot be used afterwards.
		theme0Texture.dispose();
		theme1Texture.dispose();
		scoreBackgroundTexture.dispose();
		fontsAndButtonsTexture.dispose();
		spritesTexture.dispose();
		smallFont.dispose();
		normalFont.dispose();
		largeFont.dispose();
		hugeFont.dispose();
		selectTileSound.dispose();
		explosionSound.dispose();
		tileDropSound.dispose();
		tileRemoveSound.dispose();
		wordMatchedSound.dispose();
		wordFailedSound.dispose();
		obstacleBreakSound.dispose();
		music.dispose();
		gameOverMusic.dispose();
	}
	
	/** Starts the music. */
	public final void playMusic()
	{
		music.play();
	}
	
	/** On tablets, shifts the actors in the stage root down by 102. */
	public final void shiftActorsDown(Stage stage)
	{
		// Only tablets shift; elsewhere the call does nothing.
		if(GameSettings.isTablet == false)
			return;
		
		List<Actor> actors = stage.getRoot().getActors();
		int count = actors.size();
		
		for(int i = 0; i < count; i++)
		{
			Actor actor = actors.get(i);
			// The first call also moves the static actors; later calls skip them, so a static
			// piece is shifted by 102 once while other actors move on every call.
			if(pendingFirstShift || (staticActors.contains(actor) == false))
				actor.y -= 102;
		}
		
		pendingFirstShift = false;
	}
	
	/** Causes music to pause at the current playback position. */
	public final void pauseMusic()
	{
		music.pause();
	}
	
	/** Stops music from playing, causing it to be rewound. */
	public final void stopMusic()
	{
		music.stop();
	}
	
	/** Plays the game over music. */
	public final void playGameOverMusic()
	{
		gameOverMusic.play();
	}
	
	/** True until the first shift, which also moves the static actors. */
	boolean pendingFirstShift = true;
	
	/** Actors created here; after the first shift they are no longer moved. */
	protected HashSet staticActors = new HashSet();
	
	/** Background texture numero uno.
	 */
	public Texture theme0Texture = Gdx.graphics.newTexture(Gdx.files.getFileHandle("media/theme0.png", Files.FileType.Internal), 
			TextureFilter.Linear, TextureFilter.Linear, TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	
	/** Background texture numero dos.
	 */
	public Texture theme1Texture = Gdx.graphics.newTexture(Gdx.files.getFileHandle("media/theme1.png", Files.FileType.Internal), 
			TextureFilter.Linear, TextureFilter.Linear, TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	
	/** Background for score area.
	 */
	public Texture scoreBackgroundTexture = Gdx.graphics.newTexture(Gdx.files.getFileHandle("media/score_bg.png", Files.FileType.Internal), 
			TextureFilter.Linear, TextureFilter.Linear, TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	
	/** Fonts and buttons share the same texture.
	 */
	public Texture fontsAndButtonsTexture = Gdx.graphics.newTexture(Gdx.files.getFileHandle("media/fonts&buttons.png", Files.FileType.Internal), 
			TextureFilter.Linear, TextureFilter.Linear, TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	
	/** Sprite texture.
	 */
	public Texture spritesTexture = Gdx.graphics.newTexture(Gdx.files.getFileHandle("media/sprites.png", Files.FileType.Internal), 
			TextureFilter.Linear, TextureFilter.Linear, TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	
	/** Button showing the ad texture.
	 */
	public Button2 adButton;
	
	
	/** Holds the Y to move the ad to.
	 */
	protected float adTargetY;
	
	/** Small font.
	 */
	public BitmapFont smallFont = new BitmapFont(Gdx.files.getFileHandle("media/game-small.fnt", Files.FileType.Internal), fontsAndButtonsTexture, false);
	
	/** Normal size font.
	 */
	public BitmapFont normalFont = new BitmapFont(Gdx.files.getFileHandle("media/game-normal.fnt", Files.FileType.Internal), fontsAndButtonsTexture, false);
	
	/** Large font.
	 */
	public BitmapFont largeFont = new BitmapFont(Gdx.files.getFileHandle("media/game-large.fnt", Files.FileType.Internal), fontsAndButtonsTexture, false);
	
	/** Huge font.
	 */
	public BitmapFont hugeFont = new BitmapFont(Gdx.files.getFileHandle("media/game-huge.fnt", Files.FileType.Internal), fontsAndButtonsTexture, false);
	
	/** Image used as the background in the game.
	 */
	protected Image background;
	
	/** Left frame piece above 720.
	 */
	protected Image topFrame800Left;
	
	/** Right frame piece above 720.
	 */
	protected Image topFrame800Right;

	/** Left frame piece above 800.
	 */
	protected Image topFrame854Left;
	
	/** Right frame piece above 800.
	 */
	protected Image topFrame854Right;
	
	/** Standard frame graphics. */
	protected Image topFrameLeft,  		topFrameRight,
					middle1FrameLeft, 	middle1FrameRight,
					middle2FrameLeft, 	middle2FrameRight,
					bottomFrame;
	
	/** The grass image.
	 */
	protected Image grass;
	
	/** Looping background music.
	 */
	protected Music music = Gdx.audio.newMusic(Gdx.files.getFileHandle("media/easternthought.ogg", Files.FileType.Internal));
	
	/** The game over music.
	 */
	protected Music gameOverMusic;
	
	/** Played when a tile is selected.
	 */
	public Sound selectTileSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/select_tile.ogg", Files.FileType.Internal));
	
	/** Explosion sound.
	 */
	public Sound explosionSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/explosion.ogg", Files.FileType.Internal));
	
	/** A sound for dropping blocks.
	 */
	public Sound tileDropSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/tile_drop.ogg", Files.FileType.Internal)); 
	
	/** A sound for removing blocks.
	 */
	public Sound tileRemoveSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/tile_remove.ogg", Files.FileType.Internal)); 
	
	/** Played when an obstacle breaks. */
	public Sound obstacleBreakSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/obstacle_break.ogg", Files.FileType.Internal)); 
	
	/** Played when a word is matched.
	 */
	public Sound wordMatchedSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/word_matched.ogg", Files.FileType.Internal));
	
	/** Played when a word is not found.
	 */
	public Sound wordFailedSound = Gdx.audio.newSound(Gdx.files.getFileHandle("media/word_failed.ogg", Files.FileType.Internal));
}
