/*
 * A stateless front for the ResourceHelper singleton, which must be set up first.
 */
package com.belmetix.mobile.util;

/**
 * The SDK's texts, read by name from the app's string resources (pflx_sdk_strings.xml).
 */
public class StringResources {

	public final String getString(String name) {
		return ResourceHelper.getInstance().getString(name);
	}
}
