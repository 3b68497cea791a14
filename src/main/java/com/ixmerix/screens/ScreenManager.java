/*
 * Owns the screen map and gives each screen a back-reference in addScreen. update must run once
 * per frame: it carries out any pending switch, exiting the old screen and entering the new one,
 * then updates the current screen.
 */
package com.ixmerix.screens;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

/**
 * Keeps the screens by name and runs the current one. A switch asked for during a frame happens at
 * the start of the next update, so the screen that asked finishes its frame first.
 */
public final class ScreenManager {
	private final HashMap<String, Screen> screens = new HashMap<String, Screen>();
	private Screen current;
	private Screen next;

	public final void addScreen(String name, Screen screen) {
		screen.screenManager = this;
		screens.put(name, screen);
	}

	/** Switching to the current screen exits and enters it again. */
	public final void setScreen(String name) {
		// An unknown name stores null, which update treats as no switch, so the current screen
		// stays.
		next = screens.get(name);
	}

	public final void update() {
		if (next != null) {
			if (current != null) {
				current.exit();
			}
			current = next;
			next = null;
			current.enter(Gdx.app);
		}
		
		if (current != null) {
			current.update(Gdx.app);
		}
	}

	/** Exits the current screen. */
	public final void dispose() {
		if (current != null) {
			current.exit();
			current = null;
		}
	}
}
