/*
 * ScreenManager sets screenManager when a screen is added, so a screen can ask for a switch by
 * name during its own update.
 */
package com.ixmerix.screens;

import com.badlogic.gdx.Application;

/**
 * A screen of the game. The ScreenManager enters it when it becomes current, updates it once per
 * frame, and exits it when another screen takes over.
 */
public abstract class Screen {
	/** The manager the screen was added to; set by ScreenManager.addScreen. */
	protected ScreenManager screenManager;

	public abstract void enter(Application app);
	public abstract void exit();
	public abstract void update(Application app);
}
