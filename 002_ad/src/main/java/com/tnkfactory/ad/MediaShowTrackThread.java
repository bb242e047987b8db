package com.tnkfactory.ad;

import android.util.Log;

/**
 * Tracks a show off the calling thread. Failures are only logged.
 */
class MediaShowTrackThread extends Thread {
	
	final MarketMediaCallback parent ;

	final ImageAdItem item ;
	
	MediaShowTrackThread(MarketMediaCallback parent, ImageAdItem item) {
		this.parent = parent ;
		this.item = item ;
	}
	
	public void run() {
		try {
			this.parent.mediaActivity.tracker.trackShow(this.parent.mediaActivity, this.item.id, this.item.paramA, this.item.paramB) ;
		} catch (Exception ex) {
			Log.e("tnkad", "MAVS", ex) ;
		}
	}

}
