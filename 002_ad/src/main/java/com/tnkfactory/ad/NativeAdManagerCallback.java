/*
 * Applies a native-ad batch reply to its manager: a non-empty reply becomes rows, state 2 and
 * onLoad; an empty reply or an error gives state 0 and onFailure with -1 or -9.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

class NativeAdManagerCallback extends ServiceCallback {
	final NativeAdManager manager;
	
	NativeAdManagerCallback(NativeAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReturn(Context context, Object data) {
        final ValueObject cv = (ValueObject)data;
        
        if ((cv == null) || (cv.size() == 0)) {
        	this.manager.state = 0;
        	
        	if (this.manager.managerListener != null) {
        		this.manager.managerListener.onFailure(-1);
        	}
        } else {
        	// The request time is stamped only on success, so failed requests leave the previous
        	// time in place.
        	this.manager.lastRequestTime = System.currentTimeMillis();
        	this.manager.rows = cv;
        	this.manager.state = 2;
        	
        	if (this.manager.managerListener != null) {
        		this.manager.managerListener.onLoad();
        	}
        }
	}
	
	@Override
	public void onError(Context context, Throwable e) {
		Logger.e(e.getMessage() == null ? e.toString() : e.getMessage());
		
		this.manager.state = 0;
        
        if (this.manager.managerListener != null) {
        	this.manager.managerListener.onFailure(-9);
        }
	}
}
