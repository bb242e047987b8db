/*
 * Click handler that passes result 2 to the owning VideoAdView's showEndFrame, which reports it
 * through onCloseWithResult.
 */
package com.tnkfactory.ad;

import android.view.View;

class ContinueFirstListener implements View.OnClickListener {
	final VideoAdView owner;
	
	ContinueFirstListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showEndFrame(2);
	}
}
