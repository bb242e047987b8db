package com.tnkfactory.ad;

import android.view.View;

/** Close listener. */
class CloseClickListener4 implements View.OnClickListener {
	final AdMessageView panel;

	CloseClickListener4(AdMessageView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Clears the state before detaching the panel from its parent.
		panel.closeReason = 0;
		panel.removeFromParent(true);
	}
}
