/*
 * Completion listener whose onComplete only calls the detail view's onClose, so every finish goes
 * through that one method.
 */
package com.tnkfactory.ad;

/**
 * Called when the market, link or ad page opened from the detail view is done: the detail view
 * closes and the action counts as done (or its error is shown).
 */
class MarketResultListener implements AdLayout.OnCompleteListener {

	final AdDetailView detailView;

	MarketResultListener(AdDetailView detailView) {
		this.detailView = detailView;
	}

	public void onComplete() {
		detailView.onClose();
	}
}
