/*
 * Defers an ad load: setup stores the activity, ad name and listener and returns this runnable,
 * and run later asks the activity's loader to load that ad.
 */
package com.tnkfactory.ad;

import android.app.Activity;

final class AdLoadRunnable implements Runnable {
	
	private Activity activity = null;
	private String adName = null;
	private TnkAdListener listener = null;
		
	public Runnable setup(Activity activity, String adName, TnkAdListener listener) {
		this.activity = activity;
		this.adName = adName;
		this.listener = listener;
		return this;
	}
	
	// adName으로 광고 로드를 요청한다. 
	@Override
 	public void run() {
		AdLoader adLoader = AdConfigManager.of(activity).getLoader(activity);
		adLoader.loadAd(activity, adName, listener);
	}
}
