package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.Map;

/**
 * The SDK's session with the ad server: the global request parameters and the calls that the
 * threads, converters and controllers make on it. AdApi is the one implementation.
 */
abstract class AdSession {
	/** The global request parameters; config names the same object. */
	final RequestParams params;
	final RequestParams config;

	AdSession(RequestParams params) {
		this.params = params;
		this.config = params;
	}

	public abstract String resolveAdId(Context context, RequestParams requestParams);

	/** A server call; a failure comes back as the Throwable. */
	abstract Object invokeApi(String service, String method, Object[] args);

	/** The same, with envelope overrides ("override_app_id" replaces the app id). */
	abstract Object invokeApi(String service, String method, Object[] args, Map<String, Object> overrides);

	abstract void payForStartWithAdId(Context context, String appHex, String adId);

	abstract void payForActionWithAdId(Context context, String actionName, String appHex, String adId);

	abstract void requestNativeAdAsync(Context context, String logicName, int style, ServiceCallback callback);

	abstract void requestNativeAdWithFlagsAsync(Context context, String logicName, int style, int count, ServiceCallback callback);

	abstract void requestBannerAsync(Context context, int slotType, String placementId, ServiceCallback callback);

	abstract void requestFrameAdAsync(Context context, int gender, String placementId, ServiceCallback callback);

	abstract boolean shouldShowAd(Context context, ValueObject listVo);
}
