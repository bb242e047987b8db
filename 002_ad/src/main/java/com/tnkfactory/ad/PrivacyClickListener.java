/*
 * Click listener that passes every tap to the list view's onEmptyAction.
 */
package com.tnkfactory.ad;

import android.view.View;

class PrivacyClickListener implements View.OnClickListener {

	final AdListView listView;
	
	PrivacyClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {
		// Delegates to onEmptyAction.
		listView.onEmptyAction();
	}
}
