package com.tnkfactory.ad;

import android.os.Handler;

class NativeAdPrepareThread extends Thread {
	final NativeAdItem item;
	final Handler handler;

	NativeAdPrepareThread(NativeAdItem item, Handler handler) {
		this.item = item;
		this.handler = handler;
	}

	@Override
	public void run() {
		// prepare runs off the caller's thread. The empty message then hands control to the
		// handler's thread.
		this.item.prepare(this.item.context, this.item.imageSize, this.item.iconSize, this.item.style);
		this.handler.sendEmptyMessage(0);
	}
}
