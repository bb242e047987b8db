/*
 * Static calls an app makes to the ad library, each given the current activity. Screens and loads
 * are posted with runOnUiThread as Runnables, so the call may come from any thread and returns
 * before the work is done; results arrive through the listener. The checks and playVideoAd run at
 * once on the caller's thread through AdConfigManager. prepareInterstitialAd or loadVideoAd must
 * run for a placement before the matching show or play call has anything to use.
 */
package com.tnkfactory.ad;

import android.app.Activity;

/**
 * The ad library's entry for apps: the user to be rewarded, the debug log, the ad list, and the
 * interstitial and video ads of a placement.
 */
public class TnkSession {

	/** Sets the app's user whose rewards the ad server keeps; sent with every later call. */
	public static void setUserName(Activity activity, String userName) {
		// The name is saved in the library's preferences, so it persists, and also set on the live
		// API object so requests from now on carry it.
		AdHelper.prefs(activity).edit().putString("user_name", userName).apply();
		AdConfigManager.getInstance(activity).getApi().userName = userName;
	}

	/** Turns the library's debug log on or off. */
	public static void enableLogging(boolean enable) {
		// Sets a static flag, so it affects every Logger call in the library at once.
		Logger.enabled = enable;
	}

	/** The ad list, as a popup or as a view to place. */
	public static AdListView createAdListView(Activity activity, boolean isPopup) {
		return AdListView.inflate(activity, isPopup);
	}

	/** Shows the ad list over the activity, in the app's layout when one is given (else the popup). */
	public static void showAdList(Activity activity, String title, TnkLayout layout, TnkAdListener listener) {
		// Posted to the UI thread, so the list appears only after this call has returned.
		activity.runOnUiThread(new LayoutAdRunnable(activity, layout, title, listener));
	}

	/** Shows the grid dialog of apps over the activity; the two button texts count with dualButton. */
	public static void popupAdList(Activity activity, String title, boolean dualButton, String rightButtonText, String leftButtonText, TnkAdListener listener) {
		// Posted like showAdList; the listener, not a return value, reports what happens.
		activity.runOnUiThread(new DialogAdRunnable(activity, dualButton, listener, title, rightButtonText, leftButtonText));
	}

	/** Fetches the placement's interstitial ad; the listener hears onLoad, or onFailure (-4: too soon or still fetching). */
	public static void prepareInterstitialAd(Activity activity, String placementId, TnkAdListener listener) {
		// The result comes only through the listener, since the fetch is started on the UI thread
		// after this returns.
		activity.runOnUiThread(new AdLoadRunnable().setup(activity, placementId, listener));
	}

	/**
	 * Shows the placement's prepared interstitial ad, or the one still fetching once it arrives,
	 * waiting at most delayMillis (0: no limit); -5 when nothing was prepared.
	 */
	public static void showInterstitialAd(Activity activity, String placementId, TnkAdListener listener, long delayMillis) {
		activity.runOnUiThread(new InterstitialAdRunnable(activity, placementId, listener, delayMillis));
	}

	/** Whether the placement's interstitial ad is fetched and waits to be shown. */
	public static boolean isAdLoaded(Activity activity, String placementId) {
		// Runs on the caller's thread rather than being posted, so it can be polled between
		// prepare and show.
		return AdConfigManager.of(activity).getLoader(activity).isAdLoaded(placementId);
	}

	/** Fetches the placement's video ad (and its video); repeat makes a failed fetch retry later. */
	public static void loadVideoAd(Activity activity, String placementId, VideoAdListener listener, boolean repeat) {
		// Posted to the UI thread; the listener reports the load, and with repeat a failed fetch
		// is tried again.
		activity.runOnUiThread(new VideoAdShowRunnable(activity, placementId, listener, repeat));
	}

	/** Whether the placement's video ad is loaded and waits to be played. */
	public static boolean hasVideoAd(Activity activity, String placementId) {
		return AdConfigManager.of(activity).getVideoManager(activity).hasVideoAd(placementId);
	}

	/** Plays the placement's loaded video ad in AdMediaActivity; the load's listener hears the rest. */
	public static void playVideoAd(Activity activity, String placementId) {
		// Runs at once on the caller's thread, unlike loadVideoAd, which is posted.
		AdConfigManager.of(activity).getVideoManager(activity).playVideoAd(activity, placementId);
	}
}
