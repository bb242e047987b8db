/*
 * Shows a stored message as a long Android toast when the inherited showMessage step runs, after
 * the superclass's own work. createToast builds a full-parent instance whose no-op click listener
 * absorbs taps on it. The text comes only from setMessage.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

// 메세지를 출력하기 위해...
@SuppressLint("ViewConstructor")
class AdToastView extends AdMessageView {
	private String message = null;

	public static AdToastView createToast(Context context, int width, int height, int orientation) {
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The constructor takes height before width; orientation is passed on to the superclass.
		AdToastView toastView = new AdToastView(context, height, width, orientation, 99);
		toastView.setLayoutParams(param);
		toastView.setOnClickListener(new EmptyToastClickListener());
		toastView.setSizes(width, height);
		return toastView;
	}
	
	AdToastView(Context context, int height, int width, int orientation, int id) {
		super(context, height, width, orientation);
		setId(id);
	}
	
	public void setMessage(String msg) {
		// Only stored here. The text is read when showMessage runs, so it must be set first.
		message = msg;
	}

	@Override
	protected void showMessage() {
		super.showMessage();

		// Uses the context field inherited from the superclass and shows for Toast.LENGTH_LONG.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
