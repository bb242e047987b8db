/*
 * Worker thread that fetches an ad item's details with an image type taken from the list's detail
 * config, then posts the updated item to the list's detailHandler.
 */
package com.tnkfactory.ad;

import android.os.Bundle;
import android.os.Message;

class AdItemInfoThread extends Thread {

	final AdListView listView;
	final AdItem item;
	
	AdItemInfoThread(AdListView view, AdItem item) 
	{
		super();
		
		listView = view;
		this.item = item;
	}

	public void run() 
	{
		// Image type 2 applies unless a detail config exists with a nonzero layout, in which case
		// its imgType is used.
		int pref = 2;
		if (listView.detailConfig != null && listView.detailConfig.layout != 0) {
			pref = listView.detailConfig.imgType;
		}
		
		item.requestInfo(this.listView.context, pref);
		
		// The result goes to detailHandler under key aditem.
		Message msg = listView.detailHandler.obtainMessage();   
    	Bundle b = new Bundle();   
    	b.putParcelable("aditem", item);
    	
    	msg.setData(b);   
    	listView.detailHandler.sendMessage(msg);
	}
}
