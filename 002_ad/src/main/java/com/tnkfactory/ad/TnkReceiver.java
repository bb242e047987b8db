/*
 * Handles four broadcasts. The two pay-for actions forward their extras to the AdSession. The
 * install referrer is parsed for reference and session values. A newly installed package is
 * checked against a pending install ad, which starts a check thread. Every branch reads only the
 * Intent and context it receives, apart from the AdManager session and the AdHelper stores.
 */
package com.tnkfactory.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;

/**
 * 
 * 광고 관련 브로드캐스트(이벤트 요청, 설치 referrer, 패키지 설치)를 처리하는 receiver 입니다.
 * 
 */
public class TnkReceiver extends BroadcastReceiver {

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		Log.i("tnkad", "tnk receiver "+action);
		
		if ("com.tnkfactory.action.PAY_FOR_START".equals(action)) {
			String data = intent.getStringExtra("app_hex");
			String key = intent.getStringExtra("adid");
			AdSession session = AdManager.getInstance(context).getAdSession();
			session.payForStartWithAdId(context, data, key);
		} 
		// This if is not chained to the one above, but the actions are distinct strings, so at
		// most one branch runs.
		if ("com.tnkfactory.action.PAY_FOR_ACTION".equals(action)) {
			String tag = intent.getStringExtra("actn_nm");
			String data = intent.getStringExtra("app_hex");
			String key = intent.getStringExtra("adid");
			AdSession session = AdManager.getInstance(context).getAdSession();
			session.payForActionWithAdId(context, tag, data, key);
		} else if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
			
			// The handled flag is stored before parsing, so a referrer that fails to parse is not
			// processed again.
			if (AdHelper.isReferrerHandled(context)) {
				return;
			} else {
				AdHelper.setReferrerHandled(context);
			}
			
			Bundle extras = intent.getExtras();
			String str = null;
			try {
				if (extras != null && extras.containsKey("referrer")) {
					str = extras.getString("referrer");
					// After a single URL decode, leftover encoded '=' and '&' are replaced by
					// hand. For example, "tnk_ref%253D12" decodes to "tnk_ref%3D12" and then
					// becomes "tnk_ref=12", which sets the referrer to 12.
					str = URLDecoder.decode(str, "utf-8");
					str = str.replace("%3D", "=");
					str = str.replace("%3d", "=");
					str = str.replace("%26", "&");
					Log.i("tnkad", "## referrer = "+str);
					
					String[] flds = str.split("&");
					for (String value : flds) {
						if (value.startsWith("tnk_ref=")) {
							// A non-numeric value throws here, and the catch below ends parsing,
							// so fields after it are skipped.
							int ref = Integer.parseInt(value.replace("tnk_ref=", ""));
							AdHelper.setReferrer(context, ref);
						} else if (value.startsWith("tnk_sid=")) {
							String sid = value.replace("tnk_sid=", "");
							AdHelper.setReferrerSid(context, sid);
						}
					}
				}
			} catch(Exception e) {
				// Any failure is swallowed, so the log line below still runs, possibly with str
				// only partly decoded.
				;
			}
			Log.d("tnkad", "install referrer : "+extras+" , "+str);
		} else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
			
			Uri uri = intent.getData();
			String packageName = uri.getSchemeSpecificPart();
			
			boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			// App updates are ignored; only a first install is checked.
			if (!isReplacing) {
				// 설치된 패키지에 해당하는 광고가 있는지 확인함.
				long appId = AdHelper.getInstallAdId(context, packageName);
				// Only a positive stored ad id starts the install check.
				if (appId > 0) {
					new InstallCheckThread(this, context, packageName, appId).start();
				}
			}
		}
	}

	/**
	 * 하위 클래스에서 재정의할 수 있는 결제 이벤트 메소드입니다. 기본 구현은 아무 일도 하지 않습니다.
	 * @param context 컨텍스트
	 */
	protected void onPayment(Context context, long adid, int appId, int price) {
		
	}
}
