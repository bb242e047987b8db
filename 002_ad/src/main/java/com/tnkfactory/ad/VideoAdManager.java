/*
 * Loads, caches and plays video ads by name, sharing one AdTaskPool with the submit and fetch
 * tasks. A ready ad is held as a waiting task and a pending fetch as an active task. A fetch is
 * posted through the handler after a delay and runs on a single-thread executor. playVideoAd takes
 * the waiting task and starts AdMediaActivity with it. shutdown closes the pool, after which
 * pending submit and fetch tasks return early.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class VideoAdManager extends AdViewBase {

	Handler handler = null;
	ExecutorService executor = null;
	
	int retryCount = 2;
    
    protected AdTaskPool requestQueue = new AdTaskPool();
    
	VideoAdManager(Context context, AdApi apiClient, RequestParams params, int retryCount) {
		super(context, apiClient, params);
		this.retryCount = retryCount;
		// The no-argument Handler binds to the constructing thread's looper, so that thread must
		// have one.
		this.handler = new Handler();
		this.executor = Executors.newSingleThreadExecutor();
	}
	
	public void shutdown() {
		requestQueue.close();
		executor.shutdown();
	}
	
	public void loadVideoAd(Context context, String name, VideoAdListener listener, boolean repeat) {
		// The stored retry delay for this name becomes the wait before a server fetch is
		// submitted.
		long delay = AdHelper.getRetryDelay(context, name);
		loadOrFetch(context, name, listener, repeat, delay);
	}
	
	private void loadOrFetch(Context context, String name, VideoAdListener listener, boolean repeat, long delay) {
		VideoAdRequest videoRequest = null;
		
		// An in-memory waiting ad wins over the saved item, and either of them wins over starting
		// a fetch.
		if (requestQueue.peekWaitingTaskName(name) != null) {
    		Logger.d("VideoAd : already has a video ad.");
    		videoRequest = (VideoAdRequest)requestQueue.pollWaitingTask(name);
    	} else {
        	try {
        		byte[] data = AdHelper.loadVideoItem(context, name);
        		if (data != null) {
        			VideoAdItem savedItem = new VideoAdItem(AdUtils.unmarshal(data));
        			// Accepts items whose expire time (vdoNsec) is later than one hour ago, e.g. one that
        			// expired 30 minutes ago is still used.
        			if (savedItem.vdoNsec > (System.currentTimeMillis() - (60L * 60L * 1000L))) { // 만료 시간이 1시간 이전 동영상 캐시 파일이 존재하면 사용 가능 
        				// The saved item is used only while its video file is still cached;
        				// otherwise a fetch follows.
        				if (VideoCache.getFile(context, savedItem.videoUrl) != null) {
		        			Logger.d("VideoAd : got marshalled video ad. " + savedItem);
		        			videoRequest = new VideoAdRequest(this, name);
		        			videoRequest.item = savedItem;
							videoRequest.listener = listener;
						
							if (repeat)
								videoRequest.repeat = true;
						}
        			}
        		}
        	} catch (Exception e) {
        	}
    	}
		
		// Null here, including after a failed unmarshal, means a fetch is needed. A found request
		// takes any non-null listener and the repeat flag, then is queued as waiting again and
		// reported as loaded.
		if (videoRequest != null) {
			if (listener != null)
				videoRequest.listener = listener;
			if (repeat)
				videoRequest.repeat = true;
			
			requestQueue.addWaitingTask(videoRequest);
			if (listener != null) {
				listener.onLoad();
			}
			
			return;
		}
		
		// While a fetch for this name is active, a repeating load passes its listener to
		// acquireActiveTask and a one-shot load fails with -4.
		if (requestQueue.peekActiveTaskName(name) != null) {
			Logger.d("VideoAd : previous ad-fetching not completed. " + repeat);
			if (repeat) {
				requestQueue.acquireActiveTask(name, listener);
			} else if (listener != null) {
				listener.onFailure(-4);
			}
		} else {
			Logger.d("VideoAd : ad-fetching from server.");
			videoRequest = new VideoAdRequest(this, name);
			videoRequest.listener = listener;
			if (repeat) {
				videoRequest.repeat = true;
			}
			requestQueue.addActiveTask(videoRequest);
			
			handler.postDelayed(new VideoAdSubmitTask(this, context, name), delay);
		}
	}
	
	public boolean hasVideoAd(String name) {
		return requestQueue.peekWaitingTaskName(name) != null;
	}
	
	public boolean playVideoAd(Activity activity, String name) {
		// A name with an active fetch is never played, even if a waiting ad also exists; with
		// neither, the result is false.
		if ((requestQueue.peekActiveTaskName(name) != null) || (requestQueue.peekWaitingTaskName(name) != null)) {
			
			if (requestQueue.peekActiveTaskName(name) != null)
				 return false;
			
			if (requestQueue.peekWaitingTaskName(name) != null) {
				VideoAdRequest request = (VideoAdRequest)requestQueue.pollWaitingTask(name);
				VideoAdItem item = request.item;
								
				AdHelper.markRequestTime(activity, name);
				// VideoAdFetchTask resets this to 0 when a fetch fails.
				params.prevAppId = item.getAppId();
				AdMediaActivity.setVideoListener((VideoAdListener) request.listener);
				AdMediaActivity.setVideoAdManager(this);
				
				Intent intent = new Intent(activity, AdMediaActivity.class);
				intent.putExtra("extra_aditem", item);
				intent.putExtra("extra_repeat", (request.repeat ? "Y" : "N"));
				intent.putExtra("extra_name", name);
				activity.startActivity(intent);
				return true;
			}
		} else {
			return false;
		}
		
		return false;
	}
}
