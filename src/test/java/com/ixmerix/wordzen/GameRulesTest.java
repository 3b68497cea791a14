/*
 * Checks the game's rules by running the real program under Robolectric. The play tests use
 * GamePlay to set letters and colours on the board, drag over them, and read the private score and
 * tiles. The settings test saves with one AndroidLocalSettings and loads with a fresh one. The
 * config test reads the statics GameSettings holds once GameDriver has started the launcher.
 */
package com.ixmerix.wordzen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.ixmerix.wordzen.game.LetterTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rules the game's jobs rest on, through the program's own code. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest
{
	/** Colours every tile 3 or 4 like a chessboard, so no colour 0 to 2 tile floods by chance. */
	private static void chessboard(LetterTile[][] tiles)
	{
		for(int c = 0; c < 7; c++)
			for(int r = 0; r < 7; r++)
				tiles[c][r].setTileIndex(3 + (c + r) % 2);
	}

	/** Letter value times its colour's count in the word, 5 a flooded tile once, 250 a letter past 4, twice for a new word. */
	@Test
	public void wordScore() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		for(int round = 0; round < 2; round++)
		{
			LetterTile[][] tiles = play.tiles();
			chessboard(tiles);
			// A colour-0 tile beside the colour-0 c; it is the one flooded tile, worth the 5.
			tiles[0][1].setTileIndex(0);
			for(int c = 0; c < 3; c++)
			{
				tiles[c][0].setLetter("cat".charAt(c) - 'a');
				// c / 2 gives colours 0, 0 and 1, so c and a count 2 and t counts 1.
				tiles[c][0].setTileIndex(c / 2);
			}
			play.game.drag(tiles[0][0], tiles[1][0], tiles[2][0]);
			// Lets the cleared word's column refill before the next round reads the tiles again.
			play.game.run(3000);
		}
		// (30 * 2 + 10 * 2 + 10 * 1 + 5) * 2 the first time; 95 the second.
		assertEquals(190 + 95, play.score());
		chessboard(play.tiles());
		// Six tiles along row 2, all colour 2: letter values summing to 80 times 6, plus 250 for
		// each of the two letters past 4, doubled as a new word, give 1960.
		play.spell("planet", 2, 0, 2, 1, 2, 2, 2, 3, 2, 4, 2, 5, 2);
		assertEquals(285 + (80 * 6 + 250 * 2) * 2, play.score());
		// "oak" closes a ring of five colour-2 tiles; two seeds reach one run, each tile counts once.
		play.game.run(3000);
		LetterTile[][] tiles = play.tiles();
		chessboard(tiles);
		// With oak in column 0, (1,0) touches its o and (1,2) touches its k, so both ends seed a
		// flood of the same five tiles, each counted once at 5: 2245 + 470 = 2715.
		for(int[] cell : new int[][]{{1, 0}, {1, 2}, {2, 0}, {2, 1}, {2, 2}})
			tiles[cell[0]][cell[1]].setTileIndex(2);
		play.spell("oak", 2, 0, 0, 0, 1, 0, 2);
		assertEquals(2245 + (70 * 3 + 5 * 5) * 2, play.score());
	}

	/** A solved word's tiles go; the tiles above drop into the gap and new ones fall in from above, faded tiles reused. */
	@Test
	public void columnsRefill() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		// Cloned because tiles() returns the live arrays, which the game reorders as tiles move.
		LetterTile[] column = play.tiles()[0].clone(), untouched = play.tiles()[3].clone();
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		LetterTile[][] tiles = play.tiles();
		for(int r = 0; r < 6; r++)
			assertSame(column[r + 1], tiles[0][r]);
		assertFalse(column[0].isEnabled());
		// The new tile starts at y 448, one 64-pixel step above the top row's 384, and falls from
		// there.
		assertEquals(448, tiles[0][6].y, 0);
		play.game.run(3000);
		for(int c = 0; c < 7; c++)
			for(int r = 0; r < 7; r++)
			{
				assertTrue(tiles[c][r].isEnabled());
				assertEquals(64 * c, tiles[c][r].x, 0);
				assertEquals(64 * r, tiles[c][r].y, 0);
			}
		assertNotSame(column[6], tiles[0][6]);
		assertSame(untouched[6], tiles[3][6]);
		// The faded tiles go back to the pool when the next word starts, and fall in again.
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		assertTrue(Arrays.asList(play.tiles()[0][6], play.tiles()[1][6], play.tiles()[2][6]).contains(column[0]));
	}

	/** Lists stay highest first and at most 10 long; a tie with the last does not qualify; they survive the file. */
	@Test
	public void localScoreListsAndTheirFile()
	{
		Handler handler = new Handler(Looper.getMainLooper());
		AndroidLocalSettings settings = new AndroidLocalSettings(handler, RuntimeEnvironment.getApplication());
		for(int score : new int[]{50, 10, 90, 30, 70, 20, 100, 60, 40, 80})
			settings.addScore(2, "p" + score, score);
		assertFalse(settings.qualifiesForScore(2, 10));
		assertTrue(settings.qualifiesForScore(2, 11));
		assertTrue(settings.qualifiesForScore(1, 0));
		// 95 goes in second and pushes 10, the lowest, off the full list.
		settings.addScore(2, "top", 95);
		settings.setMuted(true);
		settings.save();

		AndroidLocalSettings loaded = new AndroidLocalSettings(handler, RuntimeEnvironment.getApplication());
		loaded.load();
		assertTrue(loaded.isMuted());
		assertTrue(loaded.getScoreList(0).isEmpty());
		List<?> list = loaded.getScoreList(2);
		int[] scores = {100, 95, 90, 80, 70, 60, 50, 40, 30, 20};
		assertEquals(scores.length, list.size());
		for(int i = 0; i < scores.length; i++)
			assertEquals(scores[i], ((ScoreEntry)list.get(i)).score);
		assertEquals("top", ((ScoreEntry)list.get(1)).name);
	}

	/** The launcher reads the config asset once: its percentages and 64-pixel steps scaled, the weights made cumulative. */
	@Test
	public void configLoadedAtStart()
	{
		new GameDriver();
		assertEquals(0.06f, GameSettings.timerSpeed, 1e-6f);
		assertEquals(0.004f, GameSettings.timerScoreRate, 1e-6f);
		assertEquals(128, GameSettings.obstacleBreakFallGap);
		assertEquals(8167 + 1492, GameSettings.letterWeights[1]);
		assertEquals(100199, GameSettings.letterWeightTotal);
		assertEquals(100199, GameSettings.letterWeights[26]);
		assertEquals(144611, GameSettings.wordWeightTotal);
	}

	@Test
	public void formatWithCommas()
	{
		assertEquals("0", GameSettings.formatWithCommas(0));
		assertEquals("999", GameSettings.formatWithCommas(999));
		assertEquals("2,147,483,647", GameSettings.formatWithCommas(Integer.MAX_VALUE));
	}
}
