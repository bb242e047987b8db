package com.tnkfactory.ad;

/**
 * 배너 광고의 이벤트를 전달받는 리스너입니다.
 * onFailure 의 오류 코드: -1 광고 없음, -4 요청 간격 제한, -9 서버 오류.
 */
public interface BannerAdListener {

	public void onShow();

	public void onClick();

	public void onFailure(int errCode);
}
