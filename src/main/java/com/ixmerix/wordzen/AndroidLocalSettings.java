package com.ixmerix.wordzen;

import android.content.Context;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps settings in the app's private files and passes show, hide and quit to the Android handler
 * as message codes.
 */
public final class AndroidLocalSettings extends LocalSettings
{
	Handler handler;
	Context context;
	public AtomicInteger quitRequested = new AtomicInteger();
	/** Set by the Android handler once it has hidden the banner. */
	public AtomicBoolean adHidden = new AtomicBoolean();
	public AndroidLocalSettings(Handler handler, Context context)
	{
		this.handler = handler;
		this.context = context;
	}
	
	/** Loads the local settings from the app's private files. */
	@Override
	public final void load()
	{
		try
		{
			FileInputStream stream = context.openFileInput("localSettings.ini");
			properties.load(stream);
			stream.close();
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
		}
	}
	@Override
	public final void save()
	{
		// MODE_PRIVATE replaces any existing file and keeps it readable only by this app.
		try (FileOutputStream stream = context.openFileOutput("localSettings.ini", Context.MODE_PRIVATE))
		{
			properties.store(stream, "DO NOT MODIFY!");
		} catch (FileNotFoundException e)
		{
		} catch (IOException e)
		{
		}
	}
	
	
	@Override
	public final void onShow()
	{
		handler.sendEmptyMessage(6);
	}
	
	/** Also blocks quitting from then on. */
	@Override
	public final void onHide()
	{
		handler.sendEmptyMessage(7);
		
		// Never cleared in this class, so canQuit stays false for the rest of the run.
		quitRequested.set(1);
	}
	
	/** True until onHide has been called. */
	@Override
	public final boolean canQuit()
	{
		return quitRequested.get() == 0;
	 }
	
	/** Asks the Android handler to show the help text. */
	@Override
	public final void showHelp()
	{
		handler.sendEmptyMessage(2);
	}
	
	/** True once the Android handler has hidden the banner. */
	@Override
	public final boolean isAdHidden()
	{
		return adHidden.get();
	}
	
	/** Asks the Android handler to quit. */
	@Override
	public final void quit()
	{
		// Unlike the base class, nothing is saved here before quitting.
		handler.sendEmptyMessage(9);
	}
}
