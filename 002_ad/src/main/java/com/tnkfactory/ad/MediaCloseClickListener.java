/*
 * Dialog button handler that finishes the media activity, whichever button is pressed.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

class MediaCloseClickListener implements DialogInterface.OnClickListener {

	final AdMediaActivity activity ;
	
	MediaCloseClickListener(AdMediaActivity activity) { 
		this.activity = activity ; 
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish() ;
	}

}
