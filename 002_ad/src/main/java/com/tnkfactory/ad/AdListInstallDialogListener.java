/*
 * Dialog button listener that opens the item's app in the market and hands the item to the list's
 * item task only if that activity starts.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class AdListInstallDialogListener implements DialogInterface.OnClickListener
{
	final AdListView listView;
	final AdItem item;
	
	AdListInstallDialogListener(AdListView view, AdItem item) 
	{
		listView = view;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int id) 
	{  
		boolean launched = false;
		
		Intent marketIntent = AdUtils.getMarketIntent(listView.context, item.getAppPackage());
		if (marketIntent != null) {
			try {
				listView.context.startActivity(marketIntent);
				launched = true;
			} catch (Exception intentEx) {
			}
		}
		
		// A null market intent or any exception from startActivity leaves launched false, so the
		// error toast shows and no item task starts.
		if (launched) {
			listView.startItemTask(item);
		} else {
			Toast.makeText(listView.context, AdConfig.getInstance().marketLaunchErrorMessage , Toast.LENGTH_LONG).show();
		}
	}
}
