package com.tnkfactory.ad;

import android.app.Activity;

/**
 * Loads a placement's interstitial ad: the plain form prepares it, the form with a delay shows it
 * as soon as it is loaded, waiting at most delayMillis (InterstitialAdController).
 */
interface AdLoader {

	void loadAd(Activity activity, String placementId, TnkAdListener listener);

	void loadAd(Activity activity, String placementId, TnkAdListener listener, long delayMillis);
}
