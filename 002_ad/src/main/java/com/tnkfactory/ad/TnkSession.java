package com.tnkfactory.ad;

import android.app.Activity;

/**
 * The ad library's entry for apps: the user to be rewarded, the debug log, and the ad list.
 */
public class TnkSession {

	/** Sets the app's user whose rewards the ad server keeps; sent with every later call. */
	public static void setUserName(Activity activity, String userName) {
		AdHelper.prefs(activity).edit().putString("user_name", userName).apply();
		AdConfigManager.getInstance(activity).getApi().userName = userName;
	}

	/** Turns the library's debug log on or off. */
	public static void enableLogging(boolean enable) {
		Logger.enabled = enable;
	}

	/** The ad list, as a popup or as a view to place. */
	public static AdListView createAdListView(Activity activity, boolean isPopup) {
		return AdListView.inflate(activity, isPopup);
	}

	/** Shows the ad list over the activity, in the app's layout when one is given (else the popup). */
	public static void showAdList(Activity activity, String title, TnkLayout layout, TnkAdListener listener) {
		activity.runOnUiThread(new LayoutAdRunnable(activity, layout, title, listener));
	}

	/** Shows the grid dialog of apps over the activity; the two button texts count with dualButton. */
	public static void popupAdList(Activity activity, String title, boolean dualButton, String rightButtonText, String leftButtonText, TnkAdListener listener) {
		activity.runOnUiThread(new DialogAdRunnable(activity, dualButton, listener, title, rightButtonText, leftButtonText));
	}
}
