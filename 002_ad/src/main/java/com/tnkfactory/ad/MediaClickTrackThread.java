package com.tnkfactory.ad;

import android.util.Log;

/**
 * Tracks a click off the calling thread. Failures are only logged.
 */
class MediaClickTrackThread extends Thread {
	
	final MarketMediaCallback parent ;

	final ImageAdItem item ;
	
	MediaClickTrackThread(MarketMediaCallback parent, ImageAdItem item) {
		this.parent = parent ;
		this.item = item ;
	}
	
	public void run() {
		try {
			this.parent.mediaActivity.tracker.trackClick(this.parent.mediaActivity, this.item.id, this.item.getActionType(), this.item.paramA, this.item.paramB, this.item.paramC) ;
		} catch (Exception ex) {
			Log.e("tnkad", "MAVC", ex) ;
		}
	}

}
