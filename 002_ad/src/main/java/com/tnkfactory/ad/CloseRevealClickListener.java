/*
 * Click listener that makes its BannerController show the close button on any tap of the view it
 * watches.
 */
package com.tnkfactory.ad;

import android.view.View;

class CloseRevealClickListener implements View.OnClickListener {
	final BannerController owner;

	CloseRevealClickListener(BannerController manager) {
		owner = manager;
	}

	/**
	 * Any click on the attached view reveals the manager's close button.
	 */
	public void onClick(View view) {
		owner.showCloseButton();
	}
}
