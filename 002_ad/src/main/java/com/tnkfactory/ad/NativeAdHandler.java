/*
 * On the handler's looper thread, calls onCheckComplete on the native item, held weakly so that an
 * item already collected is skipped.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NativeAdHandler extends Handler {
	private final WeakReference itemRef;
	
	public NativeAdHandler(NativeAdItem item) {
		itemRef = new WeakReference(item);
	}

	@Override
	public void handleMessage(Message msg) {
		NativeAdItem item = (NativeAdItem)itemRef.get();
		
		if (item != null) {
			item.onCheckComplete();
		}
	}
}
