package com.tnkfactory.ad;

import android.content.Context;

/**
 * The participate step of the detail view, off the UI thread: a CPC ad (type 2) asks for its
 * promotion URL, any other joins the ad (market id and link). Success goes to the view's
 * actionHandler (onConfirm), a failure to its errorHandler, with the result code as what.
 */
class ActionThread extends Thread {
	final AdDetailView view;

	ActionThread(AdDetailView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Context context = view.getContext();
		AdItem item = view.item;
		int ret = item.adType == 2 ? item.requestPromotionUrl(context) : item.requestJoin(context);
		if (ret == 0)
			view.actionHandler.sendEmptyMessage(ret);
		else
			view.errorHandler.sendEmptyMessage(ret);
	}
}
