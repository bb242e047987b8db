/*
 * Dialog button listener whose click does nothing; its stored list view is never read.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

class AdListNoOpDialogListener implements DialogInterface.OnClickListener
{
	final AdListView listView;
	
	AdListNoOpDialogListener(AdListView view) {
		listView = view;
	}

	public void onClick(DialogInterface dialog, int id) {  

	}
}
