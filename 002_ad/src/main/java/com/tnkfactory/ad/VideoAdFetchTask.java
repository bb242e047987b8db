/*
 * Executor task that fetches one video ad from the server for a request and reports the result. On
 * success the item is marshalled and saved under the ad name, its vdoNsec is saved as the request
 * interval, and the request joins the manager's waiting tasks before the listener's onLoad runs.
 * On failure the previous app id is cleared. A repeating request is queued as active again and
 * resubmitted after five minutes; any other request sends onFailure to its listener.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

class VideoAdFetchTask implements Runnable {

    private Context context = null;
    private AdApi apiClient = null;

    private VideoAdRequest request = null;

    final VideoAdManager manager;

    public VideoAdFetchTask(VideoAdManager manager, Context context, VideoAdRequest request) {
    	this.manager = manager;
        this.context = context;
        this.apiClient = AdConfigManager.of(context).getApi();
        this.request = request;
    }

    @Override
    public void run() {
    	// Stays 0 on success; -1 means no ad was returned, and -9 means an exception was thrown.
    	int errorCode = 0;
    	
    	// Skips the fetch once shutdown has closed the manager's request queue.
    	if (manager.requestQueue.isClosed()) {
    		Logger.d("VideoAd : request manager has shutdown.. cancel request task.");
    		return;
    	}
    	
    	try {
    		// The manager's retryCount is passed through to the wall request.
    		ValueObject vo = apiClient.requestWall(context, request.getName(), manager.retryCount);
    		if (vo == null || vo.size() == 0) {
    			errorCode = -1;
    		} else {
    			if (vo.getString("vdo_url") == null) { // video ad가 없는 상태 
    				errorCode = -1;
    			} else {
    				VideoAdItem item = new VideoAdItem(vo);
	    			byte[] data = AdUtils.marshal(item);
	    			AdHelper.saveVideoItem(context, request.getName(), data);
		    		
		    		request.item = item;
		    		long expireTime = request.item.vdoNsec;

		    		AdHelper.saveRequestInterval(context, request.getName(), expireTime);
		    		
		    		manager.requestQueue.addWaitingTask(request);
		    		if (request.listener != null) {
		    			request.listener.onLoad();
					}
				}
    		} 
    	} catch (Exception e1) {
    		// An exception from the request, parsing, marshalling or saving is reported as -9.
    		errorCode = -9;
    	}
    	
    	if (errorCode < 0) {
    		manager.params.prevAppId = 0L;
			if (request.repeat) {
    			manager.requestQueue.addActiveTask(request);
    			manager.handler.postDelayed(new VideoAdSubmitTask(manager, context, request.getName()), 300000L); // 5분 후 다시 시도 
        	} else if (request.listener != null) {
    			request.listener.onFailure(errorCode);
    		}
    	}
    } // end of run method.
}
