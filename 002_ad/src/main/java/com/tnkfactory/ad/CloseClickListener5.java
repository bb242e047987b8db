package com.tnkfactory.ad;

import android.view.View;

class CloseClickListener5 implements View.OnClickListener {

	final VideoAdLayout layout;
	
	CloseClickListener5(VideoAdLayout layout) {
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
