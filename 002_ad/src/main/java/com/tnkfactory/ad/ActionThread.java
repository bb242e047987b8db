/*
 * Reads the view's item on this worker thread, runs one blocking server request, and hands the
 * result code to one of the view's two handlers.
 */
package com.tnkfactory.ad;

import android.content.Context;

/**
 * The participate step of the detail view, off the UI thread: a CPC ad (type 2) asks for its
 * promotion URL, an attendance (action type above 100) asks for its reward, any other joins the
 * ad (market id and link). A join or URL goes to the view's actionHandler (onConfirm), a failure
 * or the attendance's answer to its errorHandler (onClose), with the result code as what.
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
		// Only an ad whose type is not 2 can count as attendance, so a type-2 ad with a high
		// action type still takes the promotion-URL request.
		boolean attend = item.adType != 2 && item.getActionType() > 100;
		int ret = item.adType == 2 ? item.requestPromotionUrl(context) : attend ? item.requestRewardForAttend(context) : item.requestJoin(context);
		// An attendance always goes to errorHandler, even with code 0.
		if (ret == 0 && !attend)
			view.actionHandler.sendEmptyMessage(ret);
		else
			view.errorHandler.sendEmptyMessage(ret);
	}
}
