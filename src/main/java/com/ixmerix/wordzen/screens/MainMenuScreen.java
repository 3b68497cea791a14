/*
 * Builds and runs the main menu: a vertically scrollable page of buttons and credits, and a
 * difficulty page that slides in from the right. The drag pad reports presses and drags, which
 * move the main page directly and record velocity. After release, preUpdate keeps the page gliding
 * with decaying speed, clamped to the range fixed in setup. Button taps arrive through clicked,
 * which swaps pages with 0.2 s moves, starts a game in a chosen mode, toggles sound or calls out
 * to platform and local settings. When a page's slide-out move ends, finished disables that page.
 */
package com.ixmerix.wordzen.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.ixmerix.actions.MoveToAction;
import com.ixmerix.actions.MoveToListener;
import com.ixmerix.actors.ClipGroup;
import com.ixmerix.actors.DragPad;
import com.ixmerix.actors.Label;
import com.ixmerix.actors.PadListener;
import com.ixmerix.actors.TextButton;
import com.ixmerix.actors.TextButtonListener;
import com.ixmerix.wordzen.GameAssets;
import com.ixmerix.wordzen.GameSettings;

public final class MainMenuScreen extends BaseScreen implements MoveToListener, PadListener, TextButtonListener {
	private ClipGroup mainPage;
	private ClipGroup newGamePage;
	private Image logo;
	private DragPad draggable;
	private TextButton easyButton;
	private TextButton normalButton;
	private TextButton hardButton;
	private TextButton backButton;
	private TextButton newGameButton;
	private TextButton localScoreButton;
	private TextButton globalScoreButton;
	private TextButton scoreloopButton;
	private TextButton muteButton;
	private TextButton helpButton;
	private TextButton exitButton;
	private Image arrowUp;
	private Image arrowDown;
	private Label creditTitle;
	private Label credits;
	
	/**
	 * The page y and the touch y captured at press time; each drag places the page at dragOrigin
	 * plus the distance moved since the press.
	 */
	private float dragOrigin;
	private float touchOrigin;
	private float lastTouchY;
	/**
	 * Bounds for mainPage.y, set once in setup: the page's settled starting y, and 900 above it.
	 */
	private float minScrollY;
	private float maxScrollY;
	/**
	 * Holds pixels per drag event while dragging and pixels per second after release; zero means
	 * no glide is running.
	 */
	private float scrollVelocity = 0f;
	private boolean dragging = false;
	private boolean muted;

	public MainMenuScreen(GameAssets game) {
		super(game);
	}

	/**
	 * Places buttons in a column 90 px apart going down from baseY, centred across the stage: x
	 * 112 plus half the 256 width gives 240, the middle of the 480-wide stage. For index 6 with
	 * baseY 518, y is 518 - 540 = -22. The origin is set to the button's centre.
	 */
	private TextButton createButton(String name, String label, int index, TextureRegion image, BitmapFont font, float baseY) {
		TextButton button = new TextButton(name, image, font);
		button.alignment = HAlignment.CENTER;
		button.textColor.set(0f,0f,0f,1f);
		button.width = 256f;
		button.height = 64f;
		button.originX = 128;
		button.originY = 32;
		button.x = 112;
		button.y = baseY - index * 90f;
		button.pressedScale = 0.95f;
		button.setText(label);
		button.listener = this;
				
		return button;
	}
	
	/**
	 * Same column layout as createButton but with an icon and a fixed base of 518, so icon and
	 * plain buttons on the main page share one column; callers set the icon offsets afterwards.
	 */
	private TextButton createIconButton(String name, String label, int index, TextureRegion image, TextureRegion icon, BitmapFont font) {
		TextButton button = new TextButton(name, image, icon, font);
		button.alignment = HAlignment.CENTER;
		button.textColor.set(0f,0f,0f,1f);
		button.width = 256f;
		button.height = 64f;
		button.originX = 128;
		button.originY = 32;
		button.x = 112;
		button.y = 518f - index * 90f;
		button.pressedScale = 0.95f;
		button.setText(label);
		button.listener = this;
				
		return button;
	}	
	
