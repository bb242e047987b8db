/*
 * Media ad callback that only informs the video listener and then ends. A close with a result
 * reports 0, a close click reports 1, and onAdShown always returns false.
 */
package com.tnkfactory.ad;

/**
 * Every path ends by finishing the activity or calling startMediaLoad. No tracking happens here.
 */
class MediaFinishCallback implements MediaAdCallback {
	
	final AdMediaActivity activity ;

	MediaFinishCallback(AdMediaActivity activity) { 
		this.activity = activity ; 
	}

	@Override
	public void onCloseWithResult(int result) {
		if (this.activity.videoListener != null) this.activity.videoListener.onClose(0) ;
		this.activity.finish() ;
	}
	
	@Override
	public void onCloseClicked() {
		if (this.activity.videoListener != null) this.activity.videoListener.onClose(1) ;
		this.activity.finish() ;
	}

	@Override
	public boolean onAdShown(ImageAdItem ad) {
		if (this.activity.videoListener != null) this.activity.videoListener.onShow() ;
		return false ;
	}
	
	/**
	 * A click starts the media load, whose thread later posts message 1 so that onMarketResult
	 * runs.
	 */
	@Override
	public void onAdClicked(ImageAdItem ad) { 
		this.activity.startMediaLoad() ;
	}

	@Override
	public void onAdImpression(ImageAdItem ad) { }
	
}
