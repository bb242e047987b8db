/*
 * Passes a click to the banner image view through performClick, which runs that view's own delay
 * check and ad opening.
 */
package com.tnkfactory.ad;

import android.view.View;

class PerformClickListener implements View.OnClickListener {
	final BannerAdImageView target;
	final BannerController owner;

	PerformClickListener(BannerController manager, BannerAdImageView imageView) {
		owner = manager;
		target = imageView;
	}

	public void onClick(View view) {
		if (target != null)
			target.performClick();
	}
}
