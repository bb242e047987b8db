/*
 * Click handler on the video ad's dimmer that starts first playback through VideoAdView.playVideo.
 */
package com.tnkfactory.ad;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
	final VideoAdView owner;
	
	VideoPlayClickListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.playVideo();
	}
}
