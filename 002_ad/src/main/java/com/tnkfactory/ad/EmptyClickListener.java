package com.tnkfactory.ad;

import android.view.View;

/**
 * Set as the overlay's listener in create, so taps on the backdrop stop there.
 */
final class EmptyClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// intercept all touch-events for background view.
	}
}
