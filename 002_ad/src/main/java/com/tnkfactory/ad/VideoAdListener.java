/*
 * Extends TnkAdListener with a callback telling whether a video ad was watched to the end.
 */
package com.tnkfactory.ad;

/**
 * 동영상 광고의 이벤트를 전달받는 리스너입니다. TnkAdListener 에 시청 완료 여부가 더해집니다.
 */
public interface VideoAdListener extends TnkAdListener {

	public void onVideoCompleted(boolean isCompleted);
}
