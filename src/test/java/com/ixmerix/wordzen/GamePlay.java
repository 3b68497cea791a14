/*
 * Drives one game for the tests. The constructor runs the program to the main menu, and play taps
 * through to a game screen and keeps it. The other methods read or set private fields by
 * reflection, and the board ones work on that stored screen, so play must come first.
 */
package com.ixmerix.wordzen;

import com.ixmerix.wordzen.game.LetterBoard;
import com.ixmerix.wordzen.game.LetterTile;
import com.ixmerix.wordzen.screens.GameScreen;
import com.ixmerix.wordzen.screens.MainMenuScreen;

import java.lang.reflect.Field;

/** Plays the game through GameDriver: menus by taps, words by drags over tiles it letters. */
final class GamePlay
{
	final GameDriver game = new GameDriver();
	GameScreen screen;

	/** Starts the program and waits for the main menu. */
	GamePlay() throws InterruptedException
	{
		game.runUntil(MainMenuScreen.class);
	}

	/** NEW GAME, then the difficulty button, then past the start delay. */
	GamePlay play(String difficulty) throws InterruptedException
	{
		game.tap("_newGame");
		game.run(500);
		game.tap(difficulty);
		screen = game.runUntil(GameScreen.class);
		game.run(4500);
		return this;
	}

	LetterTile[][] tiles()
	{
		return (LetterTile[][])get(get(screen, "letterBoard"), "tiles");
	}

	LetterBoard board()
	{
		return (LetterBoard)get(screen, "letterBoard");
	}

	/** Letters the tiles at the cells (col, row pairs) with the word in one colour, then drags over them. */
	void spell(String word, int colour, int... cells)
	{
		LetterTile[][] tiles = tiles();
		LetterTile[] path = new LetterTile[word.length()];
		for(int i = 0; i < path.length; i++)
		{
			// cells holds col,row pairs, two values per letter: spell("cat", 0, 0,0, 1,0, 2,0)
			// takes tiles[0][0], tiles[1][0] and tiles[2][0]; too few values throw
			// ArrayIndexOutOfBoundsException.
			path[i] = tiles[cells[2 * i]][cells[2 * i + 1]];
			// 'a' gives 0, 'z' gives 25 and '?' gives 26.
			path[i].setLetter(word.charAt(i) == '?' ? 26 : word.charAt(i) - 'a');
			path[i].setTileIndex(colour);
		}
		game.drag(path);
	}

	int score()
	{
		return (Integer)get(screen, "score");
	}

	boolean shown(String field)
	{
		// True only while the field's actor is a direct child of the stage root.
		return game.stage().getRoot().getActors().contains(get(screen, field));
	}

	static String text(Object label)
	{
		return ((com.badlogic.gdx.graphics.BitmapFontCache)get(label, "fontCache")).getText();
	}

	static Object get(Object owner, String name)
	{
		try
		{
			return field(owner, name).get(owner);
		} catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value)
	{
		try
		{
			field(owner, name).set(owner, value);
		} catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name)
	{
		// Climbs from the runtime class through its superclasses, so inherited private fields are
		// found; an unknown name fails the test with an AssertionError naming it.
		for(Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e)
			{
			}
		}
		throw new AssertionError(name);
	}
}
