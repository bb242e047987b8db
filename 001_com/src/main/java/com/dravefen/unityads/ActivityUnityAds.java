/*
 * Runs one Unity Ads step as a short-lived activity, with the intent's "ad_id", "zone" and
 * "is_show" extras choosing the app id, the placement and whether to play it. Each instance
 * installs its own listener and the first also initializes the SDK; it then finishes at once or
 * shows the zone, now if ready or later from onUnityAdsReady. Outcomes reach AS3 as "unity_ads"
 * events carrying "ok", "fail|skip" or "fail|" plus a reason, and each finishes the activity.
 */
package com.dravefen.unityads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class ActivityUnityAds extends Activity {
	private static final String TAG = "unity_ads";
	private static final String EVENT_ID = "unity_ads";
	private final String REASON_EMPTY = "empty";
	private String zone_ = "";
	private Boolean is_show_ = false;
	private Activity activity_ = null;
	private UnityAdsListener unity_ads_listener_ = null;

	/**
	 * Static, so it outlives instances: only the first activity created in the process calls
	 * initialize.
	 */
	private static Boolean did_init_ = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent a_intent = getIntent();
		String ad_id = a_intent.getStringExtra("ad_id");
		zone_ = a_intent.getStringExtra("zone");
		is_show_ = a_intent.getBooleanExtra("is_show", false);
		activity_ = this;
		if(!UnityAds.isSupported()) {
			set_fail("not supported");
			return;
		}

		unity_ads_listener_ = new UnityAdsListener();
		// Set on every create, even after initialization, so callbacks reach the newest instance's
		// fields.
		UnityAds.setListener(unity_ads_listener_);

		if(did_init_ == false) {
			AneExtension.set_log(TAG, "init", false);
			UnityAds.setDebugMode(AneExtension.IS_DEBUG);
			UnityAds.initialize(this, ad_id, unity_ads_listener_, AneExtension.IS_DEBUG);
			did_init_ = true;
		}
		AneExtension.set_log(TAG, "version : " + UnityAds.getVersion(), false);

		// An init-only request finishes immediately; initialization goes on in the SDK after the
		// activity is gone.
		if(!is_show_) {
			hide();
		}
		else {
			do_show_process_when_create();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static service keeps its listener past this activity: a show's is let go here, unless
		// a later activity has set its own. An init's stays, to report the initialization's error.
		if(UnityAds.getListener() == unity_ads_listener_ && getIntent().getBooleanExtra("is_show", false)) {
			UnityAds.setListener(null);
		}
	}

	private Boolean do_show_process_when_create() {
		if(!is_show_) {
			return false;
		}
		else if(true == UnityAds.isReady(zone_)) {
			UnityAds.show(this, zone_);
			return true;
		}
		else {
			UnityAds.PlacementState a_state = UnityAds.getPlacementState(zone_);
			AneExtension.set_log(TAG, "[do_show_process_when_create] state : " + a_state, false);
			// NO_FILL or DISABLED ends with "fail|empty"; any other not-ready state keeps the
			// activity open until onUnityAdsReady shows it. The caller ignores the returned value.
			if(UnityAds.PlacementState.NO_FILL == a_state || UnityAds.PlacementState.DISABLED == a_state) {
				AneExtension.set_log(TAG, "[do_show_process_when_create] ad empty", false);
				set_fail(REASON_EMPTY);
				return false;
			}
		}
		return true;
	}

	private void set_fail(String in_reason) {
		AneExtension.set_log(TAG, "set_fail : " + in_reason, false);
		AneExtension.dispatch_event(EVENT_ID, "fail|" + in_reason);
		hide();
	}

	private void hide() {
		// Clearing the flag first stops a later ready callback from starting a show.
		is_show_ = false;
		finish();
	}

	private class UnityAdsListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String zoneId) {
			// Callbacks for other placements are ignored.
			if (zoneId.equals(zone_)) {
				AneExtension.set_log(TAG, "onUnityAdsReady: " + zoneId + ", is show : " + is_show_, false);
				if(true == is_show_) {
					UnityAds.show(activity_, zoneId);
				}
				else {
					hide();
				}
			}
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			if (zoneId.equals(zone_)) {
				AneExtension.set_log(TAG, "onUnityAdsStart: " + zoneId, false);
				// Once playback starts, the flag drops so a repeated ready callback cannot show
				// the ad twice.
				is_show_ = false;
			}
		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
			if(zoneId.equals(zone_)) {
				AneExtension.set_log(TAG, "onUnityAdsFinish: " + zoneId + " - " + result, false);
				// Only COMPLETED counts as success; any other finish state is reported as a skip.
				if(UnityAds.FinishState.COMPLETED == result) {
					AneExtension.dispatch_event(EVENT_ID, "ok");
				}
				else {
					AneExtension.dispatch_event(EVENT_ID, "fail|skip");
				}
				hide();
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			// Not filtered by zone: any SDK error becomes "fail|" plus its message and finishes
			// this activity.
			AneExtension.set_log(TAG, "onUnityAdsError: " + error + " - " + message, false);
			set_fail(message);
		}
	}
}
