/*
 * Runs the splash as a sequence polled each frame. setup loads one texture, lays out the logo,
 * credit labels, loading text and spinner, queues timed fades on them, and starts word loading and
 * the ad manager. preUpdate spins the spinner, checks loading only once the logo has fully faded,
 * and switches to the main menu when the background's alpha reaches zero. The texture is owned by
 * this screen and disposed in releaseResources.
 */
package com.ixmerix.wordzen.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.ixmerix.actors.Label;
import com.ixmerix.actors.TiledImage;
import com.ixmerix.wordzen.GameAssets;
import com.ixmerix.wordzen.GameSettings;

/**
 * Splash shown while the word list loads. After 4 s the logo and credits fade out over 1 s while
 * the loading indicator fades in. Once loading ends the screen fades out and switches to the main
 * menu.
 */
public final class SplashScreen extends BaseScreen {
	
	private TiledImage background;
	private Image logo;
	private Label productionLabel;
	private Texture texture;
	private float elapsedTime = 0f;
	private Label socialByLabel;
	private Image scoreLoopImage;
	private Label loadingLabel;
	private Image loadingImage;
	private boolean loaded = false;

	public SplashScreen(GameAssets game) {
		super(game);
	}

	@Override
	public final void setup() {
		// The texture is freed in releaseResources, so every region cut from it is valid only
		// while this screen is active.
		texture = Gdx.graphics.newTexture(Gdx.files.getFileHandle("media/splash.png",Files.FileType.Internal),
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		TextureRegion splashRegion = new TextureRegion(texture, 0, 292,
													   220, 220);
		background = new TiledImage("_background", splashRegion);
		background.width = stage.width();
		background.height = stage.height();
		stage.addActor(background);

		TextureRegion logoRegion = new TextureRegion(texture, 0, 0, 330, 290);
		
		logo = new Image("_logo", logoRegion);
		logo.x = 71f;
		// The logo sits three quarters up the free height: (800 - 290) * 0.75 = 382.5.
		logo.y = (stage.height() - 290f) * 0.75f;
		logo.width = 330f;
		logo.height = 290f;
		// Each credit element waits 4 s, then fades out over 1 s, so all of them reach zero alpha
		// together at 5 s.
		logo.action(Delay.$(FadeOut.$(1.0f), 4.0f));
		stage.addActor(logo);

		BitmapFont font = game.smallFont;
		productionLabel = new Label("_lrgProduction", font, Color.BLACK);
		productionLabel.syncEachFrame = true;
		productionLabel.x = 240;
		productionLabel.y = logo.y - 30f;
		productionLabel.alignment = HAlignment.CENTER;
		productionLabel.setText("A Northwind Studio Production");
		productionLabel.action(Delay.$(FadeOut.$(1.0f), 4.0f));
		stage.addActor(productionLabel);

		socialByLabel = new Label("_socialBy", font, Color.BLACK);
		socialByLabel.syncEachFrame = true;
		socialByLabel.x = 240;
		socialByLabel.y = 140f;
		socialByLabel.alignment = HAlignment.CENTER;
		socialByLabel.setText("Social by");
		socialByLabel.action(Delay.$(FadeOut.$(1.0f), 4.0f));
		stage.addActor(socialByLabel);

		TextureRegion scoreloopRegion = new TextureRegion(texture, 303, 449, 209, 63);
		scoreLoopImage = new Image("_scoreLoop", scoreloopRegion);		
		scoreLoopImage.x = 135;
		scoreLoopImage.y = 54f;
		scoreLoopImage.width = 209;
		scoreLoopImage.height = 63;
		scoreLoopImage.action(Delay.$(FadeOut.$(1.0f), 4.0f));
		stage.addActor(scoreLoopImage);

		font = game.hugeFont;
		loadingLabel = new Label("_loading", font, Color.BLACK);
		loadingLabel.syncEachFrame = true;
		loadingLabel.x = 240;
		loadingLabel.y = stage.height() * 0.5f;
		loadingLabel.alignment = HAlignment.CENTER;
		loadingLabel.setText("LOADING");
		// The loading text starts fully transparent and fades in over the same window, 4 to 5 s,
		// in which the credits fade out.
		loadingLabel.color.set(1f,1f,1f,0f);
		loadingLabel.action(Delay.$(FadeIn.$(1.0f), 4.0f));
		stage.addActor(loadingLabel);

		TextureRegion loadingRegion = new TextureRegion(texture, 448, 0, 64, 64);

		loadingImage = new Image("_loadingImage", loadingRegion);
		// x 208 plus half the 64 px width centres the spinner at 240, 100 px below the loading
		// text at y 400. Its origin near the centre makes rotation turn it in place.
		loadingImage.x = 208f;
		loadingImage.y = loadingLabel.y - 100f;
		loadingImage.originX = 33;
		loadingImage.originY = 31;
		loadingImage.color.a = 0f;
		loadingImage.action(Delay.$(FadeIn.$(1.0f), 4.0f));
		stage.addActor(loadingImage);

		// Loading starts after all fade actions are queued and runs while the splash plays;
		// preUpdate only polls it.
		GameSettings.wordSource.startLoading();
		GameSettings.adManager.init();
	}
	
	@Override
	public final void postRender() {
		
	}

	@Override
	public final void preUpdate(Application app) {
		if (loaded) {
			if (background.color.a == 0.0f) {
				screenManager.setScreen("MainMenu");
			}
		} else {
			float delta = app.getGraphics().getDeltaTime();

			elapsedTime += delta;

			// spin the loading image in 45 degree steps, 8 steps per second
			loadingImage.rotation = (int) ((elapsedTime * 8.0f) + 0.5f) * -45;

			// Loading is checked only once the logo has faded to zero, at about 5 s, so the splash
			// stays up at least that long even if the words are ready sooner.
			if (logo.color.a == 0.0f) {
				loaded = GameSettings.wordSource.isLoaded();

				if (loaded) {
					// The 1 s background fade also serves as the exit timer: the loaded branch
					// switches screens as soon as its alpha reaches zero.
					background.action(FadeOut.$(1.0f));
					loadingLabel.action(FadeOut.$(1.0f));
					loadingImage.action(FadeOut.$(1.0f));
				}
			}
		}
	}

	@Override
	public final void releaseResources() {
		// The texture was created in setup and belongs to this screen, so it is disposed here,
		// before BaseScreen disposes the stage.
		texture.dispose();
		background = null;
		logo = null;
		productionLabel = null;
	}
}
