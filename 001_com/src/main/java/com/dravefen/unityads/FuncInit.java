/*
 * Handles AIR's init call for the ad extension. It sets the shared debug flag and hands the game
 * id and zone to the ad activity.
 */
package com.dravefen.unityads;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncInit implements FREFunction {
	private static final String TAG = "FuncInit";

	/**
	 * Arguments in order are game id, zone and debug flag. Starts ActivityUnityAds without
	 * showing, which initializes the ad service once and finishes.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity a_activity = context.getActivity();
		if(a_activity == null) {
			return null;
		}
		try {
			String a_ad_id = args[0].getAsString();
			String a_zone = args[1].getAsString();
			// Set before the activity starts, so the activity's logging already follows AIR's
			// flag. A failure before this line leaves the flag unchanged.
			AneExtension.IS_DEBUG = args[2].getAsBool();
			Intent a_intent = new Intent(a_activity, ActivityUnityAds.class);
			a_intent.putExtra("ad_id", a_ad_id);
			a_intent.putExtra("zone", a_zone);
			a_intent.putExtra("is_show", false);
			a_activity.startActivity(a_intent);
		} catch (Exception e) {
			// When reading an argument fails, this line shows only if debugging was already on.
			AneExtension.set_log(TAG, "error:" + e.toString(), true);
		}
		return null;
	}
}
