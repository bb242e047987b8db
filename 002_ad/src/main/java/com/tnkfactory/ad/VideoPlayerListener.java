package com.tnkfactory.ad;

/**
 * Gets playback start, with duration in ms, and the start of preparing from VideoSurfaceView.
 */
public interface VideoPlayerListener {
	public void onPlayStarted(int duration);
	public void onPreparing();
}
