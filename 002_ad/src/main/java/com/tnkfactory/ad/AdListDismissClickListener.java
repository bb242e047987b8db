/*
 * Click listener that sets closeReason to 0 before removing the list view from its parent.
 */
package com.tnkfactory.ad;

import android.view.View;

class AdListDismissClickListener implements View.OnClickListener {

	final AdListView listView;
	
	AdListDismissClickListener(AdListView view)
	{
		listView = view;
	}
	
	public void onClick(View v) {
        listView.closeReason = 0;
		listView.removeFromParent(true);
	}
}
