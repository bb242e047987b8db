package com.tnkfactory.ad;

import android.media.MediaPlayer;

/**
 * Reports onAdClicked only on the first completion; replays just show end buttons.
 */
class VideoCompletionListener2 implements MediaPlayer.OnCompletionListener {
	final VideoAdView owner;
	
	VideoCompletionListener2(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.showEndButtons();
		if(owner.listener != null && !owner.completed) owner.listener.onAdClicked(owner.interstitialAd);
		owner.completed = true;
	}
}
