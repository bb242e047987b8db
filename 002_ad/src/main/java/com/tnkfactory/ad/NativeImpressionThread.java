/*
 * Thread that sends one native ad impression, using the item's own context.
 */
package com.tnkfactory.ad;

class NativeImpressionThread extends Thread {
	final NativeAdItem item;
	
	NativeImpressionThread(NativeAdItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		// The impression is sent on this worker thread rather than on the caller's.
		this.item.sendImpression(this.item.context);
	}
}
