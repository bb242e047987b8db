package com.tnkfactory.ad;

import android.view.View;

class AdListPrevClickListener implements View.OnClickListener {

	final AdListView listView;
	
	AdListPrevClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {

		// Sends a support email through the list view; no page change occurs.
		listView.sendSupportEmail();
	}
}
