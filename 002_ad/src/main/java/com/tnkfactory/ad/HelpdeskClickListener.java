/*
 * Click listener that forwards every tap to the ad list view's showSupportInfo.
 */
package com.tnkfactory.ad;

import android.view.View;

class HelpdeskClickListener implements View.OnClickListener {

	final AdListView listView;
	
	HelpdeskClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {

		// Shows support info on click.
		listView.showSupportInfo();
	}
}
