/*
 * Callbacks a host app implements to learn of one native ad's load, failure, show and click.
 */
package com.tnkfactory.ad;

/**
 * 네이티브(합성형) 광고 하나의 이벤트를 전달받는 리스너입니다.
 */
public interface NativeAdListener {

	public void onLoad(NativeAdItem adItem);

	public void onFailure(int errCode);

	public void onShow();

	public void onClick();
}
