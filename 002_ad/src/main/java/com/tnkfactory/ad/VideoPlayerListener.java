package com.tnkfactory.ad;

/**
 * Gets playback start, with duration in ms, and layout callbacks from VideoSurfaceView.
 */
public interface VideoPlayerListener {
	public void onPlayStarted(int duration);
	public void layoutLogoButton();
}
