/*
 * Passes the close of a VideoAdView's card back to the view: the close type goes to showEndFrame
 * and the other callbacks do nothing.
 */
package com.tnkfactory.ad;

/**
 * Listens to the card of a VideoAdView: the card's close (0) or click (1) ends the video screen
 * with that result (showEndFrame).
 */
class VideoAdCardListener implements TnkAdListener {

	final VideoAdView owner;

	VideoAdCardListener(VideoAdView owner) {
		this.owner = owner;
	}

	public void onClose(int type) {
		owner.showEndFrame(type);
	}

	// The card inside the video view is never shown or loaded on its own.
	public void onShow() {
	}

	public void onLoad() {
	}

	public void onFailure(int errCode) {
	}
}
