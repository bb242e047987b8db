/*
 * Click handler that finishes the ad wall activity.
 */
package com.tnkfactory.ad;

import android.view.View;

class WallCloseClickListener implements View.OnClickListener {
	
	final AdWallActivity activity ;
	
	WallCloseClickListener(AdWallActivity activity) { this.activity = activity ; } 	

	public void onClick(View v) {
		this.activity.finish() ;
	}

}
