/*
 * Dialog button handler that deletes a stored ad through AdHelper and then refreshes the list
 * adapter.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.DialogInterface;

class DeleteAdClickListener implements DialogInterface.OnClickListener {
	
	final AdListView listView ;
	
	private Context context ;
	
	private long adId ;
	
	DeleteAdClickListener(AdListView listView) {
		this.listView = listView ;
		this.context = null ;
		this.adId = 0 ;
	}
	
	/**
	 * Must run before the click, because the delete uses these values. It returns itself so it can
	 * be passed straight to a dialog builder.
	 */
	public DialogInterface.OnClickListener bindArgs(Context context, long adId) {
		this.context = context ;
		this.adId = adId ;
		return this ;
	}

	public void onClick(DialogInterface dialog, int which) {
		AdHelper.deleteAd(this.context, this.adId) ;
		this.listView.adapter.refresh() ;
	}

}
