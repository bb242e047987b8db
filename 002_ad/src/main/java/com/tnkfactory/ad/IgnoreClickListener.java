/*
 * Dialog button handler whose click takes no action.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

	final AdListView listView ;

	IgnoreClickListener(AdListView listView) {
		this.listView = listView ;
	}
	
	public void onClick(DialogInterface dialog, int which) { } ;
	
}
