package com.tnkfactory.ad;

class MediaLoadThread extends Thread {
	
	final AdMediaActivity activity ;
	
	MediaLoadThread(AdMediaActivity activity) {
		this.activity = activity ;
	}
	
	public void run() {	
		this.activity.helper.loadMedia(this.activity) ;
		// Message 1 makes MediaActivityHandler call showContent on the main thread.
		this.activity.mainHandler.sendEmptyMessage(1) ;
	}
	
}
