package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays for the app's start (run) once per device, the start twin of ReferralPayThread: the
 * request carries the referral, an app id given as appHex overrides the session's, and the answer
 * goes to an AdResultCallback of kind 1.
 */
class FetchTask extends Thread {
	private final AdSession session;
	private final Context context;
	private final boolean withKey;
	private final String appHex;
	private final String adId;

	FetchTask(AdSession session, Context context, boolean withKey, String appHex, String adId) {
		this.session = session;
		this.context = context;
		this.withKey = withKey;
		this.appHex = appHex;
		this.adId = adId;
	}

	@Override
	public void run() {
		String appId = appHex != null ? appHex : session.params.appId;
		if (AdHelper.isActionDone(context, appId, 1))
			return;

		synchronized (session) {
			if (withKey && !AdUtils.isEmpty(adId))
				session.params.adId = adId;
			else
				session.resolveAdId(context, session.params);

			try {
				ValueObject req = session.params.buildBaseRequest(context);
				req.set("tnk_ref", AdHelper.getReferral(context));
				req.set("have_ref", AdHelper.getHaveRef(context));
				String sid = AdHelper.getSid(context);
				if (sid != null)
					req.set("tnk_sid", sid);

				Map<String, Object> overrides = null;
				if (appHex != null) {
					overrides = new HashMap<String, Object>();
					overrides.put("override_app_id", appHex);
				}
				Object ret = session.invokeApi(AdConstants.decode(AdConstants.PAY_START_SERVICE), AdConstants.decode(AdConstants.PAY_START_METHOD), new Object[] {req}, overrides);
				new AdResultCallback(appId, 1, null).onReturn(context, ret);
			} catch (Exception ex) {
				Logger.e("RPFS " + ex);
			}
		}
	}
}
