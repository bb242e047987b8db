/*
 * FrameLayout added straight to the WindowManager as a full-screen, translucent application
 * window, holding the view passed to showInWindow. showInWindow must come before dismiss, which
 * removes the window. The owning interstitial view is kept for later use.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

class OverlayAdContainer extends FrameLayout {
	
	private WindowManager windowManager = null;
	final InterstitialAdView owner;

	public OverlayAdContainer(InterstitialAdView adView, Context context) {
		super(context);
		owner = adView;
		this.windowManager = 
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void showInWindow(View v) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// STATUS_BAR_HIDDEN is applied only from API 11 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			params.systemUiVisibility = View.STATUS_BAR_HIDDEN;
		// The container is added to the window first and then gets its child.
		windowManager.addView(this, params);
		this.addView(v);
	}
	
	public void dismiss() {
		windowManager.removeView(this);
	}
}
