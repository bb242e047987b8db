/*
 * Close handler for an AdListDialog: marks the close as a plain one, then removes the dialog from
 * its parent.
 */
package com.tnkfactory.ad;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
	final AdListDialog dialog;
	
	DialogCloseClickListener(AdListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		// closeReason 0 marks a plain close, as opposed to 2 for cancel and 1 for opening an item.
		this.dialog.closeReason = 0;
		dialog.removeFromParent(true);
	}
}
