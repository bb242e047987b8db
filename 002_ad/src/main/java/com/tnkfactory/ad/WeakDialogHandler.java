/*
 * Calls showItems on the dialog for any message, on the handler's looper thread; the weak
 * reference lets a dialog that has been collected be skipped.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakDialogHandler extends Handler {
	private final WeakReference dialogRef;
	
	public WeakDialogHandler(AdListDialog dialog) {
		dialogRef = new WeakReference(dialog);
	}
	
	@Override
	public void handleMessage(Message msg) {
		AdListDialog dialog = (AdListDialog)dialogRef.get();
		
		if (dialog != null) {
			dialog.showItems();
		}
	}
}
