/*
 * Click handler that flips the overlay's sound between muted and restored through
 * VideoOverlayView.toggleVolume.
 */
package com.tnkfactory.ad;

import android.view.View;

class OverlayVolumeClickListener implements View.OnClickListener {
	final VideoOverlayView owner;
	
	OverlayVolumeClickListener(VideoOverlayView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.toggleVolume();
	}
}
