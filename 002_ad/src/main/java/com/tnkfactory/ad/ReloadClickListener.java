/*
 * Dialog button handler that clears the ad cache and reloads the list into the list view's
 * activity.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	
	final AdListView listView ;
	private Context context ;

	ReloadClickListener(AdListView listView) {
		this.listView = listView ;
		this.context = null ;
	}

	/**
	 * Must run before the click, because the cache is cleared with this context. It returns itself
	 * for use with a dialog builder.
	 */
	public DialogInterface.OnClickListener bindContext(Context context) {
		this.context = context ;
		return this ;
	}

	public void onClick(DialogInterface dialog, int which) {
		AdHelper.clearAdCache(context) ;
		listView.loadAdList(listView.activity) ;
	}
	
}
