/*
 * Loads local settings, builds the shared assets, registers the splash, main-menu and game
 * screens, and starts on the splash screen. Each frame refreshes the ad, clears the colour buffer
 * and updates the screen manager. dispose saves the settings, then releases the screens, the word
 * source and the assets. resume points the ad button's region at a newly allocated ad texture.
 */
package com.ixmerix.wordzen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.TextureRegion;
import com.ixmerix.actors.Button2;
import com.ixmerix.screens.ScreenManager;
import com.ixmerix.wordzen.screens.GameScreen;
import com.ixmerix.wordzen.screens.MainMenuScreen;
import com.ixmerix.wordzen.screens.SplashScreen;

/** Application listener that sets up the shared assets and the ScreenManager. */
public final class GameListener implements ApplicationListener
{
	/** Gathers textures, fonts, and sounds that are commonly used. */
	private GameAssets assets;
	
	/** Switches between the game's screens. */
	private ScreenManager screenManager;
	
	@Override
	public final void create()
	{
		// Settings load first, so the assets and screens built below see the stored values.
		GameSettings.localSettings.load();
		assets = new GameAssets();
		
		screenManager = new ScreenManager();
		
		screenManager.addScreen("Splash", new SplashScreen(assets));
		screenManager.addScreen("MainMenu", new MainMenuScreen(assets));
		screenManager.addScreen("Game", new GameScreen(assets));
		
		screenManager.setScreen("Splash");
	}

	@Override
	public void dispose()
	{
		GameSettings.localSettings.save();
		screenManager.dispose();
		GameSettings.wordSource.close();
		assets.dispose();
	}
	
	@Override
	public void pause(){}

	@Override
	public void render()
	{
		// Runs before the clear and screen update, so a swapped ad texture is used this frame.
		assets.refreshAd();
		
        Gdx.graphics.getGL10().glClear( GL10.GL_COLOR_BUFFER_BIT );

        screenManager.update();
	}
	
	@Override
	public void resize(int width, int height){}

	@Override
	public final void resume()
	{
		Button2 button = assets.adButton;
		if(button != null)
		{
			int width = GameSettings.adManager.width, height = GameSettings.adManager.height;
			TextureRegion region = button.region;
			// refreshAd passes false and checks for null; here true is passed, as showAd does.
			region.texture = GameSettings.adManager.allocate(true);
			region.width = width;
			region.height = height;
		}
	}
}
