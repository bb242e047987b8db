/*
 * Forwards a load-error message to the list view on this handler's thread. The view is held only
 * weakly, so a collected view is skipped.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AdListErrorHandler extends Handler {
	
	private final WeakReference viewRef ;
	
	public AdListErrorHandler(AdListView listView) {
		viewRef = new WeakReference(listView) ;
	}
	
	public void handleMessage(Message msg) {
		AdListView listView = (AdListView) viewRef.get() ;
		if (listView != null) 
			listView.onLoadError(msg) ; 
	}
	
}
