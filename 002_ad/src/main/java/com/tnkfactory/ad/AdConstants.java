/*
 * The constants are grouped by server service, and each block pairs a service name with the method
 * names used under it. Because the accessors return their argument as it is, changing a constant's
 * value changes the name sent to the server directly. No other table maps it.
 */
package com.tnkfactory.ad;

/**
 * Names of the ad server's services and methods, and the build flavour. Each name is plain text
 * (the constant's own name in lower case); key, decode and get hand it on unchanged.
 */
class AdConstants {
	/**
	 * Service-wide calls, not tied to a single ad.
	 */
	static final String COMMON = "common";
	static final String VERSION = "version";
	static final String POINT_INFO = "point_info";
	static final String COUNT = "count";
	static final String LOGOUT = "logout";

	static final String AD = "ad";
	static final String LIST = "list";
	static final String AD_LIST = "ad_list";
	static final String AD_DETAIL = "ad_detail";
	static final String AD_ACTION = "ad_action";
	static final String POINT_HISTORY = "point_history";
	static final String POINT_DETAIL = "point_detail";
	static final String IMAGE = "image";

	static final String CONFIG = "config";
	static final String CONFIG_GET = "config_get";

	static final String PAY = "pay";
	static final String PAYMENT_LIST = "payment_list";
	static final String PAYMENT = "payment";

	static final String ACTION = "action";
	static final String COUPON = "coupon";
	static final String FRAME_AD = "frame_ad";
	static final String REPORT_ACTION = "report_action";

	static final String WALL = "wall";
	static final String WALL_AD = "wall_ad";
	static final String NATIVE = "native";
	static final String NATIVE_AD = "native_ad";
	static final String BANNER = "banner";
	static final String BANNER_AD = "banner_ad";

	static final String REPORT = "report";
	static final String REPORT_ACTION_TAG = "report_action_tag";
	static final String REPORT_COUNT = "report_count";
	static final String REPORT_PAYMENT = "report_payment";
	static final String REPORT_PAYMENT_RESULT = "report_payment_result";

	/**
	 * Each _SERVICE or URL constant pairs with the _METHOD constant on the line that follows it.
	 */
	static final String TRACK_SERVICE = "track_service";
	static final String TRACK_METHOD = "track_method";
	static final String PAY_ACTION_SERVICE = "pay_action_service";
	static final String PAY_ACTION_METHOD = "pay_action_method";
	static final String PAY_START_SERVICE = "pay_start_service";
	static final String PAY_START_METHOD = "pay_start_method";
	static final String INSTALL_REWARD_SERVICE = "install_reward_service";
	static final String INSTALL_REWARD_METHOD = "install_reward_method";
	static final String URL_INSTALL_CHECK = "url_install_check";
	static final String METHOD_INSTALL_CHECK = "method_install_check";

	static final String LANDING_URL = "landing_url";
	static final String urlBase = "urlbase";

	static final String atKey = "atkey";
	static final String arKey = "arkey";

	/** Build flavour and version suffix, appended to the version shown; "u" asks for the phone-state permission at run time. */
	static final String buildType = "";
	static final String buildSuffix = "";

	/**
	 * Returns the argument unchanged, null included. decode and get below do the same.
	 */
	static String key(String name) {
		return name;
	}

	static String decode(String name) {
		return name;
	}

	static String get(String name) {
		return name;
	}

	/** A page's base URL on the ad server named in the manifest. */
	static String getUrl(String name) {
		// The only accessor that looks a name up elsewhere. ServerUrls holds the server address
		// that AdConfigManager read from the manifest.
		return ServerUrls.get(name);
	}
}
