/*
 * Prefills an AlertDialog.Builder from two offer keys; a missing key gives an empty title or
 * message, because Offer.getValue never returns null.
 */
package com.belmetix.mobile.util;

import android.app.AlertDialog;
import android.content.Context;

import com.belmetix.mobile.model.Offer;

/**
 * The dialog shown once an offer is confirmed: the offer's header as title and its confirmation
 * text. Callers add the button.
 */
public class DialogBuilder {

	public static AlertDialog.Builder create(Context context, Offer offer) {
		return new AlertDialog.Builder(context)
			.setTitle(offer.getValue("headerText"))
			.setMessage(offer.getValue("confirmationText"));
	}
}
