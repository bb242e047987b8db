package com.tnkfactory.ad;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	final BannerController owner;

	AdClickListener(BannerController manager) {
		owner = manager;
	}

	/**
	 * Any click on the attached view reveals the manager's close button.
	 */
	public void onClick(View view) {
		owner.showCloseButton();
	}
}
