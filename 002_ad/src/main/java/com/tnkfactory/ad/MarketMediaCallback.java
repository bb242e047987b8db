/*
 * Media ad callback that informs the activity's video listener, tracks shows and clicks on
 * background threads, and sends the user to the market after the close button. The activity's
 * current ad id links a click to a later show: onAdClicked stores the clicked appId, onAdShown
 * returns true when the shown ad has that id, and both close paths reset the id to 0. When repeat
 * is set and a name exists, each close preloads another video ad under that name.
 */
package com.tnkfactory.ad;

class MarketMediaCallback implements MediaAdCallback {
	
	final AdMediaActivity mediaActivity ;
	
	MarketMediaCallback(AdMediaActivity activity) { 
		this.mediaActivity = activity ; 
	}

	@Override
	public void onCloseWithResult(int result) {
		// The listener always gets 0 here, whatever result is passed in.
		if (this.mediaActivity.videoListener != null) this.mediaActivity.videoListener.onClose(0) ;
		if (this.mediaActivity.repeat && this.mediaActivity.name != null) {
			if (this.mediaActivity.videoManager != null) this.mediaActivity.videoManager.loadVideoAd(mediaActivity, mediaActivity.name, mediaActivity.videoListener, true) ;
		}
		AdHelper.setCurrentAdId(mediaActivity, 0) ;
		this.mediaActivity.finish() ;
	}
	
	@Override
	public void onCloseClicked() {
		if (this.mediaActivity.videoListener != null) this.mediaActivity.videoListener.onClose(1) ;
		AdHelper.setCurrentAdId(mediaActivity, 0) ;
		if (this.mediaActivity.repeat && this.mediaActivity.name != null) {
			if (this.mediaActivity.videoManager != null) this.mediaActivity.videoManager.loadVideoAd(mediaActivity, mediaActivity.name, mediaActivity.videoListener, true) ;
		}
		this.mediaActivity.adItem.gotoMarket(mediaActivity, 
				this.mediaActivity.container, new MarketCompleteListener(this)) ;
	}
	
	@Override
	public boolean onAdShown(ImageAdItem ad) {
		boolean completed = false ;
		if (this.mediaActivity.videoListener != null) this.mediaActivity.videoListener.onShow() ;
		if (this.mediaActivity.name != null) AdHelper.markRequestTime(mediaActivity, mediaActivity.name) ;
		// For example, if the user clicked ad 42 earlier, the current id is 42, and showing ad 42
		// returns true.
		if (ad.appId == AdHelper.getCurrentAdId(mediaActivity)) completed = true ;
		new MediaShowTrackThread(this, ad).start() ;
		return completed ;
	}
	
	@Override
	public void onAdClicked(ImageAdItem ad) { 
		if (this.mediaActivity.videoListener != null) this.mediaActivity.videoListener.onVideoCompleted(false) ;
		AdHelper.setCurrentAdId(mediaActivity, ad.appId) ;
		new MediaClickTrackThread(this, ad).start() ;
	}
	
	@Override
	public void onAdImpression(ImageAdItem ad) { }
	
}
