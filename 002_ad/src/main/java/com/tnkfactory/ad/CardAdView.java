/*
 * Builds a dimmed full-screen view with a centred card. The card holds the ad image, a frame laid
 * over it and a close button. create() must call setSizes before refreshLayout, because
 * refreshLayout sizes the card and the button from width and height. The popup flag is set only by
 * show(). It decides whether an image click goes to AdBaseView's handling, or only records
 * closeReason 1 and removes the view from its parent.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Card interstitial: the ad image (id 2) fills a width x height card, a frame image (id 4) lies
 * over it and a close button (id 3) sits in the corner the style names. Shown as a popup, a click
 * opens the ad (AdBaseView); placed inside another view (VideoAdView), the card only reports a
 * click (onClose 1) or a close (onClose 0) to its listener.
 */
class CardAdView extends AdBaseView {

	/**
	 * Stays false unless show() ran, so an embedded card never opens the ad by itself.
	 */
	private boolean popup = false;

	public static CardAdView create(Context context, int width, int height, int layoutType) {
		CardAdView cardView = new CardAdView(context);
		cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		cardView.setOnClickListener(new EmptyBannerClickListener());
		// Has to come before refreshLayout, which reads these sizes for the card and the close
		// button.
		cardView.setSizes(width, height);
		cardView.refreshLayout();
		return cardView;
	}

	CardAdView(Context context) {
		super(context);
		// Fixed id 99; the children are found through findView by ids 1 to 4.
		setId(99);
		buildLayout(context);
	}

	public ImageView getAdImageView() {
		return (ImageView) findView(2);
	}

	/**
	 * Sizes the card to width x height in the middle, and the close button to a tenth of the
	 * shorter side scaled by the style, in the corner the style names.
	 */
	public void refreshLayout() {
		View card = findView(1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		card.setLayoutParams(params);

		// Example: a 600 x 900 card gives size 60, so with both scales at 1.0 the button is 60 x
		// 60; a 1.5 width scale makes it 90 x 60.
		int size = Math.min(width, height) / 10;
		params = new RelativeLayout.LayoutParams(
				(int) (size * TnkStyle.AdInterstitial.closeButtonWidthScale),
				(int) (size * TnkStyle.AdInterstitial.closeButtonHeightScale));
		// The two style flags pick a vertical and a horizontal edge of the card layout (id 1),
		// which is the button's parent.
		params.addRule(TnkStyle.AdInterstitial.closeButtonAlignTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(TnkStyle.AdInterstitial.closeButtonAlignRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		findView(3).setLayoutParams(params);
		requestLayout();
	}

	@Override
	public void show(Activity activity) {
		// Set before super.show, so the flag is already true when the first click can arrive.
		popup = true;
		super.show(activity);
	}

	@Override
	public void onClick(View view) {
		if (popup) {
			super.onClick(view);
		} else {
			// Embedded case: the ad is not opened here; reason 1 tells the listener that this was
			// a click and not a close.
			closeReason = 1;
			removeFromParent(true);
		}
	}

	private void buildLayout(Context context) {
		// Semi-transparent black dims whatever lies behind the card.
		setBackgroundColor(0xa0000000);

		RelativeLayout card = ViewFactory.createRelativeLayout(context,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), 1);
		addView(card);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView image = ViewFactory.createImageView(context, params, 2);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Only the ad image gets this listener; the frame added next lies over it without one.
		image.setOnClickListener(this);
		card.addView(image);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView frame = ViewFactory.createImageView(context, params, 4);
		frame.setScaleType(ImageView.ScaleType.FIT_XY);
		card.addView(frame);

		// Wrap-content only until refreshLayout gives the button its scaled size and corner.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageButton close = ViewFactory.createImageButton(context, params, 3);
		close.setBackgroundColor(Color.TRANSPARENT);
		close.setScaleType(ImageView.ScaleType.FIT_CENTER);
		close.setOnClickListener(new BannerCloseListener(this));
		// Added last, so the button draws above both images.
		card.addView(close);
	}
}
