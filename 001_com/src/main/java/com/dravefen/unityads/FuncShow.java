/*
 * Handles AIR's show call by starting ActivityUnityAds with is_show true. The result reaches AIR
 * as an event from that activity, never as this function's return value.
 */
package com.dravefen.unityads;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncShow implements FREFunction {
	private static final String TAG = "FuncShow";

	/**
	 * Arguments in order are game id and zone. Starts ActivityUnityAds, which shows the zone's ad
	 * and reports the "unity_ads" event.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity a_activity = context.getActivity();
		// Without an activity, nothing starts and AIR gets no event.
		if(a_activity == null) {
			return null;
		}
		try {
			Intent a_intent = new Intent(a_activity, ActivityUnityAds.class);
			a_intent.putExtra("ad_id", args[0].getAsString());
			a_intent.putExtra("zone", args[1].getAsString());
			a_intent.putExtra("is_show", true);
			a_activity.startActivity(a_intent);
		} catch (Exception e) {
			// Errors are only logged, and only once FuncInit has turned debugging on.
			AneExtension.set_log(TAG, "error:" + e.toString(), true);
		}
		return null;
	}
}
