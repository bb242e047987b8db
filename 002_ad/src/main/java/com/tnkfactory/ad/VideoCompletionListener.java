/*
 * When the video ends, calls onAdClicked if a callback exists and the card was not yet showing,
 * then marks the card as shown and builds it.
 */
package com.tnkfactory.ad;

import android.media.MediaPlayer;

/**
 * 동영상이 끝나는 이벤트 처리, CardView를 생성 
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoAdLayout layout;
	
	VideoCompletionListener(VideoAdLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (layout.adController != null && !layout.showCard) {
			layout.adController.onAdClicked(layout.item);
		}
		
		layout.showCard = true;
		
		layout.showCardAd();
	}
}
