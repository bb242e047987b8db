/*
 * Builds a dimmed full-screen popup around a centred box whose size comes from the width and
 * height handed to the constructor. The box holds a cropped ad image over a stretched background,
 * with a bar of two equal buttons below. The box geometry is fixed while the constructor runs, so
 * the later setSizes call only stores the sizes for AdBaseView. Taps on the image and on the
 * open-side button go to this view's onClick. The close-side button goes to a BannerCloseListener.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Two-button popup for click (CPC) ads: the ad image (id 2) over a background image (id 4), and
 * a bar of two buttons under it. One button closes, the other opens the ad; which side closes
 * and the labels follow TnkStyle.AdInterstitial (AdConfig texts by default).
 */
class CpcImageBannerView extends AdBaseView {

	public static CpcImageBannerView create(Context context, int width, int height, int layoutType) {
		CpcImageBannerView bannerView = new CpcImageBannerView(context, width, height);
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bannerView.setOnClickListener(new EmptyBannerClickListener());
		bannerView.setSizes(width, height);
		return bannerView;
	}

	CpcImageBannerView(Context context, int width, int height) {
		super(context);
		setId(99);
		buildLayout(context, width, height);
	}

	public void setImage(Bitmap newImage) {
		// The image fills the background view (id 4); clear() recycles it.
		setImages(newImage, null);
	}

	private void buildLayout(Context context, int width, int height) {
		setBackgroundColor(0xa0000000);

		// The box takes 90% of the shorter side, the button bar a tenth of the box height.
		int boxWidth = (int) (Math.min(width, height) * 0.9f);
		// Landscape: the box height is 90% of the height; portrait or square: 1.5 times the box
		// width. Example: 1080 x 1920 gives boxWidth 972, boxHeight 1458 and barHeight 145. 1920 x
		// 1080 gives 972, 972 and 97.
		int boxHeight = (width > height) ? (int) (height * 0.9f) : (int) (boxWidth * 1.5f);
		int barHeight = boxHeight / 10;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boxWidth, boxHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Id 1 is the box; ids 2, 4, 5, 6 and 7 are its image, background, bar and two buttons.
		RelativeLayout box = ViewFactory.createRelativeLayout(context, params, 1);
		addView(box);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added first, so it draws beneath the ad image and the bar.
		ImageView back = ViewFactory.createImageView(context, params, 4);
		back.setScaleType(ImageView.ScaleType.FIT_XY);
		box.addView(back);

		// Leaves exactly barHeight free at the bottom, so the image and the button bar never
		// overlap.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, boxHeight - barHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ImageView imgView = ViewFactory.createImageView(context, params, 2);
		// CENTER_CROP fills that area while keeping the image's aspect ratio, and cuts off
		// whatever overflows.
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgView.setOnClickListener(this);
		box.addView(imgView);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout bar = ViewFactory.createLinearLayout(context, params, 5);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		box.addView(bar);

		// A style label, when set, overrides the AdConfig text for that side; each side is checked
		// on its own.
		String right = (TnkStyle.AdInterstitial.rightButtonLabel != null) ? TnkStyle.AdInterstitial.rightButtonLabel : AdConfig.getInstance().rightButtonText;
		String left = (TnkStyle.AdInterstitial.leftButtonLabel != null) ? TnkStyle.AdInterstitial.leftButtonLabel : AdConfig.getInstance().leftButtonText;
		Button leftButton = createButton(context, 6, left);
		Button rightButton = createButton(context, 7, right);
		// With the close button on the right, the left button opens the ad; otherwise the two
		// roles swap.
		if (TnkStyle.AdInterstitial.closeButtonAlignRight) {
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(new BannerCloseListener(this));
		} else {
			leftButton.setOnClickListener(new BannerCloseListener(this));
			rightButton.setOnClickListener(this);
		}
		// Left is added first, so it appears on the left in the horizontal bar.
		bar.addView(leftButton);
		bar.addView(rightButton);
	}

	private Button createButton(Context context, int id, String text) {
		// Width 1 with the same weight 10 on both buttons shares the bar's width evenly between
		// them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 10f;
		Button button = ViewFactory.createButton(context, params, id);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		button.setBackgroundColor(0xc0000000);
		// Padding is cleared, so the label centres in the full height of a bar that can be under a
		// hundred pixels tall.
		button.setPadding(0, 0, 0, 0);
		button.setText(text);
		return button;
	}
}
