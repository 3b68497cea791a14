/*
 * A pass-through to the one-argument Html.fromHtml, so all SDK HTML texts are parsed the same way.
 */
package com.belmetix.mobile.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the SDK's short HTML texts (links, underlines) into styled text for a TextView.
 */
public class HtmlHelper {

	public static Spanned fromHtml(String html) {
		return Html.fromHtml(html);
	}
}
