/*
 * Wraps the Play services advertising-id call in a small value object. fetch and getIdInfo make
 * the same call.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/** The device's advertising id and limit-ad-tracking flag, from Play services. Not on the UI thread. */
class AdIdProvider {
	static AdvertisingIdInfo fetch(Context context) throws IOException {
		return getIdInfo(context);
	}

	static AdvertisingIdInfo getIdInfo(Context context) throws IOException {
		// Blocks until Play services answers, which is why callers keep it off the UI thread.
		AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		return new AdvertisingIdInfo(info.getId(), info.isLimitAdTrackingEnabled());
	}
}
