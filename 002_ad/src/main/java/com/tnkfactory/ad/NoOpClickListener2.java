/*
 * Dialog button handler whose click takes no action.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
	
	final AdListView listView ;

	NoOpClickListener2(AdListView listView) {
		this.listView = listView ;
	}
	
	public void onClick(DialogInterface dialog, int which) { 
	}
	
}
