/*
 * Subclasses build the layout with the child ids looked up here (2 ad image, 3 close, 4 frame).
 * Callers set sizes, item and bitmaps, then call prepare before showing. The InterstitialAdView
 * hooks drive the rest: onShown starts the impression thread and onRemoved calls clear. A click
 * removes the view first; the click task then runs on a worker thread and re-posts itself to the
 * main looper.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Base of the popup interstitial views. The ad image sits in child id 2. A click on the image or
 * on an action button (onClick) closes the popup with reason 1 and opens the ad; the ad's link is
 * asked for on a worker thread first (requestJoin). The impression is sent when the popup has
 * appeared, and clear() releases the views' bitmaps once it is removed.
 */
abstract class AdBaseView extends InterstitialAdView implements View.OnClickListener {

	/**
	 * Stays 0 if setSizes is never called, and prepare passes these values on to addTnkLogo as
	 * they are.
	 */
	protected int width = 0;
	protected int height = 0;
	protected InterstitialAdItem adItem = null;
	/**
	 * Kept only so that clear can recycle them after the popup is gone.
	 */
	private Bitmap frameImage = null;
	private Bitmap closeImage = null;

	AdBaseView(Context context) {
		super(context);
	}

	public void setSizes(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setAdImage(Bitmap bitmap) {
		// Does nothing when the subclass layout has no child with id 2.
		ImageView img = (ImageView) findView(2);
		if (img != null) {
			img.setImageBitmap(bitmap);
		}
	}

	public void setAdItem(InterstitialAdItem item) {
		this.adItem = item;
	}

	/**
	 * Called once the content is set, before show: the back key closes the popup only when the
	 * style allows it, and the logo is added.
	 */
	public void prepare() {
		closeOnBack = TnkStyle.AdInterstitial.enableBackPressClose;
		addTnkLogo(width, height);
	}

	@Override
	protected void onShown() {
		if (adItem != null) {
			new ImpressionTask(adItem, getContext()).start();
		}
	}

	@Override
	protected void onRemoved() {
		clear();
	}

	/** The frame (child id 4) and close button (child id 3) images, released by clear(). */
	public void setImages(Bitmap frame, Bitmap close) {
		ImageView frameView = (ImageView) findView(4);
		if (frameView != null) {
			frameView.setImageBitmap(frame);
		}
		ImageButton closeButton = (ImageButton) findView(3);
		// A null close bitmap leaves the button's current image in place, while a null frame
		// clears the frame view.
		if (closeButton != null && close != null) {
			closeButton.setImageBitmap(close);
		}
		// Stored even when the matching view is missing, so clear still recycles them.
		frameImage = frame;
		closeImage = close;
	}

	/**
	 * Detaches the ad image; subclasses also recycle the bitmaps they own.
	 */
	protected void clear() {
		// The ad and frame views are detached first. The owned bitmaps are then recycled and
		// nulled, so a second clear finds nothing more to recycle.
		ImageView img = (ImageView) findView(2);
		if (img != null) {
			img.setImageBitmap(null);
		}
		ImageView frameView = (ImageView) findView(4);
		if (frameView != null) {
			frameView.setImageBitmap(null);
		}
		if (frameImage != null) {
			frameImage.recycle();
			frameImage = null;
		}
		if (closeImage != null) {
			closeImage.recycle();
			closeImage = null;
		}
	}

	public void onClick(View view) {
		// Set before removeFromParent, so the reason is already in place when the view is removed.
		closeReason = 1;
		removeFromParent(true);
		if (adItem != null) {
			// The server call runs off the UI thread, and the popup is already gone by the time it
			// finishes.
			new Thread(new ClickTask(adItem, getContext())).start();
		}
	}

	static class ImpressionTask extends Thread {
		final InterstitialAdItem item;
		final Context context;

		ImpressionTask(InterstitialAdItem item, Context context) {
			this.item = item;
			this.context = context;
		}

		public void run() {
			item.sendImpression(context);
		}
	}

	/**
	 * Asks for the ad's link, then opens it on the main thread, or shows the error.
	 */
	static class ClickTask implements Runnable {
		final InterstitialAdItem item;
		final Context context;
		/**
		 * Marks which phase run is in: false for the first run on the worker thread, true once the
		 * task has been re-posted to the main looper.
		 */
		private boolean joined = false;

		ClickTask(InterstitialAdItem item, Context context) {
			this.item = item;
			this.context = context;
		}

		public void run() {
			if (!joined) {
				// The return value is not used. Success or failure is read back through
				// getErrorMessage in the second phase.
				item.requestJoin(context);
				joined = true;
				// Posting the same runnable moves the second phase onto the main thread, where the
				// message is shown or the market is opened.
				new Handler(Looper.getMainLooper()).post(this);
				return;
			}
			String msg = item.getErrorMessage();
			if (msg != null) {
				AdUtils.showMessage(context, msg);
			} else {
				item.gotoMarket(context, null);
			}
		}
	}
}
