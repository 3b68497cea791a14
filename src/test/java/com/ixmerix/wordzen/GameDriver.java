/*
 * Builds the launcher activity under Robolectric and acts as a user would. Touches are turned from
 * stage coordinates into pixels on the game's view. Time moves only when run idles the main
 * looper, which drives the frames. The current screen and its stage are read by reflection from
 * private fields, so actor lookups and coordinate conversion always use whichever screen is
 * current at that moment.
 */
package com.ixmerix.wordzen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixmerix.screens.Screen;
import com.ixmerix.wordzen.screens.BaseScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the game from its launcher activity and drives it by frames and touches on its view. */
final class GameDriver
{
	/**
	 * setup takes the activity through create, start, resume and becoming visible before any test
	 * step.
	 */
	final ActivityController<WordZenAndroid> controller = Robolectric.buildActivity(WordZenAndroid.class).setup();
	final WordZenAndroid activity = controller.get();

	GameDriver()
	{
		// The window manager tells a shown window that it is visible; the ad banner runs only then.
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
	}

	/** Runs the game's frames for the given time of the main looper's clock. */
	void run(long millis)
	{
		// idleFor moves the looper's clock forward and runs every task that falls due, so the
		// frames posted in that span are drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs frames until a screen of the given class is current; the word list loads meanwhile. */
	<T extends Screen> T runUntil(Class<T> type) throws InterruptedException
	{
		// At most 600 steps of 100 ms, 60 s of looper time; the short real sleep gives threads
		// outside the looper time to get on with their work.
		for(int i = 0; i < 600 && !type.isInstance(screen()); i++)
		{
			run(100);
			Thread.sleep(5);
		}
		// If the screen never became that type, the cast throws ClassCastException and fails the
		// test.
		return type.cast(screen());
	}

	/** The current screen, which is the engine's input processor. */
	Screen screen()
	{
		return (Screen)field(AndroidApplication.class, "inputProcessor", activity);
	}

	Stage stage()
	{
		return (Stage)field(BaseScreen.class, "stage", screen());
	}

	/** The actor of that name on the current stage, searched through every group. */
	Actor actor(String name)
	{
		return find(stage().getRoot(), name);
	}

	private static Actor find(Group group, String name)
	{
		// Depth-first: an actor's own name is checked before its children, so the first match in
		// that order wins, and null means no actor has the name.
		for(Actor actor : group.getActors())
		{
			if(name.equals(actor.name))
				return actor;
			Actor found = actor instanceof Group ? find((Group)actor, name) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	/** Touches the middle of the actor: down, a frame, up, a frame. */
	void tap(Actor actor)
	{
		float[] point = centre(actor);
		touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
		run(50);
		touch(MotionEvent.ACTION_UP, point[0], point[1]);
		run(50);
	}

	void tap(String name)
	{
		tap(actor(name));
	}

	/** Presses the first actor, drags over the others in turn and lets go on the last. */
	void drag(Actor... path)
	{
		// The first actor is pressed and then also gets a move, one frame later, before the path
		// goes on.
		float[] point = centre(path[0]);
		touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
		for(Actor actor : path)
		{
			run(50);
			point = centre(actor);
			touch(MotionEvent.ACTION_MOVE, point[0], point[1]);
		}
		run(50);
		touch(MotionEvent.ACTION_UP, point[0], point[1]);
		run(50);
	}

	/** The actor's middle in stage coordinates. */
	static float[] centre(Actor actor)
	{
		// Adds every ancestor's offset: an actor at x 10 and 64 wide, in a group at x 100, centres
		// at 100 + 10 + 32 = 142.
		float x = actor.x + actor.width / 2, y = actor.y + actor.height / 2;
		for(Group group = actor.parent; group != null; group = group.parent)
		{
			x += group.x;
			y += group.y;
		}
		return new float[]{x, y};
	}

	/** Sends a touch at stage coordinates to the game's view, in its pixels with y down. */
	void touch(int action, float stageX, float stageY)
	{
		int width = activity.graphicsView.getWidth(), height = activity.graphicsView.getHeight();
		// Scales stage units to view pixels and flips y: with a 480 by 800 view over a 480 by 800
		// stage, stage point 40, 240 becomes pixel 40, 560.
		float x = stageX * width / stage().width(), y = height - stageY * height / stage().height();
		long time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		activity.graphicsView.dispatchTouchEvent(event);
		// Recycling after dispatch returns the event to its pool once the view is done with it.
		event.recycle();
	}

	static Object field(Class<?> type, String name, Object owner)
	{
		try
		{
			// getDeclaredField looks only at that class and not its parents, so callers pass the
			// class that declares the field.
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e)
		{
			// Reflection failures become assertion errors, so a renamed field fails the test at
			// once.
			throw new AssertionError(e);
		}
	}
}
