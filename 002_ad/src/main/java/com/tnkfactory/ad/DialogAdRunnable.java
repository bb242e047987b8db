/*
 * Builds and shows an ad list dialog sized to the activity's screen, with the given listener,
 * title and animation setting.
 */
package com.tnkfactory.ad;

import android.app.Activity;

final class DialogAdRunnable implements Runnable {

	final Activity activity;
	final boolean dualButton;
	final TnkAdListener listener;
	final String title;
	final String rightButtonText;
	final String leftButtonText;
	
	DialogAdRunnable(Activity activity, boolean dualButton, TnkAdListener listener, String title, String rightButtonText, String leftButtonText) {
		this.activity = activity;
		this.dualButton = dualButton;
		this.listener = listener;
		this.title = title;
		this.rightButtonText = rightButtonText;
		this.leftButtonText = leftButtonText;
	}
	
	@Override
	public void run() {
		// The returned array is read as width at index 0 and height at index 1.
		int[] size = AdUtils.getScreenSize(activity);
		int width = size[0];
		int height = size[1];
		
		AdListDialog adListDialog = AdListDialog.create(activity, width, height, dualButton);
		adListDialog.setListener(listener);
		adListDialog.setTitle(title);
		// With two buttons both caller labels are used; with one, the right button gets the shared
		// close label and leftButtonText is ignored.
		if (dualButton) {
			adListDialog.setRightButtonText(rightButtonText);
			adListDialog.setLeftButtonText(leftButtonText);
		} else {
			adListDialog.setRightButtonText(AdStrings.getInstance().closeLabel);
		}
		adListDialog.setAnimationType(3, 3);
		adListDialog.show(activity);
	}
}
