package com.tnkfactory.ad;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
	final AdListDialog dialog;
	
	CloseClickListener3(AdListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final View v) {
		// closeReason 0 marks a plain close, as opposed to 2 for cancel and 1 for opening an item.
		this.dialog.closeReason = 0;
		dialog.removeFromParent(true);
	}
}
