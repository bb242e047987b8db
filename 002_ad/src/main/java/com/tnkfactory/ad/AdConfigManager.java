/*
 * Built once per application context. The constructor copies manifest meta-data into the request
 * parameters and the server address, restores the user name from preferences, and fills the device
 * fields through refresh. The same RequestParams object is given to the AdApi, the interstitial
 * loader and the video manager. The database, loader and video manager are made lazily under the
 * instance lock, so concurrent callers get one of each.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The library's one per-process object (getInstance, getManager and of give it): it reads the app
 * id and the ad server address from the host app's manifest meta-data (tnk_ad_app_id,
 * tnk_ad_server_url), fills the request parameters from the device, and holds the session
 * (AdApi), the configuration and the icon database.
 */
class AdConfigManager {
	private static AdConfigManager instance = null;

	private final RequestParams params = new RequestParams();
	private final AdApi api = new AdApi(params, new FlagStore(), false);
	private final AdConfig config = AdConfig.getInstance();
	private final Context context;
	private AdDatabase database = null;
	private InterstitialAdController loader = null;
	private VideoAdManager videoManager = null;

	private AdConfigManager(Context context) {
		this.context = context;
		try {
			// When the lookup fails or there is no meta-data, appId and ServerUrls.server are not
			// set here; a failed lookup is only logged.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null) {
				params.appId = meta.getString("tnk_ad_app_id");
				// This is a static field, so the address applies to every instance in the process,
				// including one made later for another context.
				ServerUrls.server = meta.getString("tnk_ad_server_url");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("no meta-data " + e);
		}
		// Read from the same preferences file that AdHelper uses, before refresh runs.
		api.userName = AdHelper.prefs(context).getString("user_name", null);
		refresh(context);
	}

	/** The object of the running application (made again only for another application). */
	static synchronized AdConfigManager getInstance(Context context) {
		// Compared by identity with the application context, so every Activity of one app gets the
		// same instance. A different application context replaces it, along with its database,
		// loader and video manager.
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new AdConfigManager(context.getApplicationContext());
		return instance;
	}

	static AdConfigManager getManager(Context context) {
		return getInstance(context);
	}

	static AdConfigManager of(Context context) {
		return getInstance(context);
	}

	/** Reads the device's data again (the carrier needs the phone-state permission). */
	void refresh(Context ctx) {
		params.appPkg = ctx.getPackageName();
		try {
			// If the package info can't be found, appVer keeps its earlier value.
			params.appVer = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		params.osVer = Build.VERSION.RELEASE;
		params.phoneModel = Build.MODEL;
		params.phoneOs = "Android " + Build.VERSION.SDK_INT;
		params.phoneNation = Locale.getDefault().getCountry();
		params.phoneLang = Locale.getDefault().getLanguage();
		// The raw UTC offset in minutes, without daylight saving. For example, an offset of
		// 32,400,000 ms gives 540.
		params.phoneTimezone = TimeZone.getDefault().getRawOffset() / 60000;
		params.tabletYn = AdUtils.isTablet(ctx);
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the carrier is null.
		params.phoneTelco = tm == null ? null : tm.getNetworkOperatorName();

		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		params.screenScale = dm.density;
		params.fontScale = dm.scaledDensity;
		// Width in density-independent pixels. For example, 1080 px at density 3.0 gives 360.
		params.screenWidth = dm.widthPixels / dm.density;
		// Of all the device fields, only density and isTablet are copied into the shared settings.
		config.settings.density = dm.density;
		config.settings.isTablet = params.tabletYn;
	}

	AdConfig getConfig() {
		return config;
	}

	AdConfig.Settings getSettings() {
		return config.settings;
	}

	/**
	 * getApi and getAdApi return the same AdApi, just as getManager and of both just call
	 * getInstance.
	 */
	AdApi getApi() {
		return api;
	}

	AdApi getAdApi() {
		return api;
	}

	synchronized AdDatabase getDatabase() {
		if (database == null)
			database = new AdDatabase(context);
		return database;
	}

	/** The interstitial loader; one for the process, so its request queue is shared. */
	synchronized InterstitialAdController getLoader(Activity activity) {
		if (loader == null)
			loader = new InterstitialAdController(context, api, params);
		return loader;
	}

	/** The video ad manager; one for the process, with its fetch thread and cache. */
	synchronized VideoAdManager getVideoManager(Activity activity) {
		if (videoManager == null)
			videoManager = new VideoAdManager(context, api, params, 2);
		return videoManager;
	}

	/** Whether the wall uses the default layout when the app gives none. */
	boolean useDefaultLayout() {
		// Always false, whatever the configuration.
		return false;
	}

	/** Whether the card layouts show the company logo. */
	boolean useCiLogo() {
		return false;
	}
}
