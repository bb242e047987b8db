/*
 * Worker thread that reads the item's featured image away from the UI thread. It then posts a
 * CardImageUpdater carrying the bitmap to the activity's handler, which applies the image.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;

/**
 * Loads the image on this thread and applies it on the main thread.
 */
class CardImageLoader extends Thread {
	
	final AdMediaActivity activity ;
	
	private AdItem item = null ;
	
	public CardImageLoader(AdMediaActivity activity, AdItem item) {
		this.activity = activity ;
		this.item = item ;
	}
	
	public void run() {
		Bitmap bitmap = this.item.loadFeaturedImage(this.activity) ;
		this.activity.handler.post(new CardImageUpdater(this, bitmap)) ;
	}
	
}
