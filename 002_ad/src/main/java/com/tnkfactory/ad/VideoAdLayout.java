/*
 * View that shows one video ad, either as a playing video or as a card. The constructor copies the
 * ad item and asks the callback's onAdShown whether to start with the card; without a callback the
 * video plays. When the video ends, VideoCompletionListener switches to the card, and the back key
 * goes through handleBack to the callback. The card image and its edge colors arrive later through
 * setCardImage and are applied to a card that is already shown, or used when the card is next
 * built.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

class VideoAdLayout extends AdContentView {

	MediaAdCallback adController = null;

	private Bitmap cardImage = null;
	private int topColor = 0xff101010;
	private int bottomColor = 0xff101010;
	private int viewWidth = 720;
	private int viewHeight = 1280;

	VideoAdItem item = null;
	/**
	 * True once the card is chosen or showing; it selects the back-key behaviour and makes the
	 * completion listener skip its click report.
	 */
	boolean showCard = false;

	private AdCardLayout cardView = null;
	private VideoOverlayView videoView = null;

	public VideoAdLayout(Context context, AdItem adItem, int viewWidth, int viewHeight, MediaAdCallback callback) {
		super(context);
		this.item = new VideoAdItem(adItem);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.adController = callback;

		chooseContent();
	}
	
	private void chooseContent() {
		if (adController != null) {
			showCard = adController.onAdShown(item);
		}

		showContent();
	}

	/**
	 * showCard 값에 따라 카드 광고 또는 동영상을 보여준다.
	 */
	private void showContent() {
		if (showCard) {
			showCardAd();
		} else {
			showVideo();
		}
	}
	
	/**
	 * Card용 이미지를 다 얻었을 때 호출을 하면 뷰에 적용한다. 
	 * @param bitmap = Card용 이미지 
	 */
	@Override
	public void setCardImage(Bitmap bitmap) {
		if (bitmap != null) {
			this.cardImage = bitmap;

			// The colors are stored even when no card exists yet, so a later showCardAd still uses
			// them.
			this.topColor = AdUtils.getEdgeColor(cardImage, 0, 10);
			this.bottomColor = AdUtils.getEdgeColor(cardImage, 1, 10);

			if (this.cardView != null) {
				ImageView cardImageView = this.cardView.getImageView();
				if (cardImageView != null)
					cardImageView.setImageBitmap(cardImage);
			}
		}
	}
	
	/**
	 * Back key가 눌렸을 때 관련 이벤트 처리
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is consumed; any other key returns false and is
		// handled elsewhere.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.handleBack();
			return true;
		}
		return false;
	}

	final void closeAd() {
		if (this.adController != null) {
			this.adController.onCloseWithResult(0);
		}
	}

	/**
	 * Finish관련 처리 
	 */
	final void finishAd() {
		if (this.adController != null) {
			this.adController.onCloseClicked();
		}
	}

	/**
	 * Back 키 또는 닫기 버튼 처리
	 */
	final void handleBack() {
		// On the card, back rebuilds the card if findViewInView finds 200, the value the video
		// overlay is created with, and closes otherwise; during the video, back closes unless the
		// noClose style flag is set.
		if (showCard) {
			if (ViewFactory.findViewInView(VideoAdLayout.this, 200) != null) {
				showCardAd();
			} else {
				closeAd();
			}
		} else {
			if (!TnkStyle.AdVideo.noClose) {
				closeAd();
			}
		}
	}

	/**
	 * 동영상을 보여주기
	 */
	final void showVideo() {
		videoView = VideoOverlayView.create(context, this.viewWidth, this.viewHeight, 200);
		VideoSurfaceView mediaView = videoView.getMediaView();
		if (mediaView != null) {
			mediaView.setOnCompletionListener(new VideoCompletionListener(this));
			mediaView.setPath(this.item.videoUrl);
		}

		View videoCloseButton = videoView.getCloseButton();
		if (videoCloseButton != null) {
			videoCloseButton.setOnClickListener(new VideoCloseClickListener(this));
		}

		this.removeAllViews();
		this.addView(videoView);
	}

	/**
	 * 속성 값의 orientation 에 따른 카드광고 보여주기 
	 */
	final void showCardAd() {
	
		// Each call builds a new card and replaces cardView, so setCardImage always updates the
		// latest card.
		this.cardView = AdCardLayout.create(context, this.viewWidth, this.viewHeight, this.item.orientation, 
				this.item.styleInfo, 300);

		ImageButton replayButton = cardView.getReplayButton();
		if (replayButton != null) {
			replayButton.setOnClickListener(new ReplayClickListener(this));
		}

		ImageButton closeButton = cardView.getCloseButton();
		if (closeButton != null) {
			closeButton.setOnClickListener(new CardCloseClickListener(this));
		}

		ImageView cardImageView = cardView.getImageView();
		// cardImage is still null here if setCardImage has not been called yet.
		cardImageView.setImageBitmap(this.cardImage);

		cardView.setIconImage(IconCache.getInstance().loadIfFresh(this.getContext(), this.item.getAppId(), 0L));
		cardView.setTitle(this.item.getTitle());
		cardView.setDescription(this.item.devName);
		cardView.setStarRateImage(this.item.starRate);

		String actionText = this.item.getActionText(this.getContext());
		// An app with action text "Install now" (11 characters) passes false, and one with
		// "Install" (7 characters) passes true. Without action text, web content gets the web page
		// label and apps get the download guide.
		if (AdUtils.isEmpty(actionText)) {
			if (this.item.isWebContents()) {
				cardView.setSubtitle(AdStrings.getInstance().webPageLabel, false);
			} else {
				cardView.setSubtitle(AdStrings.getInstance().downloadAppGuide, true);
			}
		} else {
			if (this.item.isWebContents()) {
				cardView.setSubtitle(actionText, false);
			} else {
				cardView.setSubtitle(actionText, (actionText.length() < 11));
			}
		}

		cardView.setBackgroundColors(topColor, bottomColor);

		cardView.setGoClickListener(new GoClickListener(this));

		this.removeAllViews();
		this.addView(cardView);
	}
}
