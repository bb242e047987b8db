package com.tnkfactory.ad;

import android.content.Context;

/** The controllers' and receiver's view of the library's one per-process object (AdConfigManager). */
class AdManager {
	private final AdConfigManager manager;

	private AdManager(AdConfigManager manager) {
		this.manager = manager;
	}

	static AdManager getInstance(Context context) {
		return new AdManager(AdConfigManager.getInstance(context));
	}

	AdSession getAdSession() {
		return manager.getApi();
	}

	AdConfig.Settings getDeviceInfo() {
		return manager.getSettings();
	}
}
