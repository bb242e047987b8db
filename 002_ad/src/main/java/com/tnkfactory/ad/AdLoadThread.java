/*
 * Fetches the ad list off the UI thread, stores it on the dialog, then messages its handler.
 */
package com.tnkfactory.ad;

class AdLoadThread extends Thread {
	final AdListDialog dialog;
	
	AdLoadThread(AdListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
        dialog.itemList = AdItemList.getAdItemList(this.dialog.activity, 2, 3);
        dialog.handler.sendEmptyMessage(0);
	}
}
