/*
 * Base for each screen here. It owns a 480x800 scene2d stage, which enter creates and exit
 * disposes, and it forwards touches to that stage and ignores keys. Each frame runs the same
 * order: subclass preUpdate, acting the stage, render, then postRender. Subclasses build their
 * actors in setup, which runs only after the stage exists. They drop their references in
 * releaseResources, which runs before the stage is disposed.
 */
package com.ixmerix.wordzen.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixmerix.actors.Button2;
import com.ixmerix.screens.Screen;
import com.ixmerix.wordzen.GameAssets;

public abstract class BaseScreen extends Screen implements InputProcessor {
	protected Stage stage;
	protected GameAssets game;

	protected boolean inTransition;

	protected BaseScreen(GameAssets game) {
		this.game = game;
	}

	@Override
	public boolean keyDown(int key) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int key) {
		return false;
	}

	/**
	 * Touch calls go straight to the stage, so they rely on it existing, which holds only between
	 * enter and exit.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer) {
		return stage.touchDown(x, y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return stage.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		return stage.touchUp(x, y, pointer);
	}

	@Override
	public final void enter(Application app) {
		app.getInput().setInputProcessor(this);

		stage = new Stage(480f, 800f, false);
		inTransition = false;
		
		setup();
	}
	
	@Override
	public final void exit() {
		releaseResources();
		stage.dispose();
		stage = null;
	}

	@Override
	public final void update(Application app) {
		float delta = app.getGraphics().getDeltaTime();

		// preUpdate runs first so a change to inTransition applies to this frame.
		preUpdate(app);

		if (!inTransition) {
			// Frame time is capped at 1/30 s. A 0.2 s stall advances actions by only 0.033333 s
			// instead of jumping them ahead.
			if (delta > 0.033333f) {
				delta = 0.033333f;
			}

			stage.act(delta);
		} else {
			// while in transition only the ad button is updated
			Button2 adButton = game.adButton;
			if (adButton != null) {
				adButton.act(delta);
			}
		}

		stage.render();
		postRender();
	}

	public abstract void setup();
	public abstract void postRender();
	public abstract void preUpdate(Application app);
	public abstract void releaseResources();
}