	private void updateMuteButton(boolean muted) {
		// the mute icon region is narrower while muted
		muteButton.secondIcon.width = muted ? 27 : 46;
		muteButton.secondIconWidth = muteButton.secondIcon.width;
	}
	
	/**
	 * Difficulty-page layout: white raised text, a 42x42 second icon at offset (224, -14) and a
	 * column based at y 550. The back button is also built at base 550, so the four rows sit at
	 * 550, 460, 370 and 280.
	 */
	private TextButton createWideButton(String name, String label, int index, TextureRegion image, TextureRegion icon, BitmapFont font) {
		TextButton button = new TextButton(name, image, icon, font);
		button.alignment = HAlignment.CENTER;
		button.textColor.set(1f,1f,1f,1f);
		button.width = 256f;
		button.height = 64f;
		button.originX = 128;
		button.originY = 32;
		button.iconOffsetX = 224f;
		button.iconOffsetY = -14f;
		button.secondIconHeight = 42;
		button.secondIconWidth = 42;
		button.x = 112;
		button.y = 550f - index * 90f;
		button.pressedScale = 0.95f;
		button.setText(label);
		button.raiseText();
		button.listener = this;
				
		return button;
	}	
	
	@Override
	public final void released() {
		// While dragging, velocity holds pixels moved per drag event. Dividing by the frame time
		// turns it into pixels per second for the fling in preUpdate; 12 px at 1/60 s gives 720
		// px/s.
		float delta = Gdx.graphics.getDeltaTime();
		scrollVelocity /= delta;
		dragging = false;
	}

	@Override
	public final void pressed(float x, float y) {
		dragging = true;
		// Velocity is reset on press, so a tap without a drag leaves zero to fling after release.
		dragOrigin = mainPage.y;
		touchOrigin = y;
		lastTouchY = y;
		scrollVelocity = 0f;
	}
	
	@Override
	public final void finished(Actor actor) {
		// Only page slide-out moves are created with this screen as listener, so the actor here is
		// always one of the two pages.
		ClipGroup clipGroup = (ClipGroup) actor;
		clipGroup.enabled = false;
	}

	@Override
	public final void clicked(TextButton button) {
		// The tap sound plays before any toggle, and unmuting plays it in its own branch, so each
		// tap on mute gives exactly one sound in either direction.
		if (!muted) {
			game.selectTileSound.play();
		}

		if (button == newGameButton) {
			// While the ad hides, inTransition makes BaseScreen act only the ad button. preUpdate
			// clears the flag once the ad reports hidden.
			if (GameSettings.localSettings.canQuit()) {
				GameSettings.localSettings.onHide();

				// the stage is paused until the ad has finished hiding
				GameSettings.localSettings.onShow();
				inTransition = true;
			}

			// Clearing first stops a move left over from an earlier tap, so it cannot fight the
			// new one.
			newGamePage.clearActions();
			newGamePage.action(MoveTo.$(0, newGamePage.y, 0.2f));
			
			mainPage.clearActions();
			// The main page gets the listener so finished disables it once it reaches x -480; the
			// incoming page's move has none.
			mainPage.action(MoveToAction.obtainWithListener(-480, mainPage.y, 0.2f, this));

			// Input goes to the difficulty page only, so drags cannot scroll the main page while
			// it is off screen.
			draggable.touchable = false;
			mainPage.touchable = false;
			newGamePage.touchable = true;
			newGamePage.enabled = true;
			
			arrowUp.clearActions();
			arrowDown.clearActions();
			// The arrows are stage actors, not page children, so they are moved 480 from their
			// place at x 392 to leave with the main page.
			arrowUp.action(MoveTo.$(392 - 480, arrowUp.y, 0.2f));
			arrowDown.action(MoveTo.$(392 - 480, arrowDown.y, 0.2f));
		} else if (button == backButton) {
			mainPage.clearActions();
			mainPage.action(MoveTo.$(0, mainPage.y, 0.2f));
			
			newGamePage.clearActions();
			newGamePage.action(MoveToAction.obtainWithListener(480, newGamePage.y, 0.2f, this));
			
			// Back re-enables the main page directly, because finished disabled it after it slid
			// out and its slide-in carries no listener.
			draggable.touchable = true;
			mainPage.touchable = true;
			mainPage.enabled = true;
			newGamePage.touchable = false;

			arrowUp.clearActions();
			arrowDown.clearActions();
			arrowUp.action(MoveTo.$(392, arrowUp.y, 0.2f));
			arrowDown.action(MoveTo.$(392, arrowDown.y, 0.2f));
		} else if (button == easyButton) {
			// Modes 0, 1 and 2 match the easy, normal and hard buttons; the static mode is set
			// before the screen switch.
			GameSettings.gameMode = 0;
			screenManager.setScreen("Game");
		} else if (button == normalButton) {
			GameSettings.gameMode = 1;
			screenManager.setScreen("Game");
		} else if (button == hardButton) {
			GameSettings.gameMode = 2;
			screenManager.setScreen("Game");
		} else if (button == globalScoreButton) {
			GameSettings.platformHandler.showGlobalScore();
		} else if (button == localScoreButton) {
			GameSettings.platformHandler.showLocalScore();
		} else if (button == scoreloopButton) {
			GameSettings.platformHandler.showScoreloop();
		} else if (button == muteButton) {
			muted = !muted;
			
			// Saving the state first makes it the value setup reads the next time the menu is
			// entered.
			GameSettings.localSettings.setMuted(muted);
			updateMuteButton(muted);
			
			if (muted) {
				game.pauseMusic();
			} else {
				game.playMusic();
				game.selectTileSound.play();
			}
		} else if (button == helpButton) {
			GameSettings.localSettings.showHelp();
		} else if (button == exitButton) {
			GameSettings.localSettings.quit();
		}
	}
	
