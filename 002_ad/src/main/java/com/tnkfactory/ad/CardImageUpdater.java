package com.tnkfactory.ad;

import android.graphics.Bitmap;

/**
 * Runs on the main thread. If cardView is null, the image is dropped.
 */
class CardImageUpdater implements Runnable {

	final FeaturedImageLoader loader ;

	final Bitmap image ;

	CardImageUpdater(FeaturedImageLoader loader, Bitmap bitmap) { 
		this.loader = loader ; 
		this.image = bitmap ;
	}
	
	public void run() {
		if (this.loader.activity.cardView != null) {
			this.loader.activity.cardView.setCardImage(this.image);
		}
	}

}
