package com.tnkfactory.ad;

class ImpressionThread2 extends Thread {
	final NativeAdItem item;
	
	ImpressionThread2(NativeAdItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		// The impression is sent on this worker thread rather than on the caller's.
		this.item.sendImpression(this.item.context);
	}
}
