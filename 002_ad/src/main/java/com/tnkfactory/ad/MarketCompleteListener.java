/*
 * Finishes the media activity once the market step started by onCloseClicked reports completion.
 */
package com.tnkfactory.ad;

class MarketCompleteListener implements AdLayout.OnCompleteListener {

	final MarketMediaCallback mediaCallback ;
	
	MarketCompleteListener(MarketMediaCallback mediaCallback) { 
		this.mediaCallback = mediaCallback ; 
	}

	@Override
	public void onComplete() {
		this.mediaCallback.mediaActivity.finish() ;
	}

}
