/*
 * Click handler that passes result 2 to showEndFrame on the owning VideoAdView, the same as
 * ContinueFirstListener.
 */
package com.tnkfactory.ad;

import android.view.View;

class ContinueSecondListener implements View.OnClickListener {
	final VideoAdView owner;
	
	ContinueSecondListener(VideoAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showEndFrame(2);
	}
}
