/*
 * Runnable that hides the overlay's time, volume and close controls whenever it runs.
 */
package com.tnkfactory.ad;

class HideControlsTask implements Runnable {
	final VideoOverlayView owner;
	
	HideControlsTask(VideoOverlayView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.toggleControls(true);
	}
	
}
