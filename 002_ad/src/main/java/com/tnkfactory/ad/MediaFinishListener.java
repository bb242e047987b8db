/*
 * Finishes the media activity when the layout reports that it has completed.
 */
package com.tnkfactory.ad;

class MediaFinishListener implements AdLayout.OnCompleteListener {
	
	final AdMediaActivity activity ;
	
	MediaFinishListener(AdMediaActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onComplete() { 
		this.activity.finish() ; 
	}
	
}
