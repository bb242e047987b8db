/*
 * Base for interstitial ad views. It holds the request pool that both fetch callbacks and timeout
 * tasks take requests from, and the Handler that those timeouts are posted on. Subclasses supply
 * showAd.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Interstitial 광고를 표시하는 abstract class
 *
 */
public abstract class InterstitialController extends AdViewBase {
	
	protected AdTaskPool requestQueue = new AdTaskPool();
	/**
	 * Handler() binds to the Looper of the thread that builds the controller, so timeout tasks run
	 * on that thread.
	 */
	protected Handler timeoutHandler = new Handler();
	
	InterstitialController(Context context, AdSession session, RequestParams params) {
		super(context, session, params);
	}
	
	protected abstract void showAd(Activity activity, InterstitialAdItem interstitialAdInfo, TnkAdListener listener);
}
