/*
 * Dialog button listener whose click does nothing; the list view it stores is never read.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

class AdListCancelDialogListener implements DialogInterface.OnClickListener
{
	final AdListView listView;
	
	AdListCancelDialogListener(AdListView view) {
		listView = view;
	}

	public void onClick(DialogInterface dialog, int id) {  

	}
}
