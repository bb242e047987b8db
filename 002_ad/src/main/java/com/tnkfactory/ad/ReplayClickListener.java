/*
 * Click listener that hands the end card's replay tap to the layout's showVideo.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Replay button of the end card: plays the video again.
 */
class ReplayClickListener implements View.OnClickListener {
	final VideoAdLayout layout;

	ReplayClickListener(VideoAdLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.showVideo();
	}
}
