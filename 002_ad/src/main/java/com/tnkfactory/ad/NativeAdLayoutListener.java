/*
 * Layout-change listener that reports a native ad's impression once the layout it is attached to
 * is on screen.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Watches the layout a native ad is attached to; the first time it is shown, records the time and
 * reports the impression (notifyShown also removes this listener).
 */
class NativeAdLayoutListener implements View.OnLayoutChangeListener {

	final NativeAdItem item;

	NativeAdLayoutListener(NativeAdItem item) {
		this.item = item;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// isShown needs the view and all its ancestors to be visible and attached; a layout pass
		// while hidden does nothing and waits for the next one.
		if (item.attachedLayout != null && item.attachedLayout.isShown()) {
			item.shownTimeMillis = System.currentTimeMillis();
			item.notifyShown();
		}
	}
}
