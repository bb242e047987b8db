/*
 * Does nothing on click; registering it still makes a view absorb taps.
 */
package com.tnkfactory.ad;

import android.view.View;

final class EmptyToastClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
	}
}
