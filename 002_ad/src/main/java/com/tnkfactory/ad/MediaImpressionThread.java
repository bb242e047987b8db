/*
 * Reports an impression count for the ad item to the ad API on its own thread, and logs any
 * exception.
 */
package com.tnkfactory.ad;

import android.util.Log;

class MediaImpressionThread extends Thread {
	
	final MediaTrackingCallback parent ;

	final ImageAdItem item ;
	
	MediaImpressionThread(MediaTrackingCallback parent, ImageAdItem item) {
		this.parent = parent ;
		this.item = item ;
	}
	
	public void run() {
		try {
			this.parent.activity.adApi.reportCount(this.parent.activity, this.item.appId, this.item.subId, this.item.imgId) ;
		} catch (Exception ex) {
			Log.e("tnkad", "MAIS", ex) ;
		}
	}

}
