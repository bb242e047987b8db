/*
 * Runnable that, when run, gets the activity's video manager and loads the named video ad with the
 * listener and repeat flag.
 */
package com.tnkfactory.ad;

import android.app.Activity;

final class VideoAdShowRunnable implements Runnable {

	final Activity activity;
	final String adName;
	final VideoAdListener listener;
	final boolean repeat;
	
	VideoAdShowRunnable(Activity activity, String adName, VideoAdListener listener, boolean repeat) {
		this.activity = activity;
		this.adName = adName;
		this.listener = listener;
		this.repeat = repeat;
	}
	
	@Override
	public void run() {
		VideoAdManager videoManager = AdConfigManager.of(activity).getVideoManager(activity);
		videoManager.loadVideoAd(activity, this.adName, this.listener, this.repeat);
	}
}
