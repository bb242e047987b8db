/*
 * Pays for an action in the background. run skips the work if the action is already recorded, and
 * runPayAction repeats that check under the session lock before paying. When not silent, it probes
 * the install referrer, and if that succeeded but no referral is stored yet, it polls up to 20
 * seconds for one while a 30-second alarm is armed that targets TnkReceiver with the same request.
 * invokePay builds the request and argument list that any pay call can reuse.
 */
package com.tnkfactory.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

/** Pays for an action, waiting for referral info first when needed. */
class ReferralPayThread extends Thread {
	private Context context = null;
	private boolean silent = false;
	private String actionName = null;
	private String appHex = null;
	private String adId = null;
	final AdSession adManager;

	public ReferralPayThread(AdSession adManager, Context context, boolean silent, String actionName, String appHex, String adId) {
		this.adManager = adManager;
		this.context = context;
		this.silent = silent;
		this.actionName = actionName;
		this.appHex = appHex;
		this.adId = adId;
	}

	@Override
	public void run() {
		if (actionName == null) {
			// With no action name, the app-level action of type 2 is checked; a named action
			// counts as done once its recorded time is above 0.
			if (AdHelper.isActionDone(context, adManager.params.appId, 2)) {
				return;
			}
		} else {
			if (AdHelper.getActionTime(context, actionName) > 0) {
				return;
			}
		}

		runPayAction();
	}

	private void runPayAction() {
		if (appHex != null) {
			try {
				// A non-null appHex delays the payment by 10 seconds; an interrupt just ends the
				// wait early.
				Thread.sleep(10000);
			} catch (Exception e) {
			}
		}

		// Holding the session's monitor makes pay threads that share this session run this block
		// one at a time, since each of them writes params.adId.
		synchronized (adManager) {
			// get Advertiser-id
			if (AdUtils.isEmpty(adId)) {
				adManager.resolveAdId(context, adManager.params);
			} else {
				adManager.params.adId = adId;
			}

			// 서브쓰레드에서 돌아가는 관계로, 앞서 액션 완료 체크를 했더라도 이전에 체크한 정보이다.
			//  그러므로 다시 액션완료체크를 해야한다.
			if (actionName == null ? AdHelper.isActionDone(context, adManager.params.appId, 2) : AdHelper.getActionTime(context, actionName) > 0) {
				return;
			}

			if (!silent) {
				// try install ref
				boolean installed = AdUtils.tryInstallRef(context);
				AdHelper.setInstallRef(context, installed);

				// wait referral info
				int ref = AdHelper.getReferral(context);
				boolean haveRef = AdHelper.hasReferral(context);
				// The wait happens only when the referrer probe reported success, the stored
				// referral is 0 and hasReferral is false.
				if (installed && ref == 0 && haveRef == false) {
					// Alarm wake-up
					Intent intent = new Intent();
					intent.setClass(context, TnkReceiver.class);
					intent.setAction("com.tnkfactory.action.PAY_FOR_ACTION");
					intent.putExtra("actn_nm", actionName);
					intent.putExtra("app_hex", appHex);
					intent.putExtra("adid", adManager.params.adId);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// The alarm is set for 30 seconds from now, later than the 20-second poll
					// below, and it is canceled once polling ends.
					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, pendingIntent);

					// Polls the referral once a second for at most 20 seconds and stops as soon as
					// it is nonzero.
					for (int i = 0; i < 20; i++) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}

						ref = AdHelper.getReferral(context);
						if (ref != 0) {
							break;
						}
					}

					am.cancel(pendingIntent);

					// Marks the wait as done whether or not a referral arrived.
					AdHelper.markReferralWaited(context);
				}
			}

			try {
				// call API
				Object ret = invokePay(adManager, context, appHex, AdConstants.decode(AdConstants.PAY_ACTION_SERVICE), AdConstants.decode(AdConstants.PAY_ACTION_METHOD), actionName);

				// The result goes to AdResultCallback with type 2 and the action name, the same
				// pair the done-checks above use.
				AdResultCallback rc = new AdResultCallback(adManager.params.appId, 2, actionName);
				rc.onReturn(context, ret);
			} catch (Exception ex) {
				Logger.e("RPFA " + ex);
			}
		}
	}

	/**
	 * Calls a pay service with the base request and the referral info first, then extra; a
	 * non-null appHex overrides the session's app id.
	 */
	static Object invokePay(AdSession session, Context context, String appHex, String service, String method, Object... extra) throws Exception {
		// build request
		ValueObject req = session.params.buildBaseRequest(context);
		req.set("tnk_ref", AdHelper.getReferral(context));
		req.set("have_ref", AdHelper.getHaveRef(context));

		String sid = AdHelper.getSid(context);
		if (sid != null) {
			req.set("tnk_sid", sid);
		}

		Map<String, Object> overrides = null;
		// The override map is built only for a non-null appHex; otherwise null is passed as the
		// overrides.
		if (appHex != null) {
			overrides = new HashMap<String, Object>();
			overrides.put("override_app_id", appHex);
		}

		// Puts req first, then the extra values, so extra {name} gives args {req, name} and an
		// empty extra gives {req}.
		Object[] args = new Object[extra.length + 1];
		args[0] = req;
		System.arraycopy(extra, 0, args, 1, extra.length);
		return session.invokeApi(service, method, args, overrides);
	}
}
