/*
 * Callback an app implements to hear when an ad is shown, loaded, fails or closes.
 */
package com.tnkfactory.ad;

/** Listener of an ad's life: shown, loaded, failed (error code) and closed (close type). */
public interface TnkAdListener {
	void onShow();

	void onLoad();

	void onFailure(int errCode);

	void onClose(int type);
}
