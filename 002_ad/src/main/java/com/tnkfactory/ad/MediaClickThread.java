/*
 * Reports a click action for the ad item to the ad API on its own thread. Any exception is logged,
 * so a failed report does not escape the thread.
 */
package com.tnkfactory.ad;

import android.util.Log;

class MediaClickThread extends Thread {
	
	final MediaTrackingCallback parent ;

	final ImageAdItem item ;
	
	MediaClickThread(MediaTrackingCallback parent, ImageAdItem item) {
		this.parent = parent ;
		this.item = item ;
	}
	
	public void run() {
		try {
			this.parent.activity.adApi.reportAction(this.parent.activity, this.item.appId, this.item.getActionType(), this.item.subId, this.item.imgId, this.item.viewUrl) ;
		} catch (Exception ex) {
			Log.e("tnkad", "MAVC", ex) ;
		}
	}

}
