package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Result of a pay call (start or named action): a paid (ret_cd 0) or already paid (4) answer is
 * recorded, so that the call is not made again.
 */
class AdResultCallback extends ServiceCallback {
	private final String appId;
	private final int kind;
	private final String actionName;

	AdResultCallback(String appId, int kind, String actionName) {
		this.appId = appId;
		this.kind = kind;
		this.actionName = actionName;
	}

	@Override
	public void onReturn(Context context, Object result) {
		if (result instanceof Throwable) {
			onError(context, (Throwable) result);
			return;
		}
		if (!(result instanceof ValueObject) || ((ValueObject) result).size() == 0)
			return;
		int retCode = ((ValueObject) result).getInt("ret_cd", -1);
		Logger.d("pay " + (actionName == null ? "app " + appId : actionName) + " : " + retCode);
		if (retCode == 0 || retCode == 4) {
			if (actionName == null)
				AdHelper.setActionDone(context, appId, kind);
			else
				AdHelper.setActionTime(context, actionName);
		}
	}

	@Override
	public void onError(Context context, Throwable error) {
		Logger.e("pay " + (actionName == null ? "app " + appId : actionName) + " : " + error);
	}
}
