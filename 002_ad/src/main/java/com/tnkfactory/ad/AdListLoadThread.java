/*
 * On its own thread, loads ad items for the list view's icon type and stores them on the view. It
 * then sends empty message 0 to the view's adListHandler.
 */
package com.tnkfactory.ad;

class AdListLoadThread extends Thread {
	
	final AdListView listView ;
	
	AdListLoadThread(AdListView listView) {
		this.listView = listView ;
	}
	
	public void run() {
		this.listView.adItems = AdItemList.getAdItemList(this.listView.context, 1, listView.iconType) ;
		this.listView.adListHandler.sendEmptyMessage(0) ;		
	}

}
