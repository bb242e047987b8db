/*
 * Media ad callback that tracks impressions and clicks, starting a separate thread for each event
 * that reports it to the ad API. Both close paths inform the video listener and finish the
 * activity, and onAdShown always returns false.
 */
package com.tnkfactory.ad;

class MediaTrackingCallback implements MediaAdCallback {
	
	final AdMediaActivity activity ;

	MediaTrackingCallback(AdMediaActivity activity) { 
		this.activity = activity ; 
	}

	@Override
	public void onCloseWithResult(int result) {
		// The result is forwarded as given, unlike MediaFinishCallback, which always reports 0.
		if (this.activity.videoListener != null) this.activity.videoListener.onClose(result) ;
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
	
	@Override
	public void onAdImpression(ImageAdItem ad) { 
		new MediaImpressionThread(this, ad).start() ;
	}
	
	@Override
	public void onAdClicked(ImageAdItem ad) { 
		new MediaClickThread(this, ad).start() ;
	}
	
}
