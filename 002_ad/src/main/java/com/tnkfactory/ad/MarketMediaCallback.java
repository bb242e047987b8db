package com.tnkfactory.ad;

/**
 * Sends close clicks to the market. The activity finishes once the market step completes.
 */
class MarketMediaCallback implements MediaAdCallback {
	
	final AdMediaActivity mediaActivity ;
	
	MarketMediaCallback(AdMediaActivity activity) { 
		this.mediaActivity = activity ; 
	}

	@Override
	public void onCloseWithResult(int result) {
		// Ignores result and always reports 0.
		if (this.mediaActivity.adListener != null) this.mediaActivity.adListener.onClose(0) ;
		if (this.mediaActivity.reportEnabled && this.mediaActivity.currentItem != null) {
			if (this.mediaActivity.reporter != null) this.mediaActivity.reporter.report(mediaActivity, mediaActivity.currentItem, mediaActivity.adListener, true) ;
		}
		// Clears the stored current ad id.
		AdHelper.setCurrentAdId(mediaActivity, 0) ;
		this.mediaActivity.finish() ;
	}
	
	@Override
	public void onCloseClicked() {
		if (this.mediaActivity.adListener != null) this.mediaActivity.adListener.onClose(1) ;
		AdHelper.setCurrentAdId(mediaActivity, 0) ;
		if (this.mediaActivity.reportEnabled && this.mediaActivity.currentItem != null) {
			if (this.mediaActivity.reporter != null) this.mediaActivity.reporter.report(mediaActivity, mediaActivity.currentItem, mediaActivity.adListener, true) ;
		}
		// No finish here. MarketCompleteListener finishes the activity.
		this.mediaActivity.helper.gotoMarket(mediaActivity, 
				this.mediaActivity.marketUrl, new MarketCompleteListener(this)) ;
	}
	
	@Override
	public boolean onAdShown(ImageAdItem ad) {
		boolean completed = false ;
		if (this.mediaActivity.adListener != null) this.mediaActivity.adListener.onShow() ;
		if (this.mediaActivity.currentItem != null) AdHelper.recordShow(mediaActivity, mediaActivity.currentItem) ;
		// True only when this ad was the last one clicked, since onAdClicked stores its id.
		if (ad.id == AdHelper.getCurrentAdId(mediaActivity)) completed = true ;
		new MediaShowTrackThread(this, ad).start() ;
		return completed ;
	}
	
	@Override
	public void onAdClicked(ImageAdItem ad) { 
		if (this.mediaActivity.adListener != null) this.mediaActivity.adListener.onVideoCompleted(false) ;
		AdHelper.setCurrentAdId(mediaActivity, ad.id) ;
		new MediaClickTrackThread(this, ad).start() ;
	}
	
	@Override
	public void onAdImpression(ImageAdItem ad) { }
	
}
