package com.tnkfactory.ad;

import android.view.View;

/**
 * Sends a primary view click to the layout's openLogoPromotion.
 */
class AdLayoutPrimaryClickListener implements View.OnClickListener {
	
	final AdLayout layout;

	AdLayoutPrimaryClickListener(AdLayout layout) {
		this.layout = layout;
	}

	public void onClick(View view) {
		layout.openLogoPromotion();
	}

}
