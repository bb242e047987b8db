/*
 * Adds nothing to VideoAdLayout; the constructor passes all its arguments straight through.
 */
package com.tnkfactory.ad;

import android.content.Context;

/**
 * The video ad with its end card that AdMediaActivity shows (VideoAdLayout).
 */
class ImageAdView extends VideoAdLayout {

	ImageAdView(Context context, AdItem adItem, int viewWidth, int viewHeight, MediaAdCallback callback) {
		super(context, adItem, viewWidth, viewHeight, callback);
	}
}
