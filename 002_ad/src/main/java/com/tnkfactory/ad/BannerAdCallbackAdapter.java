/*
 * Ignores success and passes failure codes to the view's listener, when one is set.
 */
package com.tnkfactory.ad;

class BannerAdCallbackAdapter implements BannerAdCallback {

	final BannerBaseAdView view;
	
	BannerAdCallbackAdapter(BannerBaseAdView view) {
		this.view = view;
	}

	public void notifySuccess() {
	}

	public void notifyFailure(int errorCode) {
		if (view.listener != null) {
			view.listener.onFailure(errorCode);
		}
	}
	
}
