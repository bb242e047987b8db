/*
 * Shows a video ad inside a card-style interstitial. The constructor builds the CardAdView and
 * reports onAdShown; setCardImage later places a click area and a video frame at rectangles scaled
 * from the card bitmap. Children are found by fixed ids: 201 video, 202 video frame, 203 spinner,
 * 204 dimmer, 205 info icon, 206 volume button. Their visibility is switched as playback moves
 * from idle to loading, playing and ended. Taps on the dimmer call playVideo, or replayVideo after
 * showEndButtons. The bottom buttons and the back key all end in showEndFrame, which reports to
 * the MediaAdCallback.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public class VideoAdView extends AdContentView implements VideoPlayerListener {
	
	MediaAdCallback listener = null;
	InterstitialAdItem interstitialAd = null;
	private CardAdView adView = null;
	/**
	 * 720x1280 is only an initial value; the constructor always overwrites both sizes.
	 */
	private int width = 720;
	private int height = 1280;
	/**
	 * Becomes true only when rectConfig has a third section equal to "Y".
	 */
	private boolean autoPlay = false;
	boolean completed = false;
	/**
	 * Format "left,top,width,height|left,top,width,height[|Y]" in card bitmap pixels: the video
	 * rect, then the click rect, then the optional autoplay flag.
	 */
	private String rectConfig = null;
	private boolean showButtons = false;
	
	VideoAdView(Context context, AdItem item, int width, int height, MediaAdCallback listener, String rectConfig, boolean showButtons) {
		super(context);
		this.interstitialAd = new InterstitialAdItem(item);
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.rectConfig = rectConfig;
		this.showButtons = showButtons;
		setupViews(context, width, height);
	}
	
	/**
	 * Builds the video overlay on top of the card once its bitmap is known, because parseRect
	 * scales every rectangle from bitmap pixels to view pixels.
	 */
	@Override
	public void setCardImage(Bitmap bitmap) {
		if(adView != null) {
			adView.setAdImage(bitmap);
			
			// The default places the video at 25,414 with size 590x334 and the click area at 0,660
			// with size 640x360, in bitmap pixels.
			if(rectConfig == null) rectConfig = "25,414,590,334|0,660,640,360";	// default
			// split takes a regex, so the pipe must be escaped. A config with fewer than two
			// sections throws ArrayIndexOutOfBoundsException at rectStrs[1].
			String[] rectStrs = rectConfig.split("\\|");
			
			Rect videoRect = parseRect(rectStrs[0], bitmap);
			Rect clickRect = parseRect(rectStrs[1], bitmap);
			if(rectStrs.length >= 3) {
				autoPlay = "Y".equals(rectStrs[2]);
			}
			
			// click frame
			RelativeLayout.LayoutParams clLptParams = new RelativeLayout.LayoutParams(clickRect.width(), clickRect.height());
			clLptParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			clLptParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			clLptParams.leftMargin = clickRect.left;
			clLptParams.topMargin = clickRect.top;
			RelativeLayout clickLayout = ViewFactory.createRelativeLayout(context, clLptParams, -1);
			// The card view is the click frame's listener, so a tap in this area acts like a tap
			// on the card itself.
			clickLayout.setOnClickListener(adView);
			addView(clickLayout);
						
			// video frame
			RelativeLayout.LayoutParams mdLptParams = new RelativeLayout.LayoutParams(videoRect.width(), videoRect.height());
			mdLptParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mdLptParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mdLptParams.leftMargin = videoRect.left;
			mdLptParams.topMargin = videoRect.top;
			// Id 202 lets showEndFrame later hide or show the whole video area as one unit.
			RelativeLayout mediaLayout = ViewFactory.createRelativeLayout(context, mdLptParams, 202);
			addView(mediaLayout);
			
			// Video view
			RelativeLayout.LayoutParams mvLptParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			VideoSurfaceView mediaView = ViewFactory.createVideoView(context, mvLptParams, 201);
			// Stays invisible until playVideo or replayVideo shows it.
			mediaView.setVisibility(View.INVISIBLE);
			// Completion goes to VideoAdViewCompletionListener, while onPlayStarted and
			// onPreparing arrive here through setMediaViewListener.
			mediaView.setOnCompletionListener(new VideoAdViewCompletionListener(this));
			mediaView.setMediaViewListener(this);
			mediaLayout.addView(mediaView);
			
			// dimmer
			View dimmer = ViewFactory.createView(context, mvLptParams, 204);
			// A 25% black dimmer covers the video. It is also the tap target for play and, after
			// showEndButtons, for replay.
			dimmer.setBackgroundColor(0x40000000);
			mediaLayout.addView(dimmer);
			
			// loading
			RelativeLayout.LayoutParams plLptParams = new RelativeLayout.LayoutParams(videoRect.height()/3, videoRect.height()/3);
			// The spinner and the info icon are square, a third of the frame's height, and
			// centered in the frame.
			plLptParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			ProgressBar progress = ViewFactory.createProgressBar(context, plLptParams, 203);
			progress.setVisibility(View.INVISIBLE);
			mediaLayout.addView(progress);
			
			RelativeLayout.LayoutParams ibLptParams = new RelativeLayout.LayoutParams(videoRect.height()/3, videoRect.height()/3);
			ibLptParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView infoImage = ViewFactory.createImageView(context, ibLptParams, 205);
			infoImage.setLayoutParams(ibLptParams);
			infoImage.setImageBitmap(ImageResources.getInfoBitmap());
			infoImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mediaLayout.addView(infoImage);
			
			// Button size comes from the view width. For width 720: factor 51.84 gives top/bottom
			// padding 17, left/right padding 60 and icon 52, for a 129px square. In landscape each
			// value is halved and truncated, for example 17 becomes 8.
			float logoButtonFactor = 0.072f;
			int paddingTopB = (int) (width * logoButtonFactor * 0.333f);
			int paddingLeftR = (int) (width * logoButtonFactor * 1.167f);
			int minWidth = (int) (width * logoButtonFactor + 0.5f);
			int minHeight = (int) (width * logoButtonFactor + 0.5f);
		
			if (width > height) {
				paddingTopB *= 0.5f;
				paddingLeftR *= 0.5f;
				minWidth *= 0.5f;
				minHeight *= 0.5f;
			}
			RelativeLayout.LayoutParams vvbLptParams = new RelativeLayout.LayoutParams(paddingTopB + minWidth + paddingLeftR, paddingTopB + minHeight + paddingLeftR);
			vvbLptParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			vvbLptParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageButton volumnButton = ViewFactory.createImageButton(context, vvbLptParams, 206);
			volumnButton.setBackgroundColor(Color.TRANSPARENT);
			volumnButton.setScaleType(ImageView.ScaleType.FIT_XY);
			// Padding is given as left, top, right, bottom. The large left and top values push the
			// icon into the bottom-right corner while keeping a wide touch area.
			volumnButton.setPadding(paddingLeftR, paddingLeftR, paddingTopB, paddingTopB);
			
			// The button starts muted (tag 0). onPlayStarted mutes the player so sound and icon
			// agree.
			volumnButton.setTag(0);
			volumnButton.setImageBitmap(ImageResources.getSoundOffBitmap());
			volumnButton.setOnClickListener(new VideoToggleVolumeListener(this));
			volumnButton.setVisibility(View.INVISIBLE);
			mediaLayout.addView(volumnButton);
				
			// set listener
			if (autoPlay && AdUtils.isWifiConnected(context)) {
				// Autoplay needs both the "Y" flag and Wi-Fi. In that case the dimmer gets no play
				// listener, and playback starts here.
				playVideo();
			} else {
				dimmer.setOnClickListener(new VideoPlayClickListener(this));
			}
			
			if (showButtons) {
				// The bar is 5% of the field height, for example 64px for 1280. The local variable
				// shadows the field.
				int height = (int) (this.height * 0.05f);
				RelativeLayout.LayoutParams params;
			    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				LinearLayout llLayout = ViewFactory.createLinearLayout(context, params, -1);
				llLayout.setOrientation(LinearLayout.HORIZONTAL);
				llLayout.setBackgroundColor(0x60000000);
				
				// buttons
				{
					LinearLayout.LayoutParams buttonParams;

					// Width 1 with equal weight 10 splits the bar evenly between the two buttons,
					// and the 2px margins leave a 4px gap between them.
					buttonParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
					buttonParams.weight = 10f;
					buttonParams.rightMargin = 2;
					Button button1 = ViewFactory.createButton(context, buttonParams, -1);
					button1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					button1.setTextColor(Color.WHITE);
					button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					button1.setBackgroundColor(0x80000000);
					button1.setPadding(0, 0, 0, 0);
					// A TnkStyle label overrides the AdConfig default. button1 takes the right
					// label and button2 the left label.
					if (TnkStyle.AdInterstitial.rightButtonLabel != null)	button1.setText(TnkStyle.AdInterstitial.rightButtonLabel);
					else																	button1.setText(AdConfig.getInstance().rightButtonText);

					buttonParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
					buttonParams.weight = 10f;
					buttonParams.leftMargin = 2;
					Button button2 = ViewFactory.createButton(context, buttonParams, -1);
					button2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					button2.setTextColor(Color.WHITE);
					button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					button2.setBackgroundColor(0x80000000);
					button2.setPadding(0, 0, 0, 0);
					if (TnkStyle.AdInterstitial.leftButtonLabel != null)		button2.setText(TnkStyle.AdInterstitial.leftButtonLabel);
					else																	button2.setText(AdConfig.getInstance().leftButtonText);

					// closeButtonAlignRight only decides which button closes (result 0) and which
					// continues (result 2). The labels are picked independently above.
					if (TnkStyle.AdInterstitial.closeButtonAlignRight) {
						button1.setOnClickListener(new CloseFirstListener(this));
						button2.setOnClickListener(new ContinueSecondListener(this));
					} else {
						button1.setOnClickListener(new ContinueFirstListener(this));
						button2.setOnClickListener(new CloseSecondListener(this));
					}
					
					llLayout.addView(button1);
					llLayout.addView(button2);
					
				}
				
				addView(llLayout);
			}
		}
	}
	
	/**
	 * Hides the spinner, then forces mute and reveals the volume button so its muted tag matches
	 * the player.
	 */
	@Override
	public void onPlayStarted(int playTime) {
		View progress = findView(203);
		if(progress != null) progress.setVisibility(View.INVISIBLE);
		
		VideoSurfaceView mediaView = (VideoSurfaceView) findView(201);
		ImageButton volumnButton = getVolumnButton();
		
		if(mediaView != null && volumnButton != null) {
			mediaView.muteVolume();
			volumnButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPreparing() {
	}
	
	/**
	 * A back key press closes with result 0 and consumes the event; any other key is reported
	 * unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showEndFrame(0);
			return true;
		}
		
		return false;
	}
	
	public VideoSurfaceView getMediaView() {
		return (VideoSurfaceView) findView(201);
	}
	
	public ImageButton getVolumnButton() {
		return (ImageButton) ViewFactory.findViewInView(this, 206);
	}

	/**
	 * Creates the card with a mutable copy of the close icon and routes card events to
	 * VideoAdCardListener. It clears the card image's click listener so that only the click frame
	 * added later reacts. onAdShown is reported before any bitmap or video exists.
	 */
	private void setupViews(Context context, int width, int height) {
		adView = CardAdView.create(context, width, height, 0);
		Bitmap bitmap = ImageResources.getCloseIconBitmap();
		adView.setImages(null, bitmap.copy(bitmap.getConfig(), true));
		
		adView.setAdItem(interstitialAd);
		adView.setListener(new VideoAdCardListener(this));
		adView.getAdImageView().setOnClickListener(null);
		addView(adView);
		
		adView.refreshLayout();
		
		if(listener != null) listener.onAdShown(interstitialAd);
	}
	
	/**
	 * The video view is hidden first. Result 1 hides the whole video frame and calls
	 * onCloseClicked. Any other result, such as 0 from close or 2 from continue, leaves the frame,
	 * dimmer and info icon visible and passes the result to onCloseWithResult.
	 */
	final void showEndFrame(int result) {
		VideoSurfaceView mediaView = getMediaView();
		if(mediaView != null) {
			mediaView.setVisibility(View.INVISIBLE);
			removeView(mediaView);
		}
		if(result == 1) {
			
			View mediaLayout = findView(202);
			if(mediaLayout != null) mediaLayout.setVisibility(View.INVISIBLE);
			if(listener != null) listener.onCloseClicked();

		} else {
			
			View mediaLayout = findView(202);
			if(mediaLayout != null) mediaLayout.setVisibility(View.VISIBLE);
			
			View dimmer = findView(204);
			if(dimmer != null) dimmer.setVisibility(View.VISIBLE);
			
			View infoImage = findView(205);
			if(infoImage != null) infoImage.setVisibility(View.VISIBLE);
			
			if(listener != null) listener.onCloseWithResult(result);
		}
	}
	
	/**
	 * First play shows the spinner, starts loading the ad's video URL and reports the impression;
	 * onPlayStarted later hides the spinner.
	 */
	final void playVideo() {
		VideoSurfaceView mediaView = (VideoSurfaceView) findView(201);
		if (mediaView == null) return;
		
		showLoading();
		
		mediaView.setVisibility(View.VISIBLE);
		mediaView.setPath(interstitialAd.getVideoUrl());
		if (listener != null) listener.onAdImpression(interstitialAd);
	}
	
	
	/**
	 * Replay resumes the existing player instead of setting the path again, so no second
	 * impression is reported.
	 */
	final void replayVideo() {
		VideoSurfaceView mediaView = (VideoSurfaceView) findView(201);
		if (mediaView == null) return;
		
		showLoading();
		
		mediaView.setVisibility(View.VISIBLE);
		mediaView.resume();
	}
	
	private void showLoading() {
		View progress = findView(203);
		if(progress != null) progress.setVisibility(View.VISIBLE);
		
		View dimmer = findView(204);
		if(dimmer != null) dimmer.setVisibility(View.INVISIBLE);
		
		View infoImage = findView(205);
		if(infoImage != null) infoImage.setVisibility(View.INVISIBLE);
	
	}
	
	/**
	 * Ended state: the dimmer and info icon return, and a dimmer tap now replays instead of
	 * starting. The sound resets to muted and the volume button is hidden.
	 */
	final void showEndButtons() {
		View dimmer = findView(204);
		if(dimmer != null) {
			dimmer.setVisibility(View.VISIBLE);
			dimmer.setOnClickListener(new VideoReplayClickListener(this));
		}
		
		ImageView infoImage = (ImageView) findView(205);	
		if(infoImage != null) infoImage.setVisibility(View.VISIBLE);
		
		VideoSurfaceView mediaView = (VideoSurfaceView) findView(201);
		ImageButton volumnButton = getVolumnButton();
		if(mediaView != null && volumnButton != null) {
			volumnButton.setTag(0);
			volumnButton.setImageBitmap(ImageResources.getSoundOffBitmap());
			mediaView.muteVolume();
			volumnButton.setVisibility(View.INVISIBLE);
		}
	}
	
	final void toggleVolume() {
		ImageButton volumnButton = getVolumnButton();
		VideoSurfaceView mediaView = getMediaView();
		
		if(volumnButton != null && mediaView != null) {
			// The tag holds 1 for sound on and 0 for muted. It must be an Integer or this unboxing
			// cast fails.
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
	 * Maps a rect from bitmap pixels to view pixels: the bitmap is scaled to the view width and
	 * centered vertically. Example: a 640x1000 bitmap in a 720x1280 view gives ratio 1.125 and top
	 * margin 77. The default video rect 25,414,590,334 then becomes left 28, top 542, right 691,
	 * bottom 918.
	 */
	private Rect parseRect(String rectStr, Bitmap bitmap) {
		Rect rect = new Rect();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float fRatio = (float) width / w;
		// The cast binds before the division, so this is integer division of the truncated gap. A
		// bitmap taller than the scaled view gives a negative margin.
		int topMargin = (int) (height - (fRatio * h)) / 2;
		
		try {
			String[] nums = rectStr.split(",");
			int left = Integer.parseInt(nums[0].trim());
			int top = Integer.parseInt(nums[1].trim());
			// These locals shadow the fields; fRatio and topMargin were already computed from the
			// field values.
			int width = Integer.parseInt(nums[2].trim());
			int height = Integer.parseInt(nums[3].trim());
			
			rect.left = (int) (left * fRatio);
			rect.top = (int) (top * fRatio + topMargin);
			rect.right = (int) ((left + width) * fRatio);
			rect.bottom = (int) ((top + height) * fRatio + topMargin);
		} catch (Exception e) {
			// Any parse failure, such as too few numbers or non-numeric text, falls back to a
			// full-width band from y 300 to 660 in bitmap pixels.
			rect.left = 0;
			rect.top = (int) (300 * fRatio + topMargin);
			rect.right = (int) (640 * fRatio);
			rect.bottom = (int) (660 * fRatio + topMargin);
		}
		
		return rect;
	}
}
