/*
 * Click handler that asks the owning VideoAdView to show its end frame with result 0.
 */
package com.tnkfactory.ad;

import android.view.View;

class CloseFirstListener implements View.OnClickListener {
	final VideoAdView owner;
	
	CloseFirstListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showEndFrame(0);
	}
}
