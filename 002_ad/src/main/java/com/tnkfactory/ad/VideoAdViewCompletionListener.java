/*
 * Reacts to the media player reaching the end of a VideoAdView's video by showing the end buttons.
 */
package com.tnkfactory.ad;

import android.media.MediaPlayer;

/**
 * Reports onAdClicked only on the first completion; replays just show end buttons.
 */
class VideoAdViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoAdView owner;
	
	VideoAdViewCompletionListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.showEndButtons();
		// Because completed is set only after this check, the listener hears onAdClicked once, on
		// the first end, and never on replays.
		if(owner.listener != null && !owner.completed) owner.listener.onAdClicked(owner.interstitialAd);
		owner.completed = true;
	}
}