	@Override
	public final void dragged(float x, float y) {
		// Velocity is the last step only: touches at 300 then 312 give 12, so a fling follows the
		// final movement of the drag, not its average.
		scrollVelocity = y - lastTouchY;
		lastTouchY = y;

		// Position is taken from the press, not summed per event: press at y 400 with the page at
		// 0, then drag to 460, and the page is at 60 whatever events came between.
		mainPage.y = dragOrigin + (y - touchOrigin);

		// Past a bound the page is pinned and the arrow for that end dims to 0.2; inside the range
		// both arrows show fully.
		if (mainPage.y < minScrollY) {
			mainPage.y = minScrollY;
			arrowUp.color.a = 0.2f;
		} else if (mainPage.y > maxScrollY) {
			mainPage.y = maxScrollY;
			arrowDown.color.a = 0.2f;
		} else {
			arrowUp.color.a = 1f;
			arrowDown.color.a = 1f;
		}
	}
	
	@Override
	public final void setup() {
		// Actors draw in the order they are added, so the pages and arrows draw over the
		// background and drag pad, and whatever addTopFrames and addGrass add draws over the
		// pages.
		game.addBackground(stage);
		
		Texture sprite = game.theme1Texture;		
		Texture tiles = game.fontsAndButtonsTexture;
		BitmapFont font = game.normalFont;		

		//load 4 button images
		TextureRegion[] buttonImages = new TextureRegion[4];
		// Four 256x64 button images stacked in one column of the shared texture; the buttons reuse
		// them in turn.
		buttonImages[0] = new TextureRegion(tiles, 256, 256, 256, 64);
		buttonImages[1] = new TextureRegion(tiles, 256, 320, 256, 64);
		buttonImages[2] = new TextureRegion(tiles, 256, 384, 256, 64);
		buttonImages[3] = new TextureRegion(tiles, 256, 448, 256, 64);
		
		/**
		 * Draggable
		 */
		draggable = new DragPad("_draggie");
		draggable.listener = this;
		// The drag pad spans x 16 to 464 and y 223 to 671, and it is added before the pages, so
		// they sit above it.
		draggable.width = 480 - 16*2;
		draggable.height = 448;
		draggable.x = 16;
		draggable.y = 223;
		stage.addActor(draggable);

		
		/**
		 * Main Menu
		 */
		mainPage = new ClipGroup("_mainPage");
		stage.addActor(mainPage);


		TextureRegion titleRegion = new TextureRegion(sprite, 0, 52, 366, 74);
		Image title = new Image("_title", titleRegion);
		title.x = 55;
		title.y = 580 + 2;
		title.touchable = false;
		mainPage.addActor(title);
		

		TextureRegion scoreIconRegion = new TextureRegion(tiles, 128, 89, 47, 30);
		TextureRegion muteRegion = new TextureRegion(tiles, 186, 203, 46, 46);		
		
		newGameButton = createButton("_newGame", "NEW GAME", 0, buttonImages[0], font, 518f);
		mainPage.addActor(newGameButton);

		globalScoreButton = createIconButton("_globalScore", "GLOBAL SCORE", 1, buttonImages[1], scoreIconRegion, font);
		globalScoreButton.iconOffsetX = 216f;
		globalScoreButton.iconOffsetY = -7f;
		mainPage.addActor(globalScoreButton);

		localScoreButton = createButton("_localScore", "LOCAL SCORE", 2, buttonImages[2], font, 518f);
		mainPage.addActor(localScoreButton);

		scoreloopButton = createIconButton("_scoreloop", "SCORELOOP", 3, buttonImages[3], scoreIconRegion, font);
		scoreloopButton.iconOffsetX = 216f;
		scoreloopButton.iconOffsetY = -7f;
		mainPage.addActor(scoreloopButton);

		muteButton = createIconButton("_mute", "MUTE", 4, buttonImages[0], muteRegion, font);
		muteButton.iconOffsetX = 216f;
		muteButton.iconOffsetY = -15f;
		mainPage.addActor(muteButton);

		helpButton = createButton("_help", "HELP", 5, buttonImages[1], font, 518f);
		mainPage.addActor(helpButton);

		exitButton = createButton("_exit", "EXIT", 6, buttonImages[2], font, 518f);
		mainPage.addActor(exitButton);

		creditTitle = new Label("_creditTitle", font, Color.BLACK);
		creditTitle.x = 240;
		// Credits hang below the exit button in page coordinates: the title at -22 - 80 = -102,
		// the logo at -102 - 122 = -224 and the credit text at -278.
		creditTitle.y = exitButton.y - 80f;
		creditTitle.alignment = HAlignment.CENTER;
		creditTitle.setText("CREDITS");
		mainPage.addActor(creditTitle);

		TextureRegion logoRegion = new TextureRegion(tiles, 128, 0, 100, 88);
		logo = new Image("_logo", logoRegion);
		logo.x = 190;
		logo.y = creditTitle.y - 88f - 34f;
		mainPage.addActor(logo);

		font = game.smallFont;
		credits = new Label("_credits", font, Color.BLACK);
		credits.x = 240;
		credits.y = logo.y - 54f;
		credits.alignment = HAlignment.CENTER;
		credits.setText("::Programmer::\n" +
		"Jordan Reyes\n\n" +
		"::Artist::\n" +
		"Sam Whitfield\n\n" +
		"::Sounds::\n" +
		"freesound.org\n\n" +
		"::Musics::\n" +
		"Morgan Blake"
		);
		mainPage.addActor(credits);

		
		/**
		 * Arrows
		 */
		TextureRegion arrowUpRegion = new TextureRegion(sprite, 493, 0, 19, 29);
		arrowUp = new Image("_arrowUp", arrowUpRegion);
		arrowUp.touchable = false;
		// The up arrow starts dim, matching the dimming that dragged applies at the lower bound,
		// where the page starts.
		arrowUp.color.a = 0.2f;
		arrowUp.y = 522;
		arrowUp.x = 392;
		stage.addActor(arrowUp);

		TextureRegion arrowDownRegion = new TextureRegion(sprite, 493, 29, 19, 29);
		arrowDown = new Image("_arrowDown", arrowDownRegion);
		arrowDown.touchable = false;
		arrowDown.y = 274;
		arrowDown.x = 392;
		stage.addActor(arrowDown);
		
		/**
		 * New Game
		 */
		newGamePage = new ClipGroup("_newGamePage");
		// The difficulty page waits one stage width to the right, disabled and untouchable, until
		// New Game slides it to x 0.
		newGamePage.x = 480;
		newGamePage.enabled = false;
		newGamePage.touchable = false;
		stage.addActor(newGamePage);
		
		font = game.largeFont;
		Texture icons = game.spritesTexture;
		
		/**
		 * Icons
		 */
		TextureRegion easyIconRegion = new TextureRegion(icons, 128, 384, 64, 64);		
		TextureRegion mediumIconRegion = new TextureRegion(icons, 192, 384, 64, 64);		
		TextureRegion hardIconRegion = new TextureRegion(icons, 64, 384, 64, 64);		

		easyButton = createWideButton("_easyGame", "EASY", 0, buttonImages[3], easyIconRegion, font);
		newGamePage.addActor(easyButton);

		normalButton = createWideButton("_normalGame", "NORMAL", 1, buttonImages[1], mediumIconRegion, font);
		newGamePage.addActor(normalButton);

		hardButton = createWideButton("_hardGame", "HARD", 2, buttonImages[0], hardIconRegion, font);
		newGamePage.addActor(hardButton);

		backButton = createButton("_back", "BACK", 3, buttonImages[2], game.normalFont, 550f);
		newGamePage.addActor(backButton);
		

		game.addTopFrames(stage);
		game.addGrass(stage);
		game.shiftActorsDown(stage);
		
		mainPage.clipping = true;
		// The corners are read after shiftActorsDown, so clipping follows the drag pad's final
		// place.
		mainPage.cornerA.set(draggable.x, draggable.y);
		mainPage.cornerB.set(draggable.x + draggable.width, draggable.y + draggable.height);
		
		game.showAd(stage, false);
		
		// The bounds are taken after all layout calls, so the lower bound is the page's settled y;
		// the upper bound leaves 900 px of travel.
		minScrollY = mainPage.y;
		maxScrollY = minScrollY + 100.0f + 800.0f;

		// Sound state is read from settings on each setup, so the icon and music follow what was
		// last saved.
		muted = GameSettings.localSettings.isMuted();
		if (!muted) {
			game.playMusic();
		}
		updateMuteButton(muted);
	}

