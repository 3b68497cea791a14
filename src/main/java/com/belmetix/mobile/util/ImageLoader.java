/*
 * A one-shot AsyncTask, so each image needs a new instance and an execute call with one URL; only
 * urls[0] is read.
 */
package com.belmetix.mobile.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads one image from a URL off the main thread and hands it to the callback on the main
 * thread; the callback gets null when the image cannot be had.
 */
public class ImageLoader extends AsyncTask<URL, Void, Drawable> {

	public interface ImageLoadCallback {
		void onImageLoaded(Drawable image);
	}
	
	private ImageLoadCallback callback;
	
	public ImageLoader(ImageLoadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected Drawable doInBackground(URL... urls) {
		try {
			InputStream in = urls[0].openStream();
			try {
				// The URL's file part names the drawable; createFromStream returns null for bytes
				// it cannot decode, and the callback then gets that null.
				return Drawable.createFromStream(in, urls[0].getFile());
			} finally {
				// Closes the stream whether decoding returns or throws.
				in.close();
			}
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error loading image " + urls[0], e);
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(Drawable image) {
		callback.onImageLoaded(image);
	}
}
