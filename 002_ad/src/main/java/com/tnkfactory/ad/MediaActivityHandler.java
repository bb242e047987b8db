/*
 * Turns message 1, which MediaLoadThread sends after requestJoin, into onMarketResult on this
 * handler's thread. Other codes, and messages that arrive after the activity is collected, are
 * ignored.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MediaActivityHandler extends Handler {
	
	private final WeakReference activityRef ;
	
	public MediaActivityHandler(AdMediaActivity activity) {
		this.activityRef = new WeakReference(activity) ;
	}
	
	public void handleMessage(Message msg) {
		AdMediaActivity activity = (AdMediaActivity) activityRef.get() ;
		if (activity == null) return ;
		switch (msg.what) {
		case 1 :
			activity.onMarketResult() ;
			break ;
		}
	}
	
}
