/*
 * Applies the server reply for one native ad to that item and tells its listener. A null or empty
 * reply reports -1, a filled reply with a nonzero retCode reports that code, and an error reports
 * -9.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Handles the reply for one native ad: loadState becomes 2 on success and 0 on every failure path.
 */
class NativeAdLoadCallback extends ServiceCallback {
	final NativeAdItem ad;
	
	NativeAdLoadCallback(NativeAdItem ad) {
		this.ad = ad;
	}
	
	@Override
	public void onReturn(Context context, Object data) {
    	final ValueObject cv = (ValueObject)data;
    	
    	// Reset on every reply, before the result is checked, so shown starts out false whether
    	// the load succeeds or fails.
    	this.ad.shown = false;
    	
    	if ((cv == null) || (cv.size() == 0)) // can't find ad
    	{
    		this.ad.loadState = 0;
    		
    		if (ad.listener != null) {
    			this.ad.listener.onFailure(-1);
    		}
        } else { // ad founded, prepare image, icon
        	this.ad.fillFrom(cv);
        	// fillFrom sets retCode from the reply; any nonzero value counts as failure even
        	// though the reply had data.
        	if (this.ad.retCode != 0) {
        		this.ad.loadState = 0;
        		
        		if (this.ad.listener != null) {
        			this.ad.listener.onFailure(this.ad.retCode);
        		}
        	} else {
        		this.ad.loadState = 2;
        		
        		if (this.ad.listener != null) {
        			this.ad.listener.onLoad(this.ad);
        		}
        		
        		// An attached layout that is already on screen triggers the shown notice at once;
        		// otherwise the item waits for layout changes.
        		if (this.ad.attachedLayout != null) {
        			if (this.ad.attachedLayout.isShown()) {
        				this.ad.notifyShown();
        			} else {
        				this.ad.watchLayoutChanges();
        			}
        		}
        		
                // The app id is recorded in the requester's shared config only on success.
                this.ad.requester.config.prevAppId = this.ad.appId;
        	}
        }
	}

	@Override
	public void onError(Context context, Throwable e) {
		// Logs toString when the throwable has no message, so the log line is never null.
		Logger.e(e.getMessage() == null ? e.toString() : e.getMessage());
		
		if (ad.listener != null) {
			// The listener is called before loadState is reset, so a listener that reads loadState
			// during onFailure still sees the earlier value.
			this.ad.listener.onFailure(-9);
		}
		
		this.ad.loadState = 0;
	}
}
