/*
 * Click handler on the video ad's volume button that switches between muted and restored sound.
 */
package com.tnkfactory.ad;

import android.view.View;

class VideoToggleVolumeListener implements View.OnClickListener {
	final VideoAdView owner;
	
	VideoToggleVolumeListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.toggleVolume();
	}
}
