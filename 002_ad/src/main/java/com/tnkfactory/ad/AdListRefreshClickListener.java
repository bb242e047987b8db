package com.tnkfactory.ad;

import android.view.View;

class AdListRefreshClickListener implements View.OnClickListener {

	final AdListView listView;
	
	AdListRefreshClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {

		// Shows support info on click; nothing is reloaded here.
		listView.showSupportInfo();
	}
}
