// Stand-in for the engine's Android backend (libGDX-era API): an activity that runs the game's frames on the main looper and passes it touches.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

public class AndroidApplication extends Activity implements Application, Graphics, Input, Files, Audio
{
	/** Milliseconds from one frame to the next. */
	public static final int FRAME_MILLIS = 16;

	/** The game's view: the content view, whose touches go to the input processor. */
	public View graphicsView;

	private ApplicationListener listener;
	private InputProcessor inputProcessor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean created, running, paused, disposed;
	private long lastFrameTime;
	private float deltaTime;

	private final Runnable frame = new Runnable()
	{
		// Frames are posted on the main looper every FRAME_MILLIS, whereas libGDX's backend
		// renders on a GL thread; create waits for a laid-out view, and the first frame's delta
		// time is 0.
		public void run()
		{
			long time = SystemClock.uptimeMillis();
			if (!created)
			{
				// the game starts once its view has a size, so the first stage fits the view
				if (graphicsView.getWidth() == 0)
				{
					handler.postDelayed(this, FRAME_MILLIS);
					return;
				}
				listener.create();
				created = true;
				deltaTime = 0;
			}
			else
				deltaTime = (time - lastFrameTime) / 1000f;
			lastFrameTime = time;
			listener.render();
			if (running)
				handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	/**
	 * glClear does nothing here, unlike libGDX, where it clears the GL buffers.
	 */
	private final GL10 gl = new GL10()
	{
		public void glClear(int mask)
		{
		}
	};

	/** Makes this activity the engine's modules and shows the game view; frames run while resumed. */
	public void initialize(ApplicationListener listener, boolean useGL20)
	{
		// useGL20 is ignored, whereas libGDX's backend picks its GL version by it.
		this.listener = listener;
		Gdx.app = this;
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
		Gdx.audio = this;
		graphicsView = new View(this)
		{
			@Override
			public boolean onTouchEvent(MotionEvent event)
			{
				passTouch(event);
				return true;
			}

			@Override
			protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
			{
				if (created && !disposed)
					AndroidApplication.this.listener.resize(width, height);
			}
		};
		setContentView(graphicsView);
	}

	private void startFrames()
	{
		if (!running && !disposed)
		{
			running = true;
			lastFrameTime = SystemClock.uptimeMillis();
			handler.post(frame);
		}
	}

	private void stopFrames()
	{
		running = false;
		handler.removeCallbacks(frame);
	}

	/** DOWN, MOVE and UP of each pointer as screen pixels, y down from the view's top left. */
	private void passTouch(MotionEvent event)
	{
		if (inputProcessor == null)
			return;
		int index = event.getActionIndex();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			inputProcessor.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				inputProcessor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			inputProcessor.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (listener == null)
			return;
		if (paused && created && !disposed)
			listener.resume();
		paused = false;
		startFrames();
	}

	@Override
	protected void onPause()
	{
		if (listener != null)
		{
			stopFrames();
			paused = true;
			if (created && !disposed)
				listener.pause();
			if (isFinishing())
				dispose();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (listener != null)
		{
			stopFrames();
			dispose();
		}
		super.onDestroy();
	}

	private void dispose()
	{
		if (created && !disposed)
			listener.dispose();
		disposed = true;
	}

	public Graphics getGraphics()
	{
		return this;
	}

	public Input getInput()
	{
		return this;
	}

	public void log(String tag, String message)
	{
		Log.i(tag, message);
	}

	public float getDeltaTime()
	{
		return deltaTime;
	}

	/** The game view's width, or the display's before the view is laid out. */
	public int getWidth()
	{
		int width = graphicsView.getWidth();
		return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight()
	{
		int height = graphicsView.getHeight();
		return height > 0 ? height : getResources().getDisplayMetrics().heightPixels;
	}

	public GL10 getGL10()
	{
		return gl;
	}

	/**
	 * The filters and wraps are ignored, whereas libGDX applies them to the texture.
	 */
	public Texture newTexture(FileHandle file, TextureFilter minFilter, TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap)
	{
		return new Texture(file);
	}

	public Texture newTexture(Pixmap pixmap, TextureFilter minFilter, TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap)
	{
		return new Texture(pixmap);
	}

	public Pixmap newPixmap(Bitmap bitmap)
	{
		return new Pixmap(bitmap);
	}

	public Pixmap newPixmap(int width, int height, Pixmap.Format format)
	{
		return new Pixmap(width, height, format);
	}

	public void setInputProcessor(InputProcessor processor)
	{
		inputProcessor = processor;
	}

	/** A dialog with a text field (id android.R.id.edit); OK gives its text, cancel an empty text. */
	public void getTextInput(final TextInputListener listener, final String title, final String text)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				final EditText edit = new EditText(AndroidApplication.this);
				edit.setId(android.R.id.edit);
				edit.setText(text);
				edit.setSingleLine();
				new AlertDialog.Builder(AndroidApplication.this).setTitle(title).setView(edit)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								listener.input(edit.getText().toString());
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								listener.input("");
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(DialogInterface dialog)
							{
								listener.input("");
							}
						}).show();
			}
		});
	}

	/**
	 * type is ignored: every path opens from the assets.
	 */
	public FileHandle getFileHandle(String path, FileType type)
	{
		return new FileHandle(getAssets(), path);
	}

	public Music newMusic(FileHandle file)
	{
		return new Music(file);
	}

	public Sound newSound(FileHandle file)
	{
		return new Sound(file);
	}
}
