/*
 * Close handler for an AdMessageView: sets closeReason 0, then removes the panel from its parent.
 */
package com.tnkfactory.ad;

import android.view.View;

/** Close listener. */
class MessageCloseClickListener implements View.OnClickListener {
	final AdMessageView panel;

	MessageCloseClickListener(AdMessageView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Clears the state before detaching the panel from its parent.
		panel.closeReason = 0;
		panel.removeFromParent(true);
	}
}
