/*
 * Dialog button listener that opens the system app-details screen for this app, falls back to the
 * installed-apps list, and does nothing if neither screen exists.
 */
package com.tnkfactory.ad;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class AdListSettingsDialogListener implements DialogInterface.OnClickListener
{
	final AdListView listView;
	
	AdListSettingsDialogListener(AdListView view) 
	{
		listView = view;
	}

	public void onClick(DialogInterface dialog, int id) 
	{  
		try {
        	Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        	// The package: URI tells the settings screen which app's details to show.
        	settingsIntent.setData(Uri.parse("package:" + listView.context.getPackageName()));
        	listView.context.startActivity(settingsIntent);
        } catch (ActivityNotFoundException settingsEx) {
        	// Only ActivityNotFoundException is caught here; any other exception from
        	// startActivity propagates to the caller.
        	try {
        		Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        		listView.context.startActivity(settingsIntent);
        	} catch (ActivityNotFoundException intentEx) {
            }
        }
	}
}
