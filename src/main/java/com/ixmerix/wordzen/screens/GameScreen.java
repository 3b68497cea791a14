package com.ixmerix.wordzen.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.utils.MathUtils;
import com.ixmerix.actions.MoveToAction;
import com.ixmerix.actions.MoveToListener;
import com.ixmerix.actors.Button2;
import com.ixmerix.actors.ButtonListener;
import com.ixmerix.actors.Label;
import com.ixmerix.actors.TextButton;
import com.ixmerix.actors.TextButtonListener;
import com.ixmerix.actors.TiledImage;
import com.ixmerix.wordzen.GameAssets;
import com.ixmerix.wordzen.GameSettings;
import com.ixmerix.wordzen.PlatformHandler;
import com.ixmerix.wordzen.game.CellCallback;
import com.ixmerix.wordzen.game.LetterBoard;
import com.ixmerix.wordzen.game.TileKind;

import java.util.HashSet;

/**
 * Main play screen. Word results arrive through CellCallback, shuffle, menu and continue taps
 * through ButtonListener, menu choices through TextButtonListener, and the ad slide's end through
 * MoveToListener.
 */
public final class GameScreen extends BaseScreen 
		implements Input.TextInputListener, MoveToListener, ButtonListener, TextButtonListener, CellCallback
{
	private HashSet solvedWords = new HashSet();
	private Label totalWordsLabel;
	private LetterBoard letterBoard;
	private Label scoreLabel;
	private int wordCount;
	private int score;
	private float scoreAccumulator;
	private int displayedScore;
	private TiledImage timerBar;
	private Button2 shuffleButton;
	private TextureRegion shuffleButtonRegion;
	private Label shuffleTimerLabel;
	private Group pauseMenu;
	private Label pauseLabel;
	private TextButton resumeButton;
	private TextButton highscoreButton;
	private TextButton mainMenuButton;
	private Group confirmMenu;
	private Image pauseMenuBackground;
	private Label exitLabel;
	private TextButton yesButton;
	private TextButton noButton;
	private Group scoreMenu;
	private Label submitScoreLabel;
	private TextButton submitGlobalButton;
	private TextButton submitLocalButton;
	private TextButton cancelButton;
	/**
	 * Fraction of the timer bar, where 1 is full. It dips slightly below 0 at the end of a round.
	 */
	private float timerProgress;
	private Group bonusMenu;
	private Image menuBoard;
	private Label bonusTitleLabel;
	private Label bonusResultLabel;
	private Button2 continueButton;
	private boolean inBonusRound;
	private int bonusStartScore;
	private float savedTimerProgress;
	private Label bonusRoundLabel;
	private int bonusWordCount;
	/**
	 * Above 0 it is the seconds until shuffling is allowed. At or below 0 it drives the ready
	 * glow's pulse.
	 */
	private float shuffleCountdown;
	private int bonusThreshold;
	private float startDelay;
	private boolean showingConfirm;
	private boolean pendingSubmit;
	/**
	 * 0 means nothing pending, 1 means a local score was saved, and 2 means local entry was
	 * cancelled.
	 */
	private int pendingAction;
	private boolean scoreSubmitted;
	private boolean soundMuted;
	private String exitText = "EXIT WITHOUT\nSUBMITING SCORE?"; 
	private String quitText = "ARE YOU SURE\nYOU WANT TO QUIT?";
	private float timerDrainRate;
	private float timerScoreRate;
	private float bonusTimerStep;
	private float difficultyScale;
	private Button2 menuButton;
	private Image shuffleGlow;

	public GameScreen( GameAssets game )
	{
		super( game );
	}

	/**
	 * Builds a fixed-size menu button centred horizontally. The row picks its height.
	 */
	private TextButton createButton( String name, String message, int row, TextureRegion buttonSkin, BitmapFont font )
	{
		TextButton button = new TextButton( name, buttonSkin, font );
		button.alignment = HAlignment.CENTER;
		button.textColor.set( 0, 0, 0, 1 );
		// Button size is fixed
		button.width = 256;
		button.height = 64;
		// A centred origin makes the 0.95 pressed scale shrink the button around its middle.
		button.originX = button.width * 0.5f;
		button.originY = button.height * 0.5f;
		// x 112 centres the 256-wide button in a 480-wide stage (112 + 128 = 240).
		button.x = 112;
		// Row 0 sits at y 210, row 1 at 120 and row 2 at 30.
		button.y = 210 - row * 90;
		button.pressedScale = 0.95f;
		button.setText( message );
		button.listener = this;
		return button;
	}
	
	/**
	 * Adds the score for a solved word, refills the timer, and starts the bonus round once the
	 * threshold is reached. In the bonus round only the word count advances.
	 */
	@Override
	public void addScore( int value, int wordId )
	{
		// Hide the advertisement
		if ( GameSettings.isTablet )
		{
			Button2 b = game.adButton;
			float y = stage.height();
			// Clearing first stops slides from stacking when words are solved in quick succession.
			b.clearActions();
			b.action( MoveToAction.obtainWithListener( 0, y, 0.5f, this ) );
		}
		
		// Only word ids above zero count as words. The set's add returns true only the first
		// time a value is seen, so the multiplier applies once per distinct value. The label shows
		// distinct words over all words.
		if ( wordId > 0 )
		{
			// Check if it was added
			if ( solvedWords.add( wordId ) )
				value *= GameSettings.newWordMultiplier;
			//
			++wordCount;
		}
		// scoreSubmitted is true while there is no unsubmitted score: at start and after a
		// successful submit. The first scoring word after that enables the submit button.
		if ( scoreSubmitted )
		{
			highscoreButton.setEnabled( true );
			scoreSubmitted = false;
		}
		// Updates the score
		score = (int) ( score + value * difficultyScale );
		// Update text
		totalWordsLabel.setText( GameSettings.formatWithCommas( solvedWords.size() ) + "/" + GameSettings.formatWithCommas( wordCount ) );		
		// Check if we are playing the bonus round
		if ( inBonusRound )
		{
			// Count the solved words
			++bonusWordCount;
		}
		else
		{
			// Add time
			timerProgress += value * timerScoreRate;
			// Time earned from words cannot push the bar past full.
			if ( timerProgress > 1.0f )
				timerProgress = 1.0f;
			
			// Check if we can move to the bonus round
        	if ( score >= bonusThreshold )
			{
				// Prepare the bonus round
				stage.addActor( bonusRoundLabel );
				bonusRoundLabel.action( FadeIn.$( 1 ) );
				letterBoard.setMode( TileKind.BONUS );
				
				// Stop the countdown and change to letter-mix icon
				shuffleButtonRegion.y = 257;
				// With a countdown of 1, the shuffle becomes ready about one second later instead
				// of after the normal cooldown.
				shuffleCountdown = 1;
				
				// Save time progress on the bonus round start
				savedTimerProgress = timerProgress;
				// The bonus round always starts with a full bar. The normal progress is kept in
				// savedTimerProgress and restored by the continue button.
				timerProgress = 1;
				
				// Initialize bonus round variables
				bonusStartScore = score;
				bonusWordCount = 0;
				inBonusRound = true;
			}
		}
	}

	@Override
	public void finished( Actor actor )
	{
		// Runs when the ad has slid to stage height. After 4 seconds it slides back so its top
		// edge sits at the top of the stage.
		actor.action( Delay.$( MoveToAction.obtain( 0, stage.height() - actor.height, 0.5f ), 4 ) );
	}

	/**
	 * The shuffle button works only once the countdown is over, and otherwise plays the fail
	 * sound. Any other Button2 except continue opens the pause menu.
	 */
	@Override
	public void clicked( Button2 button )
	{
		if ( button == shuffleButton )
		{
			// Check if we can shuffle the letters
			if ( shuffleCountdown > 0 )
			{
				// Play "Failed" sound
				if ( soundMuted == false )
					game.wordFailedSound.play();
			}
			else
			{
				letterBoard.rebuildBoard();
				
				// Shrink buttons
				if ( GameSettings.isTablet )
				{
					shuffleButton.textureScaleX = 0.75f;
					shuffleButton.textureScaleY = 0.75f;
				}
				else
				{
					shuffleButton.textureScaleX = 1;
					shuffleButton.textureScaleY = 1;
				}
				
				// Hide glow
				shuffleGlow.region.texture = null;
				
				// Start cooldown
				if ( inBonusRound == false )
					shuffleCountdown = GameSettings.shuffleCountDown * difficultyScale;
				else
					shuffleCountdown = 1;
			}
		}
		else
		{
			// Leaving the bonus round raises the next threshold by the current score. For example,
			// threshold 5000 and score 6200 give a next threshold of 11200.
			if ( button == continueButton )
			{
				// Remove the result menu
				bonusMenu.remove();
				
				// Switch to normal letter boards
				letterBoard.setMode( TileKind.NORMAL );
				// 427 is the y of the region set in setup, which restores the normal shuffle icon.
				shuffleButtonRegion.y = 427;
				shuffleCountdown = GameSettings.shuffleCountDown * difficultyScale;
				
				// Hide glow
				shuffleGlow.region.texture = null;
				
				// Restore saved countdown
				timerProgress = savedTimerProgress;
				
				// When the bonus round is successful, we can extend it
				bonusThreshold += score;
				
				// Reset transition flag
				inBonusRound = false;
				inTransition = false;
				
				// Shrink buttons
				if ( GameSettings.isTablet )
				{
					shuffleButton.textureScaleX = 0.75f;
					shuffleButton.textureScaleY = 0.75f;
				}
				else
				{
					shuffleButton.textureScaleX = 1;
					shuffleButton.textureScaleY = 1;
				}
			}
			else
			{
				letterBoard.setEnabled( false );
				stage.addActor( pauseMenu );
				
				// Bring the advertisement and the button to the front
				game.moveAdToFront();
				
				// Set transitioning flag
				inTransition = true;
			}
			if ( soundMuted == false )
				game.selectTileSound.play();
		}
	}
	
	@Override
	public void clicked( TextButton button )
	{
		if ( soundMuted == false )
			game.selectTileSound.play();
		
		// timerProgress is exactly 0 only after game over. In that case resume starts a new game.
		if ( button == resumeButton )
		{
			// There is no game to resume
			if ( timerProgress == 0.0f )
			{
				// Play again
				screenManager.setScreen( "Game" );
			}
			else
			{
				// Resume game logic and rendering
				letterBoard.setEnabled( true );
				pauseMenu.remove();
				// Reset transition flag
				inTransition = false;
			}
		}
		else if ( button == highscoreButton )
		{		
			// Prepare the score submission menu
			submitScoreLabel.setText( "SCORE\n" + GameSettings.formatWithCommas( score ) );
			submitGlobalButton.setEnabled( true );
			// Local submit is enabled only when the score qualifies for the mode's local table.
			submitLocalButton.setEnabled( GameSettings.localSettings.qualifiesForScore( GameSettings.gameMode, score ) );
			cancelButton.setEnabled( true );
			
			// Show score submission menu
			stage.addActor( scoreMenu );
			
			// Bring the advertisement and the button to the front
			game.moveAdToFront();
			
			// Remove the menu that was shown
			if ( showingConfirm )
				confirmMenu.remove();
			else
				pauseMenu.remove();
		}
		else if ( button == submitGlobalButton )
		{
			// Hide submit options
			submitGlobalButton.setEnabled( false );
			submitLocalButton.setEnabled( false );
			cancelButton.setEnabled( false );
			
			// Submit the score globally
			GameSettings.platformHandler.submitScore( score );
			
			// Set the appropiate flag
			pendingSubmit = true;
		}
		else if ( button == submitLocalButton )
		{
			// Show dialog to insert a name
			Gdx.input.getTextInput( this, "Please insert your name:", "" );
			
			// Hide submit options
			submitGlobalButton.setEnabled( false );
			submitLocalButton.setEnabled( false );
			cancelButton.setEnabled( false );
		}
		else if ( button == cancelButton )
		{
			scoreMenu.remove();
			
			// Show the pause menu or the exit confirmation menu
			if ( showingConfirm )
			{
				// One background actor is shared by all menus. Its y is relative to whichever
				// group holds it, so minus the group's y puts it at the stage bottom. With stage
				// height 800, the group y is 178 and the background y is -178.
				pauseMenuBackground.y = -confirmMenu.y;
				stage.addActor( confirmMenu ); 
			}
			else
			{
				pauseMenuBackground.y = -pauseMenu.y;
				stage.addActor( pauseMenu ); 
			}
			
			// Bring the advertisement and the button to the front
			game.moveAdToFront();
		}
		else if ( button == mainMenuButton )
		{			
			// Prepare exit confirmation menu
			if ( scoreSubmitted )
				exitLabel.setText( quitText );
			else
				exitLabel.setText( exitText );
			pauseMenuBackground.y = -confirmMenu.y;
			stage.addActor( confirmMenu );
			
			// Hide the pause menu
			pauseMenu.remove();
			
			// Bring the advertisement and the button to the front
			game.moveAdToFront();

			// Set flag
			showingConfirm = true;
		}
		else if ( button == yesButton )
		{
			// Back to main menu
			screenManager.setScreen( "MainMenu" );
		}
		else if ( button == noButton )
		{
			// Hide exit confirmation menu and show the pause menu
			confirmMenu.remove();
			pauseMenuBackground.y = -pauseMenu.y;
			stage.addActor( pauseMenu );			
			
			// Bring the advertisement and the button to the front
			game.moveAdToFront();
			
			// Reset flag
			showingConfirm = false;
		}
	}

	@Override
	public void setup()
	{
		// Add the static background image
		game.addBackground( stage );

		// Create letter-board
		letterBoard = new LetterBoard( this, stage.getRoot(), game );
		
		// Add top frames
		game.addTopFrames( stage );
		
		// Get textures
		Texture theme0Texture = game.theme0Texture;
		Texture theme1Texture = game.theme1Texture;
		
		// Add the timer bar frame
		TextureRegion region = new TextureRegion( theme0Texture, 20, 263, 440, 26 );
		Image timerBorder = new Image( "_timerBorder", region );
		timerBorder.x = 22;
		timerBorder.y = 180;
		timerBorder.height = 26;
		timerBorder.width = 440;
		timerBorder.touchable = false;
		stage.addActor( timerBorder );
		
		// Add the timer bar
		region = new TextureRegion( theme0Texture, 25, 248, 408, 14 );
		timerBar = new TiledImage( "_timerBar", region );
		timerBar.x = 40;
		timerBar.y = 188;
		timerBar.height = 14;
		// Half of the 408-px full width, matching timerProgress 0.5.
		timerBar.width = 204;		
		timerBar.touchable = false;
		stage.addActor( timerBar );
		
		// Add button to open menu
		region = new TextureRegion( theme1Texture, 319, 342, 193, 85 );
		menuButton = new Button2( "_menuButton", region );
		if ( GameSettings.isTablet )
		{
			menuButton.x = 40;
			menuButton.y = 98;
			menuButton.scaleX = 0.75f;
			menuButton.scaleY = 0.75f;
			menuButton.textureScaleX = 0.95f * 0.75f;
			menuButton.textureScaleY = 0.95f * 0.75f;
		}
		else
		{
			menuButton.x = 23;
			menuButton.y = 94;
			menuButton.textureScaleX = 0.95f;
			menuButton.textureScaleY = 0.95f;
		}
		menuButton.listener = this;
		stage.addActor( menuButton );
		
		// Shuffle letter mix button
		shuffleButtonRegion = new TextureRegion( theme1Texture, 283, 427, 229, 85 );
		shuffleButton = new Button2( "_shuffleButton", shuffleButtonRegion );
		if ( GameSettings.isTablet )
		{
			shuffleButton.x = 220;
			shuffleButton.y = 98;
			shuffleButton.scaleX = 0.75f;
			shuffleButton.scaleY = 0.75f;			
			shuffleButton.textureScaleX = 0.75f;
			shuffleButton.textureScaleY = 0.75f;
		}
		else
		{
			shuffleButton.x = 224;
			shuffleButton.y = 94;
		}		
		shuffleButton.listener = this;
		
		// Create a glow for the shuffle letter mix when the buttons is ready
		region = new TextureRegion( null, 262, 157, 250, 100 );
		shuffleGlow = new Image( "_shuffleGlow", region );
		shuffleGlow.x = shuffleButton.x - 10.5f;
		shuffleGlow.y = shuffleButton.y - 12.5f;
		shuffleGlow.height = 110;
		shuffleGlow.scaleX = shuffleButton.scaleX;
		shuffleGlow.scaleY = shuffleButton.scaleY;
		// The glow is added before the button so it draws behind it.
		stage.addActor( shuffleGlow );
		stage.addActor( shuffleButton );
		
		// Shuffle timer
		BitmapFont largeFont = game.largeFont;
		BitmapFont smallFont = game.smallFont;
    	bonusRoundLabel = new Label( "_bonusRoundLabel", largeFont, Color.WHITE );
    	bonusRoundLabel.alignment = HAlignment.CENTER;
    	bonusRoundLabel.x = 240;
    	// Create a timer for the shuffle letter mix button
        shuffleTimerLabel = new Label( "_shuffleTimerLabel", smallFont, Color.BLACK );
    	shuffleTimerLabel.alignment = HAlignment.RIGHT;
    	if ( GameSettings.isTablet )
    	{
    		shuffleTimerLabel.x = shuffleButton.x + shuffleButton.width - 35;
    		shuffleTimerLabel.y = shuffleButton.y + 25;
    	}
    	else
    	{
    		shuffleTimerLabel.x = shuffleButton.x + shuffleButton.width - 15;
    		shuffleTimerLabel.y = shuffleButton.y + 15;
    	}
    	stage.addActor( shuffleTimerLabel );
    	
    	// Add grass
    	game.addGrass( stage );
    	
    	// Add score and total words labels
		scoreLabel = new Label( "_scoreLabel", smallFont, Color.BLACK );
		scoreLabel.alignment = HAlignment.CENTER;
		scoreLabel.x = 22;
		scoreLabel.y = 688;
		scoreLabel.width = 237;
		stage.addActor( scoreLabel );
		totalWordsLabel = new Label( "_totalWordsValue", smallFont, Color.BLACK );
		totalWordsLabel.alignment = HAlignment.RIGHT;
		totalWordsLabel.x = 281;
		totalWordsLabel.y = 688;
		totalWordsLabel.width = 177;
		stage.addActor( totalWordsLabel );
		game.shiftActorsDown( stage );
		game.showAd( stage, GameSettings.isTablet );
		
		// Initial texts
		bonusRoundLabel.y = letterBoard.getGridGroup().y + 380;
		bonusRoundLabel.setText( "REARRANGE THE\nLETTERS TO PASS" );
		scoreLabel.setText( "0" );
		totalWordsLabel.setText( "0/0" );
		shuffleTimerLabel.setText( "xx" );
		
		// Create Options/Pause, Submit and Score menus
		Texture fontsAndButtonsTexture = game.fontsAndButtonsTexture;
		BitmapFont normalFont = game.normalFont;
		BitmapFont hugeFont = game.hugeFont;
		pauseMenu = new Group( "_pauseMenuGroup" );
		// Centres a 444-high panel vertically. This matches the height of menuBoard.
		pauseMenu.y = ( stage.height() - 444 ) * 0.5f;
		region = new TextureRegion( game.theme1Texture, 261, 391, 30, 30 );
		pauseMenuBackground = new Image( "_pauseMenuBackground", region );
		pauseMenuBackground.y = -pauseMenu.y;
		pauseMenuBackground.width = stage.width();
		pauseMenuBackground.height = stage.height();	
		pauseMenu.addActor( pauseMenuBackground );
    	pauseLabel = new Label( "_pauseLabel", hugeFont, Color.WHITE );
    	pauseLabel.alignment = HAlignment.CENTER;
    	pauseLabel.x = 240;
    	pauseLabel.y = 350;
    	pauseLabel.setText( "PAUSED" );
    	pauseMenu.addActor( pauseLabel );
        TextureRegion resumeRegion = new TextureRegion( fontsAndButtonsTexture, 256, 256, 256, 64 );
    	resumeButton = createButton( "_resumeButton", "RESUME", 1, resumeRegion, normalFont );
    	pauseMenu.addActor( resumeButton );
        TextureRegion submitRegion = new TextureRegion( fontsAndButtonsTexture, 256, 320, 256, 64 );
    	highscoreButton = createButton( "_highscoreButton", "SUBMIT SCORE", 0, submitRegion, normalFont ); 
    	highscoreButton.setEnabled( false );
    	pauseMenu.addActor( highscoreButton );
        TextureRegion menuRegion = new TextureRegion( fontsAndButtonsTexture, 256, 384, 256, 64 );
    	mainMenuButton = createButton( "_mainMenuButton", "MAIN MENU", 2, menuRegion, normalFont );
    	pauseMenu.addActor( mainMenuButton );
		confirmMenu = new Group( "_confirmMenuGroup" );
		confirmMenu.y = ( stage.height() - 444 ) * 0.5f;
		// Reuse the pause background
		confirmMenu.addActor( pauseMenuBackground );
    	exitLabel = new Label( "_bonusLabel", largeFont, Color.WHITE );
    	exitLabel.alignment = HAlignment.CENTER;
    	exitLabel.x = 240;
    	exitLabel.y = 350;
    	confirmMenu.addActor( exitLabel );		
		confirmMenu.addActor( highscoreButton );
    	noButton = createButton( "_noButton", "BACK TO GAME", 2, menuRegion, normalFont );
    	confirmMenu.addActor( noButton );
    	yesButton = createButton( "_yesButton", "QUIT", 1, resumeRegion, normalFont );
    	confirmMenu.addActor( yesButton );
		scoreMenu = new Group( "_scoreMenuGroup" );
		scoreMenu.y = ( stage.height() - 444 ) * 0.5f;
    	submitScoreLabel = new Label( "_submitScoreLabel", largeFont, Color.WHITE );
    	submitScoreLabel.alignment = HAlignment.CENTER;
    	submitScoreLabel.x = 240;
    	submitScoreLabel.y = 350;
    	// Reuse the pause background
    	scoreMenu.addActor( pauseMenuBackground );
    	scoreMenu.addActor( submitScoreLabel );
    	submitGlobalButton = createButton( "_submitGlobal", "SUBMIT GLOBAL", 0, submitRegion, normalFont );
    	scoreMenu.addActor( submitGlobalButton );
    	submitLocalButton = createButton( "_submitLocal", "SUBMIT LOCAL", 1, menuRegion, normalFont );
    	scoreMenu.addActor( submitLocalButton );
    	cancelButton = createButton( "_submitLocal", "CANCEL", 2, resumeRegion, normalFont );
    	scoreMenu.addActor( cancelButton );
		bonusMenu = new Group( "_bonusMenuGroup" );
		bonusMenu.y = pauseMenu.y;
		// Reuse background
		bonusMenu.addActor( pauseMenuBackground );
        region = new TextureRegion( game.scoreBackgroundTexture, 0, 0, 422, 444 );
    	menuBoard = new Image( "_MenuBoard", region );
    	menuBoard.x = 29;
    	menuBoard.width = 422;
    	menuBoard.height = 444;
    	bonusMenu.addActor( menuBoard );
    	bonusTitleLabel = new Label( "_bonusLabel", largeFont, Color.WHITE );
    	bonusTitleLabel.alignment = HAlignment.CENTER;
    	bonusTitleLabel.x = 240;
    	bonusTitleLabel.y = 380;
    	bonusTitleLabel.setText( "BONUS ROUND\nRESULTS" );
    	bonusMenu.addActor( bonusTitleLabel );
    	bonusResultLabel = new Label( "_bonusResult", normalFont, Color.BLACK );
    	bonusResultLabel.alignment = HAlignment.CENTER;
    	bonusResultLabel.x = 240;
    	bonusResultLabel.y = 260;
    	bonusMenu.addActor( bonusResultLabel );
    	// Continue button
    	continueButton = new Button2( "_continueButton" );
    	continueButton.listener = this;
    	continueButton.width = 480;
    	continueButton.height = stage.height();
    	// An invisible full-screen button, placed at stage y 0, so a tap anywhere continues.
    	continueButton.y = -bonusMenu.y;
    	bonusMenu.addActor( continueButton );
        // Initialize variables
    	timerProgress = 0.5f;
		score = 0;
		scoreAccumulator = 0;
		displayedScore = 0;
		solvedWords.clear();
		wordCount = 0;
		startDelay = 4;
		inBonusRound = false;
		scoreSubmitted = true;
		showingConfirm = false;
		pendingSubmit = false;
		pendingAction = 0;
		// The mode's multiplier scales the shuffle cooldown, the bonus threshold, the timer drain
		// and refill, and every score gain. At 1.2, the threshold is 6000.
		difficultyScale = GameSettings.speedMultipliers[ GameSettings.gameMode ];
        // Initialize shuffle countdown
		shuffleCountdown = GameSettings.shuffleCountDown * difficultyScale;
        // 5000 initially, but can be extended after every bonus round
        bonusThreshold = (int) ( 5000 * difficultyScale );
        timerDrainRate = GameSettings.timerSpeed * difficultyScale;
        timerScoreRate = GameSettings.timerScoreRate * difficultyScale;
        // 45 seconds to go all the way down
        bonusTimerStep = 0.022222223f;
		
		// Load settings/preference
		soundMuted = GameSettings.localSettings.isMuted();
		if ( soundMuted == false )
			game.playMusic();
	}
	
	/**
	 * While a menu is up (inTransition), this only handles finished submissions. Otherwise it
	 * draws the flashing timer and the letter board over the stage.
	 */
	@Override
	public void postRender()
	{
		if ( inTransition )
		{
			// While a menu is up, the global submit state is polled once per frame. Any state
			// other than OK or FAILED keeps polling.
			if ( pendingSubmit )
			{
				int state = GameSettings.platformHandler.getSubmitState();
				
				// Check if operation succeded
				if ( state == PlatformHandler.SUBMIT_OK )
				{
					// The submit was started from the exit confirmation, so success goes straight
					// to the main menu.
					if ( showingConfirm )
					{
						// Back to main menu
						screenManager.setScreen( "MainMenu" );						
					}
					else
					{
						// Don't submit this score again
						highscoreButton.setEnabled( false );
						scoreSubmitted = true;
						
						// We are done submitting
						pendingSubmit = false;
						
						// Go back to pause menu
						pauseMenuBackground.y = -pauseMenu.y;
						stage.addActor( pauseMenu );
						scoreMenu.remove();
						
						// Bring the advertisement and the button to the front
						game.moveAdToFront();
					}
				}
				else if ( state == PlatformHandler.SUBMIT_FAILED )
				{
					// Enable buttons again
					submitGlobalButton.setEnabled( true );
					submitLocalButton.setEnabled( GameSettings.localSettings.qualifiesForScore( GameSettings.gameMode, score ) );
					cancelButton.setEnabled( true );
					
					// We are done here
					pendingSubmit = false;
				}
			}
			else if ( pendingAction > 0 )
			{
				// Set by input(): 1 means a local score was saved, and 2 means the name dialog was
				// left empty.
				switch ( pendingAction )
				{
				case 1:
					if ( showingConfirm )
					{
						// Back to main menu
						screenManager.setScreen( "MainMenu" );						
					}
					else
					{
						// Don't submit this score again
						highscoreButton.setEnabled( false );
						scoreSubmitted = true;
						
						// We are done submitting
						pendingAction = 0;
						
						// Go back to pause menu
						pauseMenuBackground.y = -pauseMenu.y;
						stage.addActor( pauseMenu );
						scoreMenu.remove();
						
						// Bring the advertisement and the button to the front
						game.moveAdToFront();
					}
					break;
					
				case 2:
					// Enable buttons again
					submitGlobalButton.setEnabled( true );
					submitLocalButton.setEnabled( true );
					cancelButton.setEnabled( true );
					
					// We are done here
					pendingAction = 0;
					break;
				}
			}
		}
		else
		{
			// Get sprite batch
			SpriteBatch spriteBatch = stage.getSpriteBatch();
			// Start rendering
			spriteBatch.begin();

			// Draw glowing timer
			if ( timerProgress < 0.314159f )
			{
				spriteBatch.setBlendFunction( GL10.GL_ONE, GL10.GL_ONE );
				// Below this fraction the bar is redrawn with a brightness between 0 and 1 that
				// flickers as the progress drops.
				float t = 0.5f + 0.5f * MathUtils.sin( timerProgress * 1000 );
				timerBar.color.set( t, t, t, 1 );
				timerBar.render( spriteBatch );
				timerBar.color.set( 1, 1, 1, 1 );
				// Puts back the blend factors used for ordinary drawing before the letter board is
				// drawn with the same batch.
				spriteBatch.setBlendFunction( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
			}
			
			// Draw letterboard
			letterBoard.drawDragged( spriteBatch );
			letterBoard.draw( spriteBatch );
			
			// Finish rendering
			spriteBatch.end();
		}
	}

	/**
	 * Does nothing while a menu is shown. Order each frame: start delay, then shuffle countdown,
	 * timer and score display.
	 */
	@Override
	public void preUpdate( Application app )
	{
		if ( inTransition == false )
		{
			// Get delta time
			float deltaTime = app.getGraphics().getDeltaTime();
			// Caps each step at one 30 fps frame, so a long stall cannot drain the timer or the
			// countdowns in one jump.
			if ( deltaTime > 0.033333f )
				deltaTime = 0.033333f;

			// Check if the game hasn't started yet
			if ( startDelay > 0 )
			{
				// Keep counting
				startDelay -= deltaTime;
				if ( startDelay <= 0 )
				{
					// Enable board
					letterBoard.setEnabled( true );
					startDelay = 0;
				}
				// Add some bounce to the bar
				float t = startDelay * 0.25f;
				// startDelay runs from 4 to 0, so t runs from 1 to 0. The bar wobbles as it grows
				// from about 23 px to 204 px, which is the width for the starting timerProgress of
				// 0.5.
				float progress = 1.0f - t * t + MathUtils.sin( startDelay * 10 ) * 0.15f * t;
				timerBar.width = MathUtils.ceil( progress * 204 );
			}
			else
			{	
				// Update shuffle countdown
				if ( shuffleCountdown > 0 )
				{
					// Get current second
					int currentCountDown = (int) shuffleCountdown;
					// Update the countdown
					shuffleCountdown -= deltaTime;
					// Check if the second has changed
					int newCountDown = (int) shuffleCountdown;
					// The label is rewritten only when the whole second changes, not every frame.
					// It keeps its initial "xx" until the first boundary.
					if ( currentCountDown != newCountDown )
					{
						// Reaching second 0 ends the countdown. In the bonus round the countdown
						// starts at 1, so this happens on the first frame.
						if ( newCountDown > 0 )
						{
							shuffleTimerLabel.setText( Integer.toString( (int) shuffleCountdown ) );
						}
						else
						{
							// We are done with the countdown
							shuffleCountdown = 0;
							shuffleTimerLabel.setText( "" );
							
							// Show glow
							shuffleGlow.region.texture = game.theme1Texture;
							// The glow starts invisible. The ready branch below then fades it in
							// with the pulse.
							shuffleGlow.color.a = 0;
							
							// Shrink buttons
							if ( GameSettings.isTablet )
							{
								shuffleButton.textureScaleX = 0.95f * 0.75f;
								shuffleButton.textureScaleY = 0.95f * 0.75f;
							}
							else
							{
								shuffleButton.textureScaleX = 0.95f;
								shuffleButton.textureScaleY = 0.95f;
							}
						}						
					}
				}
				else
				{
					// Update glow to show it can be pressed
					shuffleCountdown -= deltaTime;
					// Pulses alpha from 0 up to 1 and back as the countdown keeps going negative.
					// At 0 it is 0, at -1 it is 1, and at -2 it is 0 again.
					shuffleGlow.color.a = 1.0f - ( 0.5f + 0.5f * MathUtils.cos( shuffleCountdown * MathUtils.PI ) );
					// Wrapping by 2 keeps the value inside one pulse period (-2..0), so it never
					// grows without bound while the button sits ready.
					if ( shuffleCountdown < -2 ) 
						shuffleCountdown += 2;
				}

				// Run the timer while there is time left
				if ( timerProgress >= 0 )
				{
					// Update timer
					if ( inBonusRound )
						timerProgress -= bonusTimerStep * deltaTime;
					else
						timerProgress -= timerDrainRate * deltaTime;
					// Width is ceil(progress * 408 + 0.5), so 0.5 gives 205 px. The round ends on
					// the frame that takes progress below zero, as the timer drains only while
					// progress is at or above zero.
					timerBar.width = MathUtils.ceil( timerProgress * 408 + 0.5f );
					// Check if progress is below zero
					if ( timerProgress < 0 )
					{
						// Check if we were in bonus round
						if ( inBonusRound )
						{
							// Bonus round ended, show the result
							bonusRoundLabel.remove();
							// Show label
							bonusResultLabel.setText( "WORDS SOLVED\n" + GameSettings.formatWithCommas( bonusWordCount ) + "\n\nEXTRA POINTS\n" + GameSettings.formatWithCommas( score - bonusStartScore ) + "\n\n\nTAP SCREEN TO CONTINUE" );
							stage.addActor( bonusMenu );
							
							// Bring the advertisement and the button to the front
							game.moveAdToFront();
							
							// Lock board
							inTransition = true;
						}
						else
						{
							// Check if music is on
							if ( soundMuted == false )
							{
								// Stop current track and play game over
								game.stopMusic();
								game.playGameOverMusic();
							}
							
							// Reset progress
							timerProgress = 0;
							timerBar.width = 0;
							// Show game over
							pauseLabel.setText( "GAME OVER" );
							resumeButton.setText( "TRY AGAIN" );
							// Game over reuses the pause path. It leaves timerProgress at exactly
							// 0, which the resume button reads as "start a new game".
							clicked( menuButton );
						}
					}
				}
				
				// Update score
		        if ( displayedScore < score )
		        {
		        	// The displayed score counts up at 200 points per second. At 30 fps each frame
		        	// adds 6.67. The whole part is added and the 0.67 fraction is kept, so short
		        	// frames still add up over time.
		        	scoreAccumulator += 200 * deltaTime;
		            if ( scoreAccumulator > 1 )
		            {
		                // This can overshoot the real score, so the clamp below is required.
		                displayedScore = (int) ( displayedScore + scoreAccumulator );
		                scoreAccumulator -= MathUtils.floor( scoreAccumulator );
		                
		                // Have we exceeded?
		                if ( displayedScore > score )
		                    displayedScore = score;		 
		                
		                // Update text
		                scoreLabel.setText( GameSettings.formatWithCommas( displayedScore ) );
		            }
		        }
			}
		}
	}
	
	@Override
	public void releaseResources()
	{
		// Effects are stopped while the board reference is still held.
		letterBoard.stopEffects();
		// Release resources and destroy
		letterBoard = null;
	}

	/**
	 * An empty name counts as a cancel. The result is only recorded here and is acted on in
	 * postRender while the menus are up.
	 */
	@Override
	public void input( String text )
	{
		// Check if operation was canceled
		if ( text.length() == 0 )
		{
			// Operation canceled
			pendingAction = 2;
		}
		else
		{
			// Save high score locally
			GameSettings.localSettings.addScore( GameSettings.gameMode, text, score );
			
			// Set flag to show scores
			pendingAction = 1;
		}
	}
}
