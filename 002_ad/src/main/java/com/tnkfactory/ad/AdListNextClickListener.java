package com.tnkfactory.ad;

import android.view.View;

class AdListNextClickListener implements View.OnClickListener {

	final AdListView listView;
	
	AdListNextClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {
		// Delegates to onEmptyAction; no paging happens in this listener.
		listView.onEmptyAction();
	}
}
