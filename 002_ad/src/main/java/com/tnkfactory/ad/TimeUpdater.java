/*
 * Once-a-second ticker for the remaining play time. It reposts itself only while updateTime
 * succeeds, and stops when the media view or time view is gone or the time is negative.
 */
package com.tnkfactory.ad;

class TimeUpdater implements Runnable {
	final VideoOverlayView owner;
	
	TimeUpdater(VideoOverlayView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		VideoSurfaceView mediaView = owner.getMediaView();
		if(mediaView == null) return;
		int playTimeLeft = mediaView.getPlayTimeLeft();
		if(owner.updateTime(playTimeLeft)) {
			owner.handler.postDelayed(this, 1000);
		}
	}
	
}
