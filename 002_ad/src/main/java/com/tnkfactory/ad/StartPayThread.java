/*
 * Sends the start payment request on its own thread, at most once per app id, since a recorded
 * action of kind 1 ends the run at once. Under the session lock it settles the ad id, calls the
 * pay service through ReferralPayThread.invokePay and passes the reply to AdResultCallback;
 * exceptions are only logged.
 */
package com.tnkfactory.ad;

import android.content.Context;

/**
 * Pays for the app's start (run) once per device, the start twin of ReferralPayThread: the
 * request carries the referral, an app id given as appHex overrides the session's, and the answer
 * goes to an AdResultCallback of kind 1.
 */
class StartPayThread extends Thread {
	private final AdSession session;
	private final Context context;
	private final boolean withKey;
	private final String appHex;
	private final String adId;

	StartPayThread(AdSession session, Context context, boolean withKey, String appHex, String adId) {
		this.session = session;
		this.context = context;
		this.withKey = withKey;
		this.appHex = appHex;
		this.adId = adId;
	}

	@Override
	public void run() {
		// When appHex is given, it replaces the session's app id for both the done check and the
		// callback.
		String appId = appHex != null ? appHex : session.params.appId;
		if (AdHelper.isActionDone(context, appId, 1))
			return;

		// Locking the session keeps the ad id write and the pay call from interleaving with other
		// code synchronized on the same session.
		synchronized (session) {
			// A start with a key and a non-empty adId uses that id; any other case lets the
			// session resolve its own id into params.
			if (withKey && !AdUtils.isEmpty(adId))
				session.params.adId = adId;
			else
				session.resolveAdId(context, session.params);

			try {
				Object ret = ReferralPayThread.invokePay(session, context, appHex, AdConstants.decode(AdConstants.PAY_START_SERVICE), AdConstants.decode(AdConstants.PAY_START_METHOD));
				new AdResultCallback(appId, 1, null).onReturn(context, ret);
			} catch (Exception ex) {
				Logger.e("RPFS " + ex);
			}
		}
	}
}
