package com.tnkfactory.ad;

import android.graphics.Bitmap;

/**
 * Runs on the main thread. If contentView is null, the image is dropped.
 */
class CardImageUpdater implements Runnable {

	final FeaturedImageLoader loader ;

	final Bitmap image ;

	CardImageUpdater(FeaturedImageLoader loader, Bitmap bitmap) { 
		this.loader = loader ; 
		this.image = bitmap ;
	}
	
	public void run() {
		if (this.loader.activity.contentView != null) {
			this.loader.activity.contentView.setCardImage(this.image);
		}
	}

}
