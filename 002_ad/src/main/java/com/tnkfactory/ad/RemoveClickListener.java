/*
 * Click listener that closes the given detail view; bindData attaches it to the cancel button.
 */
package com.tnkfactory.ad;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	final AdDetailView detailView;

	RemoveClickListener(AdDetailView adDetailView) {
		detailView = adDetailView;
	}

	@Override
	public void onClick(View v) {
		detailView.removeFromParent();
	}
}