	@Override
	public final void postRender() {
	}
	
	@Override
	public final void preUpdate(Application app) {
		// While the ad transition runs, gliding waits. The flag clears once settings report the ad
		// hidden, and BaseScreen resumes acting the stage in that same frame.
		if(inTransition){
			if(GameSettings.localSettings.isAdHidden()){
				inTransition=false;
			}
		} else if (!dragging && scrollVelocity != 0f) {
			float delta = Gdx.graphics.getDeltaTime();

			// Same 1/30 s cap as BaseScreen, so one slow frame moves the page by at most a
			// thirtieth of the velocity.
			if (delta > 0.033333f) {
				delta = 0.033333f;
			}

			float offset = scrollVelocity * delta;
			mainPage.y += offset;

			if (mainPage.y < minScrollY) {
				mainPage.y = minScrollY;
				arrowUp.color.a = 0.2f;
			} else if (mainPage.y > maxScrollY) {
				mainPage.y = maxScrollY;
				arrowDown.color.a = 0.2f;
			}

			// Speed falls by 10*delta of itself each frame. At 720 px/s and 1/60 s the offset is
			// 12 px and the speed becomes 600. At the cap the speed loses a third per frame.
			scrollVelocity -= delta * (10f * scrollVelocity);

			// The stop test uses this frame's offset, so gliding ends once a frame moves less than
			// half a pixel: 25 px/s at 1/60 s gives about 0.42.
			if (Math.abs(offset) < 0.5f) {
				scrollVelocity = 0f;
			}
		}
	}
	
	@Override
	public final void releaseResources() {
		// References are dropped before BaseScreen disposes the stage; setup rebuilds every actor
		// on the next enter.
		draggable = null;
		mainPage = null;
		newGameButton = null;
		globalScoreButton = null;
		localScoreButton = null;
		scoreloopButton = null;
		muteButton = null;
		helpButton = null;
		exitButton = null;
		arrowUp = null;
		arrowDown = null;
		creditTitle = null;
		credits = null;
	}
}
