/*
 * Dialog click listener that ignores every click, for buttons that need no action.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing.
	}
}
