/*
 * Reports a show count for the ad item to the ad API on its own thread, and logs any exception.
 */
package com.tnkfactory.ad;

import android.util.Log;

class MediaShowTrackThread extends Thread {
	
	final MarketMediaCallback parent ;

	final ImageAdItem item ;
	
	MediaShowTrackThread(MarketMediaCallback parent, ImageAdItem item) {
		this.parent = parent ;
		this.item = item ;
	}
	
	public void run() {
		try {
			this.parent.mediaActivity.adApi.reportCount(this.parent.mediaActivity, this.item.appId, this.item.subId, this.item.imgId) ;
		} catch (Exception ex) {
			Log.e("tnkad", "MAVS", ex) ;
		}
	}

}
