/*
 * Delivers the worker's success back to the detail view. ActionThread sends an empty message here,
 * and handleMessage calls onConfirm on the thread that owns this handler's looper, ignoring the
 * message's what code.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Receives the participation result (ActionThread) and goes on with the action.
 */
class ActionResultHandler extends Handler {
	
	/**
	 * Weak, so pending messages do not keep the view alive. Messages arriving after collection are
	 * dropped.
	 */
	private final WeakReference viewRef ;
	
	public ActionResultHandler(AdDetailView detailView) {
		viewRef = new WeakReference(detailView) ;
	}
	
	public void handleMessage(Message msg) {
		AdDetailView detailView = (AdDetailView) viewRef.get() ;
		if (detailView == null) return ;
		detailView.onConfirm() ;
	}
	
}
