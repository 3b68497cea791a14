/*
 * Checks the launcher activity's jobs that reach Android itself: settings written to and read back
 * from the app's private file, dialogs, started activities and the ad banner. Each test builds a
 * fresh game through GamePlay and steers it with a GameDriver, whose tap, touch and run calls feed
 * touches to the game's view and advance the main looper's clock. The small helpers read state the
 * game keeps private through GamePlay.get. They also open the saved settings file, which tests
 * read only after the activity has been stopped and destroyed.
 */
package com.ixmerix.wordzen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixmerix.actors.Button2;
import com.ixmerix.actors.TextButton;
import com.scoreloop.client.android.ui.ScoreListActivity;
import com.scoreloop.client.android.ui.ScoreService;
import com.scoreloop.client.android.ui.ScoreServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.util.Properties;

/** The launcher activity's Android side: menu buttons that leave the game's view, the settings file, the ad. */
@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest
{
	/** Scrolls the main page up by 400 without a fling, so MUTE, HELP and EXIT are inside the pad. */
	private static GameDriver scrolled(GameDriver game)
	{
		// Stage y grows upward, so pressing at 240 and moving to 640 drags the page up by 400.
		game.touch(MotionEvent.ACTION_DOWN, 40, 240);
		game.run(20);
		game.touch(MotionEvent.ACTION_MOVE, 40, 640);
		game.run(20);
		// The second move repeats the last point with no frame in between, so the release follows
		// a move of zero distance and the page should not keep gliding.
		game.touch(MotionEvent.ACTION_MOVE, 40, 640);
		game.touch(MotionEvent.ACTION_UP, 40, 640);
		// The 100 ms let the drag settle before a caller taps buttons that have moved.
		game.run(100);
		return game;
	}

	private static Properties savedFile(GameDriver game) throws Exception
	{
		Properties properties = new Properties();
		// The file can be read only once the settings were saved; openFileInput throws
		// FileNotFoundException when it is missing.
		FileInputStream stream = game.activity.openFileInput("localSettings.ini");
		properties.load(stream);
		stream.close();
		return properties;
	}

	private static GameAssets assets(GameDriver game)
	{
		// The screen keeps its assets in a private field named game, reached by reflection.
		return (GameAssets)GamePlay.get(game.screen(), "game");
	}

	private static boolean musicPlays(GameDriver game)
	{
		return ((Music)GamePlay.get(assets(game), "music")).isPlaying();
	}

	private static Intent started(GameDriver game, String button)
	{
		game.tap(button);
		// Robolectric records activities started by the tapped button; the next one is returned,
		// or null if the tap started none.
		return shadowOf(game.activity).getNextStartedActivity();
	}

	/** Job 4: MUTE stops the music and the click sounds and narrows its icon; the choice outlives the activity. */
	@Test
	public void muteIsSavedAndReadBack() throws Exception
	{
		GameDriver game = scrolled(new GamePlay().game);
		assertTrue(musicPlays(game));
		// Counting plays of the tile click before and after the taps tells whether muting silenced
		// it.
		int clicks = assets(game).selectTileSound.getPlayCount();
		game.tap("_mute");
		game.tap("_help");
		// Of the two taps, mute and help, only one adds a play, so the click sound is off after
		// muting.
		assertEquals(clicks + 1, assets(game).selectTileSound.getPlayCount());
		assertTrue(GameSettings.localSettings.isMuted());
		assertFalse(musicPlays(game));
		assertEquals(27, ((TextButton)game.actor("_mute")).secondIcon.width);
		// Pausing, stopping and destroying the activity lets it store its settings before a new
		// game is built from them.
		game.controller.pause().stop().destroy();

		// The new activity must find the muted choice again, start silent and show the narrowed
		// icon.
		game = new GamePlay().game;
		assertTrue(GameSettings.localSettings.isMuted());
		assertFalse(musicPlays(game));
		assertEquals(27, ((TextButton)game.actor("_mute")).secondIcon.width);
	}

	/** Job 5: HELP shows the help text in a dialog. */
	@Test
	public void helpShowsTheHelpText() throws Exception
	{
		GameDriver game = scrolled(new GamePlay().game);
		game.tap("_help");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog message must be exactly the help_text string resource.
		assertEquals(game.activity.getString(R.string.help_text), shadowOf(dialog).getMessage().toString());
	}

	/** Job 6: EXIT finishes the activity, the settings file holds the scores, the next start reads them. */
	@Test
	public void exitSavesTheSettingsForTheNextStart() throws Exception
	{
		GameDriver game = scrolled(new GamePlay().game);
		// Mode 2 gets a score that exit must write out.
		GameSettings.localSettings.addScore(2, "zed", 700);
		game.tap("_exit");
		assertTrue(game.activity.isFinishing());
		game.controller.pause().stop().destroy();
		// Keys are mode, field name and position: mode 2, first entry, gives 2Name0.
		assertEquals("zed", savedFile(game).getProperty("2Name0"));

		// Building a new game reads the file back, so the top score of mode 2 is 700 again.
		new GamePlay();
		assertEquals(700, ((ScoreEntry)GameSettings.localSettings.getScoreList(2).get(0)).score);
	}

	/** Job 7: LOCAL SCORE lists the saved scores highest first, switches modes, and clears a mode after asking. */
	@Test
	public void localScoresSwitchModesAndReset() throws Exception
	{
		GameDriver game = new GamePlay().game;
		LocalSettings settings = GameSettings.localSettings;
		// other is the next mode in a cycle of three: mode 1 gives 2, and mode 2 wraps to 0.
		int mode = GameSettings.gameMode, other = (mode + 1) % 3;
		settings.addScore(mode, "ann", 50);
		settings.addScore(mode, "bob", 1200);
		settings.addScore(other, "cy", 10);
		// The file holds all three scores before the score screen starts.
		settings.save();

		// The intent fired by the LOCAL SCORE button is replayed through a Robolectric controller
		// to create and show the score screen.
		WordZenHighScore screen = Robolectric.buildActivity(WordZenHighScore.class, started(game, "_localScore")).setup().get();
		ListView list = (ListView)screen.findViewById(R.id.score_list);
		// Rows come highest score first, and 1200 is shown with a grouping comma as 1,200.
		assertEquals("bob 1,200 ann 50", rows(list));
		screen.modeButtons[other].performClick();
		assertEquals("cy 10", rows(list));

		// Reset only asks; until the dialog's positive button is pressed the list is unchanged.
		screen.findViewById(R.id.reset_button).performClick();
		assertEquals("cy 10", rows(list));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("", rows(list));
		game.controller.pause().stop().destroy();
		Properties saved = savedFile(game);
		// Only the cleared mode vanishes from the file; the current mode keeps its top entry.
		assertEquals(null, saved.getProperty(other + "Name0"));
		assertEquals("bob", saved.getProperty(mode + "Name0"));
	}

	private static String rows(ListView list)
	{
		// Idling the main looper lets the ListView lay out its rows, and only laid-out rows are
		// its children.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		StringBuilder text = new StringBuilder();
		// Each row adds its name, a space and its score, with a space between rows; an empty list
		// yields no text.
		for(int i = 0; i < list.getChildCount(); i++)
			text.append(i > 0 ? " " : "").append(((TextView)list.getChildAt(i).findViewById(R.id.Name)).getText())
				.append(' ').append(((TextView)list.getChildAt(i).findViewById(R.id.Score)).getText());
		return text.toString();
	}

	/** Job 8: GLOBAL SCORE opens the score service's leaderboard of the current mode. */
	@Test
	public void globalScoreOpensTheLeaderboard() throws Exception
	{
		Intent intent = started(new GamePlay().game, "_globalScore");
		assertEquals(ScoreListActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes a missing mode extra fail the check.
		assertEquals(GameSettings.gameMode, intent.getIntExtra("mode", -1));
	}

	/** Job 9: SCORELOOP opens the score service's own screen. */
	@Test
	public void scoreloopOpensTheServiceScreen() throws Exception
	{
		Intent intent = started(new GamePlay().game, "_scoreloop");
		assertEquals(ScoreServiceActivity.class.getName(), intent.getComponent().getClassName());
	}

	/** Job 16: SUBMIT GLOBAL sends the score to the service, whose answer returns the game to the pause menu. */
	@Test
	public void submitGlobalReturnsToThePauseMenu() throws Exception
	{
		// A normal game is mode 1, the index of _normalGame among the difficulty buttons; cat is
		// spelled before the pause and score menus open.
		GamePlay play = new GamePlay().play("_normalGame");
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		play.game.tap("_menuButton");
		play.game.tap("_highscoreButton");
		play.game.tap("_submitGlobal");
		// The service must hold the game's score under mode 1, and the high score button stays
		// untouchable after the one submission.
		assertTrue(ScoreService.getScores(1).contains(play.score()));
		assertTrue(play.shown("pauseMenu"));
		assertFalse(play.shown("scoreMenu"));
		assertFalse(play.game.actor("_highscoreButton").touchable);
	}

	/** Job 17: each ad the banner gets reaches the ad button's texture and slides in; a tap opens its link. */
	@Test
	public void adReachesTheButtonAndOpensItsLink() throws Exception
	{
		GameDriver game = new GamePlay().game;
		// One second of frames lets the first ad arrive and reach the button.
		game.run(1000);
		Button2 ad = (Button2)game.actor("_AdButton");
		Texture first = ad.region.texture;
		// The first texture is 512 by 64, only 320 of its width is drawn, and the button rests at
		// y 0.
		assertEquals(512, first.getWidth());
		assertEquals(64, first.getHeight());
		assertEquals(320, ad.region.width);
		assertEquals(0, ad.y, 0);

		// Waits at most 300 steps of 100 ms, 30 s of looper time, for the banner's next ad to swap
		// the texture.
		for(int i = 0; i < 300 && ad.region.texture == first; i++)
			game.run(100);
		assertNotSame(first, ad.region.texture);
		// A fresh ad starts below the edge and slides up, so 600 ms later it is back at 0.
		assertTrue(ad.y < 0);
		game.run(600);
		assertEquals(0, ad.y, 0);

		Intent link = started(game, "_AdButton");
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The banner's first child shows the ad text, and its lower-case form must appear in the
		// link's data.
		String word = ((TextView)((ViewGroup)game.activity.banner.parentView).getChildAt(0)).getText().toString();
		assertTrue(link.getDataString().contains(word.toLowerCase()));
	}

	/** Job 17: on a tablet a solved word slides the top ad away; it comes back 4 s later. */
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void tabletAdMakesWayForASolvedWord() throws Exception
	{
		GamePlay play = new GamePlay().play("_normalGame");
		Actor ad = play.game.actor("_AdButton");
		// With the tablet qualifier the ad rests at y 727.5; after the word it sits at 800, and
		// 4500 ms later it is back.
		assertEquals(727.5f, ad.y, 0);
		play.spell("cat", 0, 0, 0, 1, 0, 2, 0);
		play.game.run(1000);
		assertEquals(800, ad.y, 0);
		play.game.run(4500);
		assertEquals(727.5f, ad.y, 0);
	}
}
