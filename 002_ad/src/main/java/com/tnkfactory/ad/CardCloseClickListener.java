/*
 * Click listener that hands the end card's close tap to the layout's closeAd.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Close button of the end card: closes the ad with result 0.
 */
class CardCloseClickListener implements View.OnClickListener {
	final VideoAdLayout layout;

	CardCloseClickListener(VideoAdLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.closeAd();
	}
}
