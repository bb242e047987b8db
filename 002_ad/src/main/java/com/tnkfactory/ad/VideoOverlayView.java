/*
 * Full-screen overlay for video playback. It stacks a centered video view with a time label, a
 * volume button and an optional close button, looked up by ids 201 to 204. When playback starts it
 * shows the remaining seconds, starts TimeUpdater on its handler, and schedules HideControlsTask
 * for 3 seconds later. Taps in the middle 80% of the height toggle the controls, and every touch
 * is consumed so the video view never receives it. The volume tag starts at 1, meaning sound on.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class VideoOverlayView extends RelativeLayout implements VideoPlayerListener {
	
	/**
	 * One visibility value shared by the time label, volume button and close button, so all three
	 * always change together.
	 */
	private int visibilityState = View.VISIBLE;
	/**
	 * The touch bounds come from the width and height passed at creation, not from the measured
	 * layout size.
	 */
	private float touchLeft;
	private float touchTop;
	private float touchRight;
	private float touchBottom;
	
	/**
	 * Handler() binds to the Looper of the thread that builds the view; TimeUpdater and
	 * HideControlsTask run on it.
	 */
	Handler handler = new Handler();
	private Runnable timeUpdater = new TimeUpdater(this);
	
	/**
	 * width and height are used for layout and touch bounds.
	 */
	public static VideoOverlayView create(Context context,
			int width, int height, int id) {
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		VideoOverlayView overlay = new VideoOverlayView(context, width, height);
		overlay.setId(id);
		overlay.setLayoutParams(lParams);
		return overlay;
	}
	
	public VideoOverlayView(Context context, int width, int height) {
		super(context);
		initViews(context, width, height);
	}
	
	public VideoSurfaceView getMediaView() {
		return (VideoSurfaceView) ViewFactory.findViewInView(this, 201);
	}
	
	public ImageButton getVolumnButton() {
		return (ImageButton) ViewFactory.findViewInView(this, 202);
	}
	
	public ImageButton getCloseButton() {
		return (ImageButton) ViewFactory.findViewInView(this, 203);
	}
	
	public TextView getTimeView() {
		return (TextView) ViewFactory.findViewInView(this, 204);
	}
	
	/**
	 * Only ACTION_DOWN inside the bounds toggles the controls. The comparisons are strict, so a
	 * tap exactly on an edge is ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(event.getX() > touchLeft && event.getX() < touchRight
					&& event.getY() > touchTop && event.getY() < touchBottom) {
				toggleControls(false);
			}
			break;
		}
		
		return true;	// don't pass touch event to mediaView (video view)
	}
	
	/**
	 * Shows the full time at once, then TimeUpdater refreshes it every second and HideControlsTask
	 * hides the controls after 3 seconds.
	 */
	@Override
	public void onPlayStarted(int playTime) {
		updateTime(playTime);
		handler.postDelayed(timeUpdater, 1000);
		handler.postDelayed(new HideControlsTask(this), 3000);
	}
	
	@Override
	public void onPreparing() {
	}
	
	/**
	 * Shows whole seconds padded to two digits: 7500 ms shows "07" and 125000 ms shows "125". It
	 * returns false for a missing time view or a negative time, which stops TimeUpdater.
	 */
	final boolean updateTime(int timer) {
		TextView timeView = getTimeView();
		if(timeView == null || timer < 0) return false;
		String text = String.valueOf(timer / 1000);
		if(text.length() == 1) text = "0" + text;
		timeView.setText(text);
		return true;
	}
	
	// false toggles the controls, true hides them
	final void toggleControls(boolean hide) {
		// With hide false, hidden controls become visible and visible ones become hidden; hide
		// true always ends with INVISIBLE.
		if(hide == false && visibilityState != View.VISIBLE)
			visibilityState = View.VISIBLE;
		else visibilityState = View.INVISIBLE;
		
		TextView timeView = getTimeView();
		if(timeView != null) timeView.setVisibility(visibilityState);
		ImageButton volumnButton = getVolumnButton();
		if(volumnButton != null) volumnButton.setVisibility(visibilityState);
		ImageButton closeButton = getCloseButton();
		if(closeButton != null) closeButton.setVisibility(visibilityState);
		
	}
	
	final void toggleVolume() {
		ImageButton volumnButton = getVolumnButton();
		VideoSurfaceView mediaView = getMediaView();
		
		if(volumnButton != null && mediaView != null) {
			int volumnOn = (Integer) volumnButton.getTag();
			if(volumnOn == 1) {
				volumnButton.setTag(0);
				volumnButton.setImageBitmap(ImageResources.getSoundOffBitmap());
				mediaView.muteVolume();
			} else {
				volumnButton.setTag(1);
				volumnButton.setImageBitmap(ImageResources.getSoundOnBitmap());
				mediaView.restoreVolume();
			}
		}
	}
	
	/**
	 * Touch bounds are set before the children are built. The volume button starts at tag 1 with
	 * the sound-on image, unlike VideoAdView, which starts muted.
	 */
	private void initViews(Context context, int width, int height) {
		setTouchBounds(width, height);
		
		int[] sizes = computeSizes(width, height);
		
		// cacluate video view params
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(sizes[4], sizes[5]);
		// sizes[4] and sizes[5] stay -1 in wide landscape (ratio 1.5 or more), which
		// RelativeLayout reads as MATCH_PARENT.
		videoParams.addRule(CENTER_IN_PARENT);
		VideoSurfaceView mediaView = ViewFactory.createVideoView(context, videoParams, 201);
		mediaView.setMediaViewListener(this);
				
		// cacluate and set timer view params
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeParams.addRule(ALIGN_PARENT_BOTTOM);
		timeParams.addRule(ALIGN_PARENT_LEFT);
		timeParams.leftMargin = 5;
		TextView timeView = ViewFactory.createTextView(context, timeParams, 204);
		timeView.setTextColor(Color.WHITE);
		timeView.setTextSize(14);
		
		// cacluate and set volumn button params
		int paddingTopB = sizes[0];
		// Same order as computeSizes fills them: top/bottom padding, left/right padding, icon
		// width, icon height.
		int paddingLeftR = sizes[1];
		int minWidth = sizes[2];
		int minHeight = sizes[3];
		RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(paddingTopB + minWidth + paddingLeftR, paddingTopB + minHeight + paddingLeftR);
		volumeParams.addRule(ALIGN_PARENT_BOTTOM);
		volumeParams.addRule(ALIGN_PARENT_RIGHT);
		
		ImageButton volumnButton = ViewFactory.createImageButton(context, volumeParams, 202);
		volumnButton.setBackgroundColor(Color.TRANSPARENT);
		volumnButton.setScaleType(ImageView.ScaleType.FIT_XY);
		// Padding is left, top, right, bottom; the large left and top padding keeps the icon in
		// the bottom-right corner.
		volumnButton.setPadding(paddingLeftR, paddingLeftR, paddingTopB, paddingTopB);
		
		volumnButton.setTag(1);
		volumnButton.setImageBitmap(ImageResources.getSoundOnBitmap());
		volumnButton.setOnClickListener(new OverlayVolumeClickListener(this));
		
		// compose views into parent
		addView(mediaView);
		addView(timeView);
		addView(volumnButton);
		
		// The close button is only built when TnkStyle.AdVideo.noClose is false. Otherwise
		// getCloseButton returns null, which toggleControls tolerates.
		if(TnkStyle.AdVideo.noClose == false) {
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(paddingTopB + minWidth + paddingLeftR, paddingTopB + minHeight + paddingLeftR);
			closeParams.addRule(ALIGN_PARENT_TOP);
			closeParams.addRule(ALIGN_PARENT_RIGHT);
			
			ImageButton closeButton = ViewFactory.createImageButton(context, closeParams, 203);
			closeButton.setBackgroundColor(Color.TRANSPARENT);
			closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
			// Large left and bottom padding keep this icon in the top-right corner.
			closeButton.setPadding(paddingLeftR, paddingTopB, paddingTopB, paddingLeftR);
			
			closeButton.setImageBitmap(ImageResources.getCloseIconBitmap());
			
			addView(closeButton);
		}
	}
	
	/**
	 * Fills only the first six of 20 slots: top/bottom padding, left/right padding, icon width,
	 * icon height, video width, video height. Portrait uses 7.2% of the width for the icon and a
	 * full-width 16:9 video. Landscape uses 3.6% and sizes the video only when width/height is
	 * below 1.5. Example, portrait width 720: factor 51.84 gives 17, 60, 52, 52 and a 720x405
	 * video. Landscape 1920x1080 has ratio 1.78, so both video sizes stay -1.
	 */
	private int[] computeSizes(float width, float height) {
		int sizes[] = new int[20];
		float logoButtonFactor;
		float logoButtonFactorH;
		int mediaWidth = -1;
		int mediaHeight = -1;
		
		if (width > height) {
			if ((width / height) < 1.5f) {
				mediaWidth = (int) (width);
				mediaHeight = (int) (width * 9f / 16f);
			}
			
			logoButtonFactor = width * 0.036f;
			logoButtonFactorH = logoButtonFactor;
		
		} else {
			
			mediaWidth = (int) (width);
			mediaHeight = (int) (width * 9f / 16f);
				
			logoButtonFactor = width * 0.072f;
			logoButtonFactorH = logoButtonFactor;
		}
		sizes[0] = (int) (logoButtonFactor * 0.333f);
		sizes[1] = (int) (logoButtonFactor * 1.167f);
		sizes[2] = (int) (logoButtonFactor + 0.5f);
		sizes[3] = (int) (logoButtonFactorH + 0.5f);
		sizes[4] = mediaWidth;
		sizes[5] = mediaHeight;
		return sizes;
	}
	
	/**
	 * Covers the full width and the middle 80% of the height; height 1280 gives top 128 and bottom
	 * 1152.
	 */
	private void setTouchBounds(float width, float height) {
		touchLeft = 0;
		touchRight = width;
		touchTop = (height - height * 0.80f) * 0.5f;
		touchBottom = height - touchTop;
	}
}
