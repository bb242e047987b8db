/*
 * Delayed step between queuing and fetching. Unless the pool is closed, it takes the active
 * request for the name and runs a VideoAdFetchTask for it on the manager's executor; with no
 * active request it does nothing.
 */
package com.tnkfactory.ad;

import android.content.Context;

class VideoAdSubmitTask implements Runnable {

	private Context context = null;
	private String adName = null;
	
	final VideoAdManager manager;
	
	public VideoAdSubmitTask(VideoAdManager man, Context context, String adName) {
		this.manager = man;
		this.context = context;
		this.adName  = adName;
	}
	
	@Override
	public void run() {
		if (manager.requestQueue.isClosed()) {
    		Logger.d("VideoAd : request manager has shutdown.. cancel request submit.");
    		return;
    	}
		
		VideoAdRequest request = (VideoAdRequest)manager.requestQueue.pollActiveTask(adName);
		if (request != null) {
			manager.executor.submit(new VideoAdFetchTask(manager, this.context, request));
		}
	}
}
