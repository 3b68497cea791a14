/*
 * Resolves resources by name at run time against the host app's package; init stores the single
 * instance, and getInstance returns null until init has run.
 */
package com.belmetix.mobile.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Finds the SDK's resources by name in the app that bundles it. BelmetixSDK.initialize sets it up.
 */
public class ResourceHelper {

	private static ResourceHelper instance;
	
	private Resources resources;
	private String packageName;
	
	private ResourceHelper(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}
	
	public static void init(Context context) {
		instance = new ResourceHelper(context);
	}
	
	public static ResourceHelper getInstance() {
		return instance;
	}
	
	public final int getIdentifier(String name, String type) {
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		return resources.getIdentifier(name, type, packageName);
	}
	
	final String getString(String name) {
		return resources.getString(getIdentifier(name, "string"));
	}
}
