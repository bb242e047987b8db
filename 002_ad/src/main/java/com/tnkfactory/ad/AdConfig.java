/*
 * A single process-wide instance, made lazily under the class lock. Its settings are filled by
 * AdConfigManager.refresh.
 */
package com.tnkfactory.ad;

/**
 * The library's configuration: button and message texts of the ad screens, and the device and
 * display settings that AdConfigManager fills. Nothing in the library sets the texts.
 */
class AdConfig {
	private static AdConfig instance = null;

	String installButtonText, defaultButtonText, leftButtonText, rightButtonText;
	String appLaunchErrorMessage, marketLaunchErrorMessage;

	final Settings settings = new Settings();

	/** Display and behaviour settings. */
	static class Settings {
		/**
		 * Defaults to 1.0 until refresh copies the display density in. Refresh sets only density
		 * and isTablet.
		 */
		float density = 1.0f;
		/** Size factor of the card layouts. */
		float scale = 1.0f;
		boolean isTablet = false;
		boolean moreAppiOption = false;
		boolean isWebPromotion = false;
		/** Page of the promotion (logo) button, under AdConstants.urlBase. */
		String promotionUrl = "";
	}

	static synchronized AdConfig getInstance() {
		if (instance == null)
			instance = new AdConfig();
		return instance;
	}
}
