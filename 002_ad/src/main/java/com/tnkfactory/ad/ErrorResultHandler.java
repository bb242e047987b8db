/*
 * Main-thread handler that turns a posted message into a call on the detail view, which it holds
 * only weakly. The message's what field is the only thing it reads.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Receives a result that ends the action: what 1 launches the app (onOpenClick), any other value closes the detail or shows the error (onClose).
 */
class ErrorResultHandler extends Handler {
	
	/**
	 * Weak, so pending messages do not keep the view alive. Messages arriving after collection are
	 * dropped.
	 */
	private final WeakReference viewRef ;
	
	public ErrorResultHandler(AdDetailView detailView) {
		viewRef = new WeakReference(detailView) ;
	}
	
	public void handleMessage(Message msg) {
		AdDetailView detailView = (AdDetailView) viewRef.get() ;
		if (detailView == null) return ;
		// Any what other than 1, including 0, goes to onClose.
		if (msg.what == 1) detailView.onOpenClick() ;
		else detailView.onClose() ;
	}
	
}
