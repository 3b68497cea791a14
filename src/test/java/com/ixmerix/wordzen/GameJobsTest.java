/*
 * Runs the game's jobs end to end, each test from a fresh launch: splash, menu scrolling and
 * pages, the three difficulties, words, special tiles, timer, shuffle, bonus round, pause and
 * local score submission. A GamePlay object holds the GameDriver and the current game screen. It
 * offers spell, tiles, score, shown and reflective get and set, so tests can read and steer state
 * the game keeps private. Every step is a tap, drag or touch followed by run, which advances
 * looper time, and asserts read state only after the frames that change it have run.
 */
package com.ixmerix.wordzen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixmerix.wordzen.game.LetterTile;
import com.ixmerix.wordzen.game.TileKind;
import com.ixmerix.wordzen.screens.GameScreen;
import com.ixmerix.wordzen.screens.MainMenuScreen;
import com.ixmerix.wordzen.screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The game's jobs, each from the launcher activity's start, driven by touches on its view. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest
{
	/** Job 1: the splash loads the words and starts the ads, then the main menu shows. */
	@Test
	public void splashGivesWayToMenuOnceWordsLoad() throws Exception
	{
		GameDriver game = new GameDriver();
		// After 3 s of looper time the splash is still up, yet the ad banner already exists.
		game.run(3000);
		assertTrue(game.screen() instanceof SplashScreen);
		assertNotNull(game.activity.banner);
		// The menu appears only once the word source is loaded, and house must then be a known
		// word.
		game.runUntil(MainMenuScreen.class);
		assertTrue(GameSettings.wordSource.isLoaded());
		assertTrue(GameSettings.wordSource.matchWord("house") > 0);
	}

	/** Job 2: dragging scrolls the main page inside its pad, a fling goes on, the arrows dim at the ends. */
	@Test
	public void menuScrollsAndArrowsDim() throws Exception
	{
		GameDriver game = new GamePlay().game;
		Actor page = game.actor("_mainPage"), up = game.actor("_arrowUp"), down = game.actor("_arrowDown");
		float top = page.y;
		// The page starts at its top end, so the up arrow is dimmed to alpha 0.2.
		assertEquals(0.2f, up.color.a, 0);
		game.touch(MotionEvent.ACTION_DOWN, 40, 300);
		game.run(20);
		// Moving from 300 to 400 shifts the page by 100, within 3, and lights the up arrow.
		game.touch(MotionEvent.ACTION_MOVE, 40, 400);
		assertEquals(top + 100, page.y, 3);
		assertEquals(1, up.color.a, 0);
		game.run(20);
		game.touch(MotionEvent.ACTION_MOVE, 40, 420);
		game.touch(MotionEvent.ACTION_UP, 40, 420);
		game.run(1000);
		// The finger moved 120 in all, so a page more than 130 above its start shows that the
		// fling kept it going.
		assertTrue(page.y > top + 130);
		// Three drags of 420 each go past the end of the range; the page stops exactly 900 above
		// its start and the down arrow dims.
		for(int i = 0; i < 3; i++)
		{
			game.touch(MotionEvent.ACTION_DOWN, 40, 240);
			game.run(20);
			game.touch(MotionEvent.ACTION_MOVE, 40, 660);
			game.touch(MotionEvent.ACTION_UP, 40, 660);
			game.run(1000);
		}
		assertEquals(top + 900, page.y, 0);
		assertEquals(0.2f, down.color.a, 0);
	}

	/** Job 3: NEW GAME waits for the ad to hide and refresh the first time and slides the difficulty page in; BACK slides it out. */
	@Test
	public void newGameAndBackSlideThePages() throws Exception
	{
		GameDriver game = new GamePlay().game;
		// Holds the banner's ad view from before, to see that NEW GAME replaces it.
		android.view.View ad = game.activity.banner.getChildAt(0);
		game.tap("_newGame");
		game.run(500);
		// NEW GAME has to hide the ad and load a new one; half a second later the pages have slid
		// a full 480.
		assertTrue(((AndroidLocalSettings)GameSettings.localSettings).adHidden.get());
		assertNotSame(ad, game.activity.banner.getChildAt(0));
		assertEquals(0, game.actor("_newGamePage").x, 0);
		assertEquals(-480, game.actor("_mainPage").x, 0);
		game.tap("_back");
		game.run(500);
		// BACK reverses the slide: the difficulty page goes back to 480 and the main page to 0.
		assertEquals(480, game.actor("_newGamePage").x, 0);
		assertEquals(0, game.actor("_mainPage").x, 0);
	}

	/** Job 10: each difficulty starts its game; tiles fall in and the board opens after the start delay. */
	@Test
	public void eachDifficultyStartsAGame() throws Exception
	{
		String[] buttons = {"_easyGame", "_normalGame", "_hardGame"};
		GamePlay play = new GamePlay();
		// All three modes run in one activity, and each game is left through MAIN MENU and YES
		// before the next starts.
		for(int mode = 0; mode < 3; mode++)
		{
			play.game.tap("_newGame");
			play.game.run(500);
			play.game.tap(buttons[mode]);
			play.screen = play.game.runUntil(GameScreen.class);
			play.game.run(500);
			assertEquals(mode, GameSettings.gameMode);
			// The screen's speed factor must match the mode's entry in speedMultipliers.
			assertEquals(GameSettings.speedMultipliers[mode], (Float)GamePlay.get(play.screen, "difficultyScale"), 0);
			assertFalse((Boolean)GamePlay.get(play.board(), "enabled"));
			// Tiles are 64 high, so the top tile in column 6 rests at 6 × 64 = 384; 500 ms in, it
			// is still above that and the board takes no input.
			assertTrue(play.tiles()[6][6].y > 6 * 64);
			play.game.run(4000);
			// After 4 more seconds the board accepts input and the tile has landed.
			assertTrue((Boolean)GamePlay.get(play.board(), "enabled"));
			assertEquals(6 * 64, play.tiles()[6][6].y, 0);
			play.game.tap("_menuButton");
			play.game.tap("_mainMenuButton");
			play.game.tap("_yesButton");
			play.game.runUntil(MainMenuScreen.class);
		}
	}

	/** Job 11: a dragged word scores and its columns refill; a non-word fails; '?' stands for any letter. */
	@Test
	public void draggedWordScoresAndRefills() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		// Tiles are indexed column then row, with row 0 lowest, and the tile above the spelled
		// cell should drop into its place.
		LetterTile above = play.tiles()[0][1];
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		int score = play.score();
		assertTrue(score > 0);
		assertSame(above, play.tiles()[0][0]);
		play.game.run(2000);
		// After 2 s of refill, tac on the same cells adds nothing, while c?t adds points.
		play.spell("tac", 0, 0, 0, 1, 0, 2, 0);
		assertEquals(score, play.score());
		play.spell("c?t", 0, 0, 0, 1, 0, 2, 0);
		assertTrue(play.score() > score);
		assertEquals("1/2", GamePlay.text(GamePlay.get(play.screen, "totalWordsLabel")));
	}

	/** Job 12: a colour bomb clears its colour, line tiles their line, explosives around them, an obstacle cracks then breaks. */
	@Test
	public void specialTilesClearWhatTheySay() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		LetterTile[][] tiles = play.tiles();
		// Tile [3][3] gets index 5 before every tile of index 0 is collected; the tap on [3][3]
		// must clear all of them.
		tiles[3][3].setTileIndex(5);
		List<LetterTile> colour0 = new java.util.ArrayList<LetterTile>();
		for(LetterTile[] column : tiles)
			for(LetterTile tile : column)
				if(tile.getTileIndex() == 0)
					colour0.add(tile);
		int score = play.score();
		play.game.tap(tiles[3][3]);
		// Each cleared tile of index 0 adds 3, so with 8 of them the score rises by 24.
		assertEquals(score + 3 * colour0.size(), play.score());
		for(LetterTile tile : colour0)
			assertFalse(tile.isEnabled());
		play.game.run(3000);

		tiles = play.tiles();
		tiles[2][2].setTileIndex(10);
		tiles[4][5].setTileIndex(11);
		tiles[1][1].setTileIndex(14);
		tiles[0][0].setTileIndex(14);
		// before copies each column array, so the checks read the tiles that stood there when
		// tapped even after refills change play.tiles().
		LetterTile[][] before = new LetterTile[7][];
		for(int c = 0; c < 7; c++)
			before[c] = tiles[c].clone();
		play.game.tap(tiles[2][2]);
		play.game.tap(tiles[4][5]);
		play.game.tap(tiles[1][1]);
		// The faded bomb tiles went back to the pool at the first tap and left the discarded list.
		assertTrue(java.util.Collections.disjoint((List<?>)GamePlay.get(play.board(), "discarded"), colour0));
		// Tapping [2][2] must disable all of column 2 and tapping [4][5] all of row 5; [1][1]
		// takes [0][0] with it, while [3][3] survives.
		for(int i = 0; i < 7; i++)
		{
			assertFalse(before[2][i].isEnabled());
			assertFalse(before[i][5].isEnabled());
		}
		assertFalse(before[0][0].isEnabled());
		assertTrue(before[3][3].isEnabled());
		play.game.run(3000);

		tiles = play.tiles();
		LetterTile obstacle = tiles[0][0];
		// The corner tile gets index 12, and the same word is then spelled twice with the same
		// arguments.
		obstacle.setTileIndex(12);
		play.spell("cat", 1, 0, 1, 0, 2, 0, 3);
		play.game.run(3000);
		// After one word the tile stays in place with index 13; after the second it is disabled
		// and the score has risen by at least 650.
		assertSame(obstacle, play.tiles()[0][0]);
		assertEquals(13, obstacle.getTileIndex());
		score = play.score();
		play.spell("cat", 1, 0, 1, 0, 2, 0, 3);
		play.game.run(3000);
		assertFalse(obstacle.isEnabled());
		assertTrue(play.score() >= score + 500 + 150);
	}

	/** Job 13: the timer drains, a word refills it, its end is game over, and TRY AGAIN starts another game. */
	@Test
	public void timerEndsTheGameAndTryAgainStartsAnother() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		float start = (Float)GamePlay.get(play.screen, "timerProgress");
		play.game.run(1000);
		float drained = (Float)GamePlay.get(play.screen, "timerProgress");
		// One second drains about 0.06 of progress, checked within 0.01.
		assertEquals(start - 0.06f, drained, 0.01f);
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		assertTrue((Float)GamePlay.get(play.screen, "timerProgress") > drained);
		// 18 more seconds empty the timer; it stops at exactly 0, and the pause menu shows GAME
		// OVER with its music playing.
		play.game.run(18000);
		assertEquals(0, (Float)GamePlay.get(play.screen, "timerProgress"), 0);
		assertTrue(play.shown("pauseMenu"));
		assertEquals("GAME OVER", GamePlay.text(GamePlay.get(play.screen, "pauseLabel")));
		assertTrue(((Music)GamePlay.get(GamePlay.get(play.screen, "game"), "gameOverMusic")).isPlaying());
		play.game.tap("_resumeButton");
		play.game.run(100);
		// TRY AGAIN reuses the resume button: the timer restarts at 0.5, the score at 0, and the
		// menu closes.
		assertEquals(0.5f, (Float)GamePlay.get(play.screen, "timerProgress"), 0);
		assertEquals(0, play.score());
		assertFalse(play.shown("pauseMenu"));
	}

	/** Job 13: the shuffle fails during its countdown, glows when ready, and then deals a new board. */
	@Test
	public void shuffleWaitsForItsCountdown() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		LetterTile tile = play.tiles()[3][3];
		play.game.tap("_shuffleButton");
		// During the countdown a tap changes nothing, so the same tile stays at [3][3].
		assertSame(tile, play.tiles()[3][3]);
		// Cutting the countdown to 1.5 s lets 2 s of frames finish it, so the glow image gets a
		// texture.
		GamePlay.set(play.screen, "shuffleCountdown", 1.5f);
		play.game.run(2000);
		assertNotNull(((com.badlogic.gdx.scenes.scene2d.actors.Image)play.game.actor("_shuffleGlow")).region.texture);
		play.game.tap("_shuffleButton");
		assertNotSame(tile, play.tiles()[3][3]);
		assertFalse(tile.isEnabled());
		// A deal disables the old tiles and restarts the countdown from
		// GameSettings.shuffleCountDown, within 0.1.
		assertEquals(GameSettings.shuffleCountDown, (Float)GamePlay.get(play.screen, "shuffleCountdown"), 0.1f);
	}

	/** Job 14: at the threshold the bonus round deals a scrambled word; a rearranged word scores; its end shows the results. */
	@Test
	public void bonusRoundScoresARearrangedWord() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		// Lowering the threshold to 100 lets a single word start the bonus round.
		GamePlay.set(play.screen, "bonusThreshold", 100);
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		assertTrue((Boolean)GamePlay.get(play.screen, "inBonusRound"));
		play.game.run(1000);
		int first = (Integer)GamePlay.get(play.board(), "startColumn"), end = (Integer)GamePlay.get(play.board(), "endColumn");
		// The word is picked by the span's length: 5 columns give house, 6 planet, 7 example.
		String word = new String[]{"house", "planet", "example"}[end - first - 5];
		String scrambled = "";
		LetterTile[][] tiles = play.tiles();
		for(int c = first; c < end; c++)
		{
			assertNotNull(tiles[c][3]);
			scrambled += tiles[c][3].getLetter();
			// Each tile takes the next letter of the word, wrapping, as a letter index: for house
			// over five columns the first column gets o and the last h.
			tiles[c][3].setLetter(word.charAt((c - first + 1) % word.length()) - 'a');
		}
		// The letters dealt before the rewrite must not form a known word.
		assertEquals(0, GameSettings.wordSource.matchWord(scrambled));
		int score = play.score();
		float[] from = GameDriver.centre(tiles[end - 1][3]);
		// The drag starts on the last column and steps 64 left each frame until it lets go over
		// the first column.
		play.game.touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		for(int c = end - 2; c >= first; c--)
		{
			play.game.run(20);
			play.game.touch(MotionEvent.ACTION_MOVE, from[0] - 64 * (end - 1 - c), from[1]);
		}
		play.game.touch(MotionEvent.ACTION_UP, from[0] - 64 * (end - 1 - first), from[1]);
		play.game.run(500);
		assertEquals(1, GamePlay.get(play.screen, "bonusWordCount"));
		assertTrue(play.score() > score);
		// 46 more seconds end the round, and the results must start with one solved word.
		play.game.run(46000);
		assertTrue(play.shown("bonusMenu"));
		assertTrue(GamePlay.text(GamePlay.get(play.screen, "bonusResultLabel")).startsWith("WORDS SOLVED\n1\n"));
		play.game.tap("_continueButton");
		assertFalse((Boolean)GamePlay.get(play.screen, "inBonusRound"));
		assertEquals(TileKind.NORMAL, GamePlay.get(play.board(), "mode"));
		// CONTINUE returns the board to normal tiles, and the next threshold is 100 above the
		// current score.
		assertEquals(100 + play.score(), GamePlay.get(play.screen, "bonusThreshold"));
	}

	/** Job 15: the menu button pauses, RESUME goes on, MAIN MENU asks first: BACK TO GAME returns, QUIT leaves. */
	@Test
	public void pauseResumeAndTheQuitQuestion() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		play.game.tap("_menuButton");
		assertTrue(play.shown("pauseMenu"));
		float time = (Float)GamePlay.get(play.screen, "timerProgress");
		// While paused, a second passes without draining the timer.
		play.game.run(1000);
		assertEquals(time, (Float)GamePlay.get(play.screen, "timerProgress"), 0);
		play.game.tap("_resumeButton");
		assertFalse(play.shown("pauseMenu"));
		assertTrue((Boolean)GamePlay.get(play.board(), "enabled"));
		play.game.tap("_menuButton");
		play.game.tap("_mainMenuButton");
		// MAIN MENU opens the quit question; NO returns to the pause menu, and YES later leads to
		// the main menu.
		assertTrue(play.shown("confirmMenu"));
		assertEquals("ARE YOU SURE\nYOU WANT TO QUIT?", GamePlay.text(GamePlay.get(play.screen, "exitLabel")));
		play.game.tap("_noButton");
		assertTrue(play.shown("pauseMenu"));
		assertFalse(play.shown("confirmMenu"));
		play.game.tap("_mainMenuButton");
		play.game.tap("_yesButton");
		play.game.run(100);
		assertTrue(play.game.screen() instanceof MainMenuScreen);
	}

	/** Job 16: SUBMIT LOCAL asks for a name; an empty one cancels, a name enters the mode's local list and goes back. */
	@Test
	public void submitLocalAsksForAName() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		play.game.tap("_menuButton");
		play.game.tap("_highscoreButton");
		assertTrue(play.shown("scoreMenu"));
		// An empty name keeps the score menu open; bob closes it and becomes the top entry of mode
		// 1 with the game's score.
		name(play, "");
		assertTrue(play.shown("scoreMenu"));
		name(play, "bob");
		assertTrue(play.shown("pauseMenu"));
		assertFalse(play.shown("scoreMenu"));
		List<?> list = GameSettings.localSettings.getScoreList(1);
		assertEquals("bob", ((ScoreEntry)list.get(0)).name);
		assertEquals(play.score(), ((ScoreEntry)list.get(0)).score);

		// From the quit question a submitted score goes to the main menu; the next game pauses and resumes.
		play.game.tap("_resumeButton");
		play.game.run(2000);
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		play.game.tap("_menuButton");
		play.game.tap("_mainMenuButton");
		// From the quit question the high score button submits ann and leads to the main menu;
		// list was fetched earlier and must now hold two entries.
		play.game.tap("_highscoreButton");
		name(play, "ann");
		assertTrue(play.game.screen() instanceof MainMenuScreen);
		assertEquals(2, list.size());
		// A new normal game must still pause and resume after that path.
		play.play("_normalGame");
		play.game.tap("_menuButton");
		play.game.tap("_resumeButton");
		assertFalse(play.shown("pauseMenu"));
	}

	private static void name(GamePlay play, String name)
	{
		// Taps SUBMIT LOCAL, types the name into the dialog's edit field and presses its positive
		// button, then runs 100 ms for the menus to react.
		play.game.tap("_submitLocal");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)dialog.findViewById(android.R.id.edit)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play.game.run(100);
	}
}
