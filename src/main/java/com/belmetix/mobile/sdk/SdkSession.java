package com.belmetix.mobile.sdk;

import com.belmetix.mobile.model.Offer;

/**
 * What the SDK keeps from one initialize to the next: the offer being registered for, and whether
 * the offers that follow it have been shown.
 */
public class SdkSession {

	Offer currentOffer;
	boolean offersShown;
}
