package com.tnkfactory.ad;

import android.graphics.Bitmap;

/**
 * Runs on the main thread. If contentView is null, the image is dropped.
 */
class CardImageUpdater implements Runnable {

	final CardImageLoader loader ;

	final Bitmap image ;

	CardImageUpdater(CardImageLoader loader, Bitmap bitmap) { 
		this.loader = loader ; 
		this.image = bitmap ;
	}
	
	public void run() {
		if (this.loader.activity.contentView != null) {
			this.loader.activity.contentView.setCardImage(this.image);
		}
	}

}
