/*
 * Handles the cancel button: sets the dialog's closeReason to 2, then removes the dialog.
 */
package com.tnkfactory.ad;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AdListDialog dialog;
	
	CancelClickListener(AdListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		this.dialog.closeReason = 2;
		this.dialog.removeFromParent(true);
	}
}
