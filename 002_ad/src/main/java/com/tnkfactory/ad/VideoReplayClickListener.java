/*
 * Click handler that showEndButtons puts on the dimmer to resume the same player through
 * replayVideo.
 */
package com.tnkfactory.ad;

import android.view.View;

class VideoReplayClickListener implements View.OnClickListener {
	final VideoAdView owner;
	
	VideoReplayClickListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.replayVideo();
	}
}
