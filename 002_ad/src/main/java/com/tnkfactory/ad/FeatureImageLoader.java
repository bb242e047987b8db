/*
 * Worker thread that fetches the feature image for the detail view's item. It passes the result,
 * possibly null, to the callback.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;

/**
 * Loads the feature image of the detail view's item on this thread and hands it to the callback.
 */
class FeatureImageLoader extends Thread {

	final AdDetailView detailView;
	private final AdItem item;
	private final FeatureImageCallback callback;

	FeatureImageLoader(AdDetailView detailView, AdItem item, FeatureImageCallback callback) {
		this.detailView = detailView;
		this.item = item;
		this.callback = callback;
	}

	public void run() {
		Bitmap bitmap = item.loadFeaturedImage(detailView.getContext());
		// Runs on the worker thread; the callback moves the display work to the main thread
		// through a message.
		callback.onImageLoaded(bitmap);
	}
}
