package com.tnkfactory.ad;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	final BannerAdManager owner;

	AdClickListener(BannerAdManager manager) {
		owner = manager;
	}

	/**
	 * Any click on the attached view reveals the manager's close button.
	 */
	public void onClick(View view) {
		owner.showCloseButton();
	}
}
