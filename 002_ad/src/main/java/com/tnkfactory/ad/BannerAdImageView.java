/*
 * Shows one banner ad image and opens the ad when it is clicked. Clicks are ignored until the
 * item's click delay has passed since the view was attached. The ad then opens with the view's
 * grandparent as container, and the listener is told. On detach the bitmap is recycled.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class BannerAdImageView extends ImageView implements View.OnClickListener {
	private BannerAdItem adItem = null;
	private BannerAdListener listener = null;
	
	/**
	 * Milliseconds at the last attach. It stays 0 before any attach, so the first elapsed value is
	 * very large.
	 */
	private long lastAttachTime = 0;

	public BannerAdImageView(Context context, BannerAdItem adItem, BannerAdListener listener) {
		super(context);

		this.adItem = adItem;
		this.listener  = listener;
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		lastAttachTime = System.currentTimeMillis();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleImage();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	public void onClick(View v) {
		if(adItem != null) {
			// With a 1000 ms delay and an attach 400 ms ago, the click returns here and the
			// listener is not told.
			long elapsed = System.currentTimeMillis() - lastAttachTime;
			if(elapsed < adItem.getClickDelay()) {
				return;
			}
			try {
				adItem.gotoMarket(getContext(), (FrameLayout)getParent().getParent());
			} catch (Exception e) {
				adItem.gotoMarket(getContext(), null);
			}
		}
		if(listener != null) {
			listener.onClick();
		}
	}

	/**
	 * The drawable must be a BitmapDrawable or the cast throws. A recycled bitmap cannot be drawn
	 * again, so a reattached view needs a new image.
	 */
	private void recycleImage() {
		clearAnimation();
		if (getDrawable() != null) {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) getDrawable());
			Bitmap bm = bitmapDrawable.getBitmap();
			if ((bm != null) && (!bm.isRecycled())) {
				bm.recycle();
				bm = null;
			}
			bitmapDrawable.setCallback(null);
		}
	}

	public BannerAdItem getAdItem() {
		return adItem;
	}

	private void init() {
		setId(1703271923);
		// 이미지 가로 중앙 정렬
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(imageLayoutParams);
		// 이벤트 listener 등록
		setOnClickListener(this);
	}
}
