/*
 * Turns the end of a video started from the detail view into a reward request. The completion
 * callback starts a thread running this object, which asks the detail view's item for the video
 * reward and then messages errorHandler; the other callbacks do nothing.
 */
package com.tnkfactory.ad;

/**
 * Listens to the video started from the detail view. The end of the video asks for its reward on
 * a worker thread; the result comes back through the detail view's errorHandler (onClose), which
 * shows an error or marks the action done.
 */
class VideoFinishListener implements VideoAdListener, Runnable {

	final AdDetailView detailView;

	VideoFinishListener(AdDetailView detailView) {
		this.detailView = detailView;
	}

	public void onVideoCompleted(boolean isCompleted) {
		// The media screen reports the end of the video with false (MarketMediaCallback.onAdClicked).
		new Thread(this).start();
	}

	public void run() {
		// Runs on the new thread, so the reward request stays off the thread that delivered the
		// callback.
		detailView.item.requestRewardForVideoView(detailView.getContext());
		// Message 0 is sent once the request returns, whatever its outcome, leaving the screen
		// work to the handler.
		detailView.errorHandler.sendEmptyMessage(0);
	}

	// show, load, failure and close of the media screen need nothing from the detail view,
	// which was already removed when the video started.
	public void onShow() {
	}

	public void onLoad() {
	}

	public void onFailure(int errCode) {
	}

	public void onClose(int type) {
	}
}
