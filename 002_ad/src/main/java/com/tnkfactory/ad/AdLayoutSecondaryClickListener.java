package com.tnkfactory.ad;

import android.view.View;

/**
 * Sends a secondary view click to the layout's revealLogoButton.
 */
class AdLayoutSecondaryClickListener implements View.OnClickListener {
	
	final AdLayout layout;

	AdLayoutSecondaryClickListener(AdLayout layout) {
		this.layout = layout;
	}

	public void onClick(View view) {
		layout.revealLogoButton();
	}

}
