package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Popup that shows the ad image as a message panel at the bottom of the screen, with a frame
 * image over it (id 4) and a close button (id 3). The panel is a third of the screen high in
 * landscape (orientation 2) and a quarter otherwise. showMessage() runs once the popup has appeared.
 */
abstract class AdMessageView extends AdBaseView {

	protected int orientation = 0;

	AdMessageView(Context context, int height, int width, int orientation) {
		super(context);
		this.orientation = orientation;
		buildLayout(context, height, width);
	}

	@Override
	protected void onShown() {
		showMessage();
	}

	/**
	 * Sends the impression; subclasses add what they show.
	 */
	protected void showMessage() {
		super.onShown();
	}

	private void buildLayout(Context context, int height, int width) {
		setBackgroundColor(0x60000000);

		int panelHeight = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? height / 3 : height / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout panel = ViewFactory.createRelativeLayout(context, params, 1);
		addView(panel);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView image = ViewFactory.createImageView(context, params, 2);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(this);
		panel.addView(image);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView frame = ViewFactory.createImageView(context, params, 4);
		frame.setScaleType(ImageView.ScaleType.FIT_XY);
		panel.addView(frame);

		int buttonSize = panelHeight / 4;
		params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageButton close = ViewFactory.createImageButton(context, params, 3);
		close.setBackgroundColor(Color.TRANSPARENT);
		close.setScaleType(ImageView.ScaleType.FIT_CENTER);
		close.setImageBitmap(ImageResources.getCloseIconBitmap());
		close.setOnClickListener(new MessageCloseClickListener(this));
		panel.addView(close);
	}
}
