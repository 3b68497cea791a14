/*
 * The fields are package-private, so only classes in this package, such as the SDK, can change
 * them.
 */
package com.belmetix.mobile.sdk;

import com.belmetix.mobile.model.Offer;

/**
 * What the SDK keeps for the session its initialize opens: the offer being registered for, and whether
 * the offers that follow it have been shown.
 */
public class SdkSession {

	Offer currentOffer;
	boolean offersShown;
}
