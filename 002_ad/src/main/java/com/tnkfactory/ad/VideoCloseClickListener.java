/*
 * Hooks the close button of a VideoAdLayout up to the layout's back-key handling.
 */
package com.tnkfactory.ad;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener {

	final VideoAdLayout layout;
	
	VideoCloseClickListener(VideoAdLayout layout) {
		this.layout = layout;
	}
	
	/**
	 * The video close button behaves exactly like the back key.
	 */
	@Override
	public void onClick(View v) {
		layout.handleBack();
	}
}
