package com.tnkfactory.ad;

class MediaLoadThread extends Thread {
	
	final AdMediaActivity activity ;
	
	MediaLoadThread(AdMediaActivity activity) {
		this.activity = activity ;
	}
	
	public void run() {	
		this.activity.adItem.requestJoin(this.activity) ;
		// Message 1 makes MediaActivityHandler call onMarketResult on the main thread.
		this.activity.handler.sendEmptyMessage(1) ;
	}
	
}
