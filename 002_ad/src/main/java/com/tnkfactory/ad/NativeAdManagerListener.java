/*
 * Callbacks for a batch load: one for success and one carrying a failure code.
 */
package com.tnkfactory.ad;

/**
 * NativeAdManager 로 여러 광고를 한번에 받을 때의 결과를 전달받는 리스너입니다.
 */
public interface NativeAdManagerListener {

	public void onLoad();

	public void onFailure(int errCode);
}
