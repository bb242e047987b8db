/*
 * Click listener that forwards every tap to the ad list view's sendSupportEmail; it keeps no state
 * of its own.
 */
package com.tnkfactory.ad;

import android.view.View;

class ContactClickListener implements View.OnClickListener {

	final AdListView listView;
	
	ContactClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {

		// Sends a support email through the list view.
		listView.sendSupportEmail();
	}
}
