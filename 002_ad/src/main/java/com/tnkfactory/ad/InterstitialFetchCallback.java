/*
 * Finishes one interstitial fetch by matching the server reply to its request through the
 * controller's pool by id. A missing request means the timeout task already removed it and
 * reported -3, so nothing more is done. A reply with an app id above zero saves the logic's
 * request interval and time. The ad is then either shown at once for an in-use request, or parked
 * in the waiting queue and announced with onLoad. Every nofill and error path resets the shared
 * params.lastFillTime to 0.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Handles the fetch reply for one request id. Failure codes: -1 no ad, -2 no image, -9 server
 * error or a failed immediate show; -3 is the timeout.
 */
public class InterstitialFetchCallback extends ServiceCallback {
	/**
	 * Defaults to -1 but is always replaced by the constructor argument.
	 */
	private int requestId = -1;
	final InterstitialController owner;
	
	public InterstitialFetchCallback(InterstitialController owner, int requestId) {
		this.owner = owner;
		this.requestId = requestId;
	}
	
	@Override
	public void onReturn(Context context, Object object) {
		// The timeout task removes this same entry when it fires, so a null here means the timeout
		// has already reported to the listener.
		InterstitialRequest request = (InterstitialRequest) owner.requestQueue.takeActiveTaskById(requestId);
		
		if(request == null) {
			Logger.d("showInterstitial() canceled by timeout");
			return;
		}
		
		// The request itself is the Runnable posted as its timeout; removing it stops -3 from
		// being sent after a real outcome.
		owner.timeoutHandler.removeCallbacks(request);
		Logger.d("prepareInterstitialAd() : ad-fetching completed.");
		
		// The reply must be a ValueObject, otherwise the cast throws ClassCastException before any
		// listener is called.
		request.adItem = new InterstitialAdItem((ValueObject) object);
		if (request.adItem.getAppId() > 0) {	// success
			
			String logicName = request.adItem.logicName;
			if(logicName != null) {
				AdHelper.saveRequestInterval(context, logicName, request.adItem.displaySeconds);
				AdHelper.markRequestTime(context, logicName);
			}
			
			if (request.adItem.fadImage == null) {	// video page image 가 없는 경우
				Logger.d("prepareInterstitialAd() : no ad image.");
				
				// lastFillTime 0 marks a nofill on the controller's shared params, so later logic
				// sees the last fill as absent.
				owner.params.lastFillTime = 0;		// nofill
				if(request.listener != null) request.listener.onFailure(-2);
				
			} else { 
				// An in-use request is shown at once; a failure in showAd is logged and reported
				// as -9.
				if (request.inUse) {		// show right after fetching
					Logger.d("prepareInterstitialAd() : show immediately.");
					
					try {
						owner.showAd(owner.activity, request.adItem, request.listener);
					} catch (Exception e) {
						String msg = e.getMessage() == null ? e.toString() : e.getMessage();
						Logger.e("popupInterstitialAd() : " + msg);
						if(request.listener != null) request.listener.onFailure(-9);
					}
					
				} else {
					// A loaded ad that was not asked for display waits in the queue for a later
					// show, and onLoad tells the listener that it is ready.
					owner.requestQueue.addWaitingTask(request);
					Logger.d("prepareInterstitialAd() : add to return request..");
					
					if(request.listener != null) request.listener.onLoad();

				}
			}
		} else {
			Logger.d("prepareInterstitialAd() : no ads from server.");
			
			owner.params.lastFillTime = 0;		// nofill
			if(request.listener != null) request.listener.onFailure(-1);
		}
	}
	
	@Override
	public void onError(Context context, Throwable error) {
		Logger.d("prepareInterstitial() error from server : " + error.toString());
		// The reset happens before the id lookup, so a server error clears lastFillTime even when
		// the timeout has already fired.
		owner.params.lastFillTime = 0;
		
		InterstitialRequest request = (InterstitialRequest) owner.requestQueue.takeActiveTaskById(requestId);
		if(request == null) {
			Logger.d("showInterstitial() canceled by timeout");
			return;
		}
		
		owner.timeoutHandler.removeCallbacks(request);
		if(request.listener != null) request.listener.onFailure(-9);
	}
	
}
