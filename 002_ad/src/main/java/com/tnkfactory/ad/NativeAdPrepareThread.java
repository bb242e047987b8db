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
		// The join request (market id and link) runs off the caller's thread. The empty message then hands control to the
		// handler's thread.
		this.item.requestJoin(this.item.context);
		this.handler.sendEmptyMessage(0);
	}
}
