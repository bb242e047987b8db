/*
 * Thin wrapper that each getInstance call builds anew around the shared AdConfigManager. It
 * exposes that manager's API and the API's request parameters.
 */
package com.tnkfactory.ad;

import android.content.Context;

/** The ad data's view of the library's one per-process object (AdConfigManager). */
class SdkContext {
	/** Added to the text of an ad page's URL hash; this library has no secret to add. */
	static String hashKey = "";

	private final AdConfigManager manager;

	private SdkContext(AdConfigManager manager) {
		this.manager = manager;
	}

	static SdkContext getInstance(Context context) {
		return new SdkContext(AdConfigManager.getInstance(context));
	}

	AdApi getApi() {
		return manager.getApi();
	}

	RequestParams getRequestParams() {
		// Reads params from the manager's current API on every call, instead of keeping a copy.
		return manager.getApi().params;
	}
}
