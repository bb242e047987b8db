/*
 * Calls the list view's onAdListLoaded on this handler's thread when any message arrives. The view
 * is held weakly and skipped once collected.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AdListLoadedHandler extends Handler {
	
	private final WeakReference viewRef ;
	
	public AdListLoadedHandler(AdListView listView) {
		viewRef = new WeakReference(listView) ;
	}
	
	public void handleMessage(Message msg) {
		AdListView listView = (AdListView) viewRef.get() ;
		if (listView != null) listView.onAdListLoaded() ; 
	}
	
}
