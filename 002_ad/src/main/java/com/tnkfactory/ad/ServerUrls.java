/*
 * Builds page URLs by joining the static server base and a page name with slashes.
 */
package com.tnkfactory.ad;

/**
 * The ad server's address, read from the host app's manifest (meta-data tnk_ad_server_url) by
 * AdConfigManager, and the pages under it.
 */
class ServerUrls {
	static final String adPage = "adpage";

	/** Base URL of the ad server, without a trailing slash. */
	static String server = null;

	/** The page's base URL, ending with a slash. */
	static String get(String page) {
		// Example: with server S and page adPage, the result is S/adpage/.
		return server + "/" + page + "/";
	}
}
