/*
 * Click listener that hands the end card's go tap to the layout's finishAd.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Go button of the end card: closes the ad as clicked, which opens the ad.
 */
class GoClickListener implements View.OnClickListener {
	final VideoAdLayout layout;

	GoClickListener(VideoAdLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.finishAd();
	}
}
