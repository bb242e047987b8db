/*
 * Runnable that, when run, asks the activity's ad loader to load the named ad with the listener
 * and passes the stored delay in milliseconds through unchanged.
 */
package com.tnkfactory.ad;

import android.app.Activity;

final class InterstitialAdRunnable implements Runnable {

	final Activity activity;
	final String adName;
	final TnkAdListener listener;
	final long delayMillis;
	
	InterstitialAdRunnable(Activity activity, String adName, TnkAdListener listener, long delayMillis) {
		this.activity = activity;
		this.adName = adName;
		this.listener = listener;
		this.delayMillis = delayMillis;
	}
	
	@Override
	public void run() {
		AdLoader adLoader = AdConfigManager.of(activity).getLoader(activity);
		adLoader.loadAd(activity, adName, listener, delayMillis);
	}
}
