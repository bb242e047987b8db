package com.tnkfactory.ad;

import android.os.Bundle;
import android.os.Message;

class AdItemRewardThread extends Thread {

	final AdListView listView;
	final AdItem item;
	
	AdItemRewardThread(AdListView view, AdItem item) 
	{
		super();
		
		listView = view;
		this.item = item;
	}

	public void run() 
	{
		// Runs on this worker thread, not the caller's; the updated item then goes to
		// errorHandler under key aditem.
		item.requestRewardForInstall(this.listView.context);
		
		Message msg = listView.errorHandler.obtainMessage();   
    	Bundle data = new Bundle();   
    	data.putParcelable("aditem", item);
    	
    	msg.setData(data);   
    	listView.errorHandler.sendMessage(msg);
	}
}
