/*
 * Hands a bitmap from the loader thread to the detail view, by storing it and then messaging
 * imageHandler.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;

/**
 * Keeps the feature image a FeatureImageLoader read and has the detail view show it on the main
 * thread. A null bitmap (no image or a failed download) leaves the view as it is.
 */
class FeatureImageCallback {

	final AdDetailView detailView;

	FeatureImageCallback(AdDetailView detailView) {
		this.detailView = detailView;
	}

	void onImageLoaded(Bitmap bitmap) {
		if (bitmap == null) return;
		// Stored before the message is sent, so the handler finds the bitmap when it runs.
		detailView.featureBitmap = bitmap;
		detailView.imageHandler.sendEmptyMessage(0);
	}
}
