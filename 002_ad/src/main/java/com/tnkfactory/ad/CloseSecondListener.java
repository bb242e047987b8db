/*
 * Click handler that passes result 0 to the owning VideoAdView's showEndFrame, the same as
 * CloseFirstListener.
 */
package com.tnkfactory.ad;

import android.view.View;

class CloseSecondListener implements View.OnClickListener {
	final VideoAdView owner;
	
	CloseSecondListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showEndFrame(0);
	}
}
