/*
 * Main-thread handler that, on any message, copies the detail view's featureBitmap into its image
 * view; the message content is ignored.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts the loaded feature image (featureBitmap) into the detail view's image view.
 */
class ImageLoadedHandler extends Handler {
	
	/**
	 * Weak, so pending messages do not keep the view alive. Messages arriving after collection are
	 * dropped.
	 */
	private final WeakReference viewRef ;
	
	public ImageLoadedHandler(AdDetailView detailView) {
		viewRef = new WeakReference(detailView) ;
	}
	
	public void handleMessage(Message msg) {
		AdDetailView detailView = (AdDetailView) viewRef.get() ;
		if (detailView == null) return ;
		ImageView imageView = detailView.findImageView() ;
		// If either is missing, for example a message that arrives before any bitmap was stored,
		// the view is left unchanged.
		if (imageView != null && detailView.featureBitmap != null) imageView.setImageBitmap(detailView.featureBitmap) ;
	}
	
}
