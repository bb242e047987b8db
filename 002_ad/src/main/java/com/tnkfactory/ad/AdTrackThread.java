/*
 * Background thread that reports a tracking event for one ad key: it first resolves the
 * advertising id into the session's shared params, then sends a base request plus the key through
 * the session's API call and logs any failure.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/** Tracking thread. */
class AdTrackThread extends Thread {
	private Context context = null;
	private String adKey = null;
	final AdSession manager;

	public AdTrackThread(AdSession manager, Context context, String adKey) {
		this.manager = manager;
		this.context = context;
		this.adKey = adKey;
	}

	@Override
	public void run() {
		manager.resolveAdId(context, manager.params);

		try {
			ValueObject req = manager.params.buildBaseRequest(context);
			manager.invokeApi(AdConstants.decode(AdConstants.TRACK_SERVICE), AdConstants.decode(AdConstants.TRACK_METHOD), new Object[] {req, adKey,});
		} catch (Exception ex) {
			Logger.e("TBTR " + ex);
		}
	}
}
