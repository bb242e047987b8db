package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URISyntaxException;

@SuppressLint("ViewConstructor")
public class AdOverlay extends RelativeLayout {

	/**
	 * Filled by init from the owner's size minus its padding; init runs in the constructor, so
	 * createOverlay can read them right after construction. An owner not yet laid out reports 0
	 * and gives a zero-size overlay.
	 */
	private int width = 0;
	private int height = 0;

	private Context context = null;
	/**
	 * View that gets focus back in close(): the AdLayout's parentLayout() when it is non-null,
	 * otherwise the owner itself.
	 */
	private ViewGroup parentView = null;

	public static void show(String title, String url, ViewGroup owner, AdLayout.OnCompleteListener completeListener, boolean hideControlsOnStart) {
		// A null owner leaves nothing to attach to, so nothing is created.
		if (owner == null) return;

		final AdOverlay adOverlay = createOverlay(owner, hideControlsOnStart);

		// An AdLayout with a ViewGroup parent gets the overlay as a sibling in that parent rather
		// than as its own child.
		if (owner instanceof AdLayout && owner.getParent() instanceof ViewGroup) {
			((ViewGroup) owner.getParent()).addView(adOverlay);
		} else {
			owner.addView(adOverlay);
		}
		// The overlay must be focusable to receive the back key handled in onKeyDown.
		adOverlay.setFocusableInTouchMode(true);
		adOverlay.setFocusable(true);
		adOverlay.requestFocus();

		// The listener is set before loadUrl because a store or intent URL makes loadUrl call
		// close() at once, which fires the listener.
		adOverlay.completeListener = completeListener;
		adOverlay.setTitle(title);
		adOverlay.loadUrl(url);
	}

	public static AdOverlay createOverlay(ViewGroup owner, boolean hideControlsOnStart) {
		// 95: overlay view id
		AdOverlay adOverlay = new AdOverlay(owner, hideControlsOnStart, 95);
		adOverlay.setLayoutParams(new ViewGroup.LayoutParams(adOverlay.width, adOverlay.height));
		// Runs after the constructor, so this fully transparent color replaces the grey tint set
		// in init.
		adOverlay.setBackgroundColor(0x00FFFFFF);
		// Setting any click listener makes the overlay clickable, so touches on its margin are
		// taken by the overlay instead of reaching the views behind it.
		adOverlay.setOnClickListener(new EmptyOverlayClickListener());
		return adOverlay;
	}

	public static AdOverlay find(Activity hostActivity) {
		// Finds the overlay by the id 95 given in createOverlay; dismiss allows for a null result.
		return (AdOverlay) ViewFactory.findViewInActivity(hostActivity, 95);
	}

	public static void dismiss(Activity hostActivity) {
		AdOverlay aov = find(hostActivity);
		if (aov != null) aov.close();
	}

	public AdOverlay(ViewGroup owner, boolean hideControlsOnStart, int viewId) {
		super(owner.getContext());
		this.context = owner.getContext();

		if (owner instanceof AdLayout) {
			AdLayout adLayout = (AdLayout) owner;
			if (adLayout.parentLayout() != null) {
				this.parentView = adLayout.parentLayout();
			} else {
				this.parentView = owner;
			}
		} else {
			this.parentView = owner;
		}
		// The id is set before init so that find() can locate the overlay by it.
		setId(viewId);
		init(context, owner, hideControlsOnStart);
	}

	/**
	 * Written by AdWebViewClient on page start, finish and error, and read by PageLoadChecker to
	 * decide when to show the controls.
	 */
	boolean pageLoading = false;
	long lastPageFinishTime = 0;

	/**
	 * Bound to the looper of the thread that builds the overlay; pageChecker is posted here and
	 * removed in close().
	 */
	Handler handler = new Handler();
	private Runnable pageChecker = new PageLoadChecker(this);

	public void loadUrl(String url) {

		// A URL that handleUrl consumes has already closed the overlay, so no page load or poll
		// follows.
		if (handleUrl(url)) return;

		WebView wv = getWebView();
		if (wv != null) {
			wv.loadUrl(url);
		}

		// The first check runs after 1000 ms; PageLoadChecker then re-posts itself until loading
		// has settled.
		handler.postDelayed(pageChecker, 1000);
	}

	public void setTitle(String title) {
		// Id 1 is the header title created in init; id 2 in setBottomText is the footer text.
		TextView tvTitle = (TextView) findView(1);
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	public void setBottomText(String text) {
		TextView tvText = (TextView) findView(2);
		if (tvText != null)
			tvText.setText(text);
	}


	/**
	 * Called by PageLoadChecker after loading settles, which undoes hideControls when the overlay
	 * started with hidden controls.
	 */
	public void showControls() {
		View headerView = findView(1011);
		if (headerView != null)
			headerView.setVisibility(VISIBLE);

		View footerView = findView(1010);
		if (footerView != null) {
			footerView.setVisibility(VISIBLE);
		}

		View webviewFrame = findView(1012);
		if (webviewFrame != null) {
			webviewFrame.setVisibility(VISIBLE);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the header and footer space, so the panel layout does not
	 * shift when they are shown again.
	 */
	public void hideControls() {
		View headerView = findView(1011);
		if (headerView != null) {
			headerView.setVisibility(INVISIBLE);
		}

		View footerView = findView(1010);
		if (footerView != null) {
			footerView.setVisibility(INVISIBLE);
		}

		View webviewFrame = findView(1012);
		if (webviewFrame != null) {
			webviewFrame.setVisibility(INVISIBLE);
		}
	}

	public void showProgress() {
		ProgressBar pb = (ProgressBar) findView(9);
		if (pb != null) {
			pb.setVisibility(VISIBLE);
			// The progress bar takes focus, so its ProgressKeyListener can still pass the back key
			// to onKeyDown while a page loads.
			pb.requestFocus();
		}
	}

	public void hideProgress() {
		ProgressBar pb = (ProgressBar) findView(9);
		if (pb != null) {
			pb.setVisibility(GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history while any remains and closes the overlay otherwise;
		// it is consumed either way, and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (canGoBack()) {
				goBack();
			} else {
				close();
			}
			return true;
		}
		return false;
	}

	private AdLayout.OnCompleteListener completeListener = null;

	/**
	 * Focus goes back to parentView first; the pending poll is removed so it cannot show controls
	 * on a detached overlay; the view is removed; only then is the listener told.
	 */
	public void close() {
		if (parentView != null) {
			parentView.requestFocus();
		}

		if (this.handler != null) {
			this.handler.removeCallbacks(this.pageChecker);
		}

		if (getParent() != null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}

		if (completeListener != null) {
			completeListener.onComplete();
		}
	}

	protected View findView(int viewId) {
		return findViewById(viewId);
	}

	WebView getWebView() {
		return (WebView) findView(10);
	}

	private boolean canGoBack() {
		WebView wv = getWebView();
		if (wv != null && wv.canGoBack()) {
			return true;
		} else {
			return false;
		}
	}

	private void goBack() {
		WebView wv = getWebView();
		if (wv != null) {
			wv.goBack();
		}
	}

	/**
	 * Returns true when the URL is handled outside the WebView, and then the overlay is always
	 * closed; returns false for null and for http(s) URLs, which the WebView loads itself.
	 */
	protected boolean handleUrl(String url) {
		if (url == null) return false;

		if (url.startsWith("http://market.android.com/")) {
			url = url.replace("http://market.android.com/", "market://");

		} else if (url.startsWith("https://market.android.com/")) {
			url = url.replace("https://market.android.com/", "market://");

		} else if (url.startsWith("http://play.google.com/store/apps/")) {
			url = url.replace("http://play.google.com/store/apps/", "market://");

		} else if (url.startsWith("https://play.google.com/store/apps/")) {
			url = url.replace("https://play.google.com/store/apps/", "market://");
		}

		if (url.startsWith("market://")
				|| url.startsWith("tstore://")
				|| url.startsWith("cstore://")
				|| url.startsWith("ozstore://")
				|| url.startsWith("onestore://")) {
			// The first attempt uses prepareIntent with false; any failure retries with true, and
			// a second failure shows the store-missing message.
			try {
				// 구글마켓의 앱상세 우선처리.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				AdUtils.prepareIntent(intent, false);

				context.startActivity(intent);

			} catch (Exception e) {

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					AdUtils.prepareIntent(intent, true);
					context.startActivity(intent);

				} catch (Exception retryEx) {
					AdUtils.showMessage(this.context, AdStrings.getInstance().googlePlayNotInstalledMessage);
				}
			}
			close();
			return true;


		} else if (url.startsWith("intent://")) {

			String pkg = null;	// failback 을 가기 위한 변수.
			Intent intent = null;
			try {
				intent = Intent.parseUri(url, 0);
				// Clearing component and selector leaves the target to be resolved from the
				// intent's action, data and package rather than from a component named in the URI.
				intent.setComponent(null);
				intent.setSelector(null);
				pkg = intent.getPackage();

				// A package is needed so a missing activity can fall back to that package's store
				// page.
				if (pkg != null) {
					AdUtils.prepareIntent(intent, false);

					context.startActivity(intent);

				} else {
					AdUtils.showMessage(context, AdStrings.getInstance().cannotRunAppMessage);
				}

			} catch (URISyntaxException e) {
				AdUtils.showMessage(context, AdStrings.getInstance().cannotRunAppMessage);

			} catch (ActivityNotFoundException e) {
				Log.d("tnkad", "no activity found for this intent.. try to go to Googleplay...");
				AdUtils.openPlayStore(context, pkg, false);

			} catch (Exception e) {

				// Any other failure retries the launch with prepareIntent's flag set to true, then
				// falls back to the store page.
				try {
					AdUtils.prepareIntent(intent, true);
					context.startActivity(intent);

				} catch (Exception retryEx) {
					Log.d("tnkad", "no activity found for this intent.. try to go to Googleplay...");
					AdUtils.openPlayStore(context, pkg, false);
				}
			}

			close();
			return true;

		} else if (url.startsWith("close://")) {
			close();
			return true;

		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// Any other non-web scheme is handed to a view intent; failures are ignored and the
			// overlay still closes.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				AdUtils.prepareIntent(intent, false);

				context.startActivity(intent);
			} catch (Exception e) {
			}
			close();
			return true;

		} else {
			return false;
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	// Layout 설정 Section.
	// Overlay 는 뒷 화면을 흐리게 하는 형태로 한다.
	private void init(Context context, ViewGroup owner, boolean hideControlsOnStart) {
		// Screen density scales every dip size below, e.g. 40 dip of header is 120 px at density
		// 3.
		float deviceScale = AdConfigManager.getInstance(context).getSettings().density;
		this.setBackgroundColor(0x30909090);

		if (owner != null) {
			width = owner.getWidth() - owner.getPaddingLeft() - owner.getPaddingRight();
			height = owner.getHeight() - owner.getPaddingTop() - owner.getPaddingBottom();

		} else {
			int[] dimen = AdUtils.getScreenSize(context);
			width = dimen[0];
			height = dimen[1];
		}

		// The arguments are passed height first, matching computeLayout's parameter order.
		int[] dim = computeLayout(height, width, deviceScale);

		int scWidth = dim[0];
		int scHeight = dim[1];
		int headerHeight = dim[2];
		int footerHeight = dim[3];

		int closeButtonSize = dim[6];
		int progressBarSize = dim[7];

		final int FILL = ViewGroup.LayoutParams.FILL_PARENT;

		RelativeLayout innerView = null;

		RelativeLayout.LayoutParams lp = null;

		// innerScreenView
		lp = new RelativeLayout.LayoutParams(scWidth, scHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.setMargins(0, 0, 0, 0);
		innerView = ViewFactory.createRelativeLayout(context, lp, -1);
		innerView.setPadding(0, 0, 0, 0);

		// Footer
		lp = new RelativeLayout.LayoutParams(FILL, footerHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout footer = ViewFactory.createRelativeLayout(context, lp, 1010);
		footer.setPadding(0, 0, 0, 0);
		AdUtils.setBackground(footer, ImageResources.getFooterFrameDrawable(getContext(), deviceScale));

		// bottom text
		lp = new RelativeLayout.LayoutParams(FILL, FILL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		lp.leftMargin = (int) (5 * deviceScale);
		lp.rightMargin = (int) (5 * deviceScale);

		TextView tvBottomText = ViewFactory.createTextView(context, lp, 2);
		tvBottomText.setLines(1);
		tvBottomText.setGravity(Gravity.RIGHT | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tvBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
		tvBottomText.setTextColor(TnkStyle.AdWall.Footer.textColor);
		tvBottomText.setPadding(10, (int) (3 * deviceScale), 10, (int) (3 * deviceScale));
		footer.addView(tvBottomText);

		// Header
		lp = new RelativeLayout.LayoutParams(FILL, headerHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout header = ViewFactory.createRelativeLayout(context, lp, 1011);

		AdUtils.setBackground(header, ImageResources.getHeaderFrameDrawable(context, deviceScale));


		// Window Title
		lp = new RelativeLayout.LayoutParams(FILL, FILL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView titleView = ViewFactory.createTextView(context, lp, 1);
		titleView.setLines(1);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		titleView.setTextColor(0xFF010101);
		header.addView(titleView);

		// Close Button
		lp = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout closeButtonHolder = ViewFactory.createRelativeLayout(context, lp, -1);
		header.addView(closeButtonHolder);

		// Close Button
		lp = new RelativeLayout.LayoutParams((int) (closeButtonSize * 0.6), (int) (closeButtonSize * 0.6));

		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		Button closeButton = ViewFactory.createButton(context, lp, 8);
		AdUtils.setBackground(closeButton, ImageResources.createPressedSelector(getContext()));

		closeButton.setOnClickListener(new CloseClickListener(this));
		closeButtonHolder.addView(closeButton);

		// WebView Container
		lp = new RelativeLayout.LayoutParams(FILL, FILL);
		// These rules point at the header id 1011 and footer id 1010, so all three views must be
		// children of the same innerView.
		lp.addRule(RelativeLayout.BELOW, 1011);
		lp.addRule(RelativeLayout.ABOVE, 1010);
		RelativeLayout frame = ViewFactory.createRelativeLayout(context, lp, 1012);
		AdUtils.setBackground(frame, ImageResources.getBodyFrameDrawable(getContext(), deviceScale));


		// WebView
		lp = new RelativeLayout.LayoutParams(FILL, FILL);
		WebView wv = ViewFactory.createWebView(context, lp, 10);

		// JavaScript is on so ad pages can run scripts; their alert and confirm popups are handled
		// by AdChromeClient.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("utf-8");

		wv.setWebChromeClient(new AdChromeClient(this));
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new AdWebViewClient(this));

		// The WebView holds focus after each page finishes, so its key events are passed to
		// onKeyDown here.
		wv.setOnKeyListener(new OverlayKeyListener(this));

		frame.addView(wv);

		innerView.addView(footer);
		innerView.addView(header);
		innerView.addView(frame);

		lp = new RelativeLayout.LayoutParams(progressBarSize, progressBarSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ProgressBar progressBar = ViewFactory.createProgressBar(context, lp, 9);
		progressBar.setOnKeyListener(new ProgressKeyListener(this));

		// Added last, so the spinner is drawn above the header, footer and WebView frame.
		innerView.addView(progressBar);

		this.addView(innerView);

		// Hidden controls stay hidden until PageLoadChecker calls showControls.
		if (hideControlsOnStart)
			this.hideControls();
	}

	/**
	 * 0: width
	 * 1: height
	 * 2: headerHeight
	 * 3: footerHeight
	 * 4: buttonWidth
	 * 5: buttonHeight
	 * 6: closeButtonSize
	 * 7: progressBarSize
	 */
	private int[] computeLayout(float height, float width, final float deviceScale) {

		// Both branches below apply this scale, so the panel is always 94% of width and height
		// whatever the orientation.
		final float screenScale = 0.94f;

		int[] result = new int[20];
		float scWidth, scHeight;
		if (width > height) {
			scWidth = width * screenScale;
			scHeight = height * screenScale;

		} else {
			scWidth = width * screenScale;
			scHeight = height * screenScale;
		}


		final float headerDip = 40.0f;
		final float footerDip = 30.0f;
		final float headerHeight = headerDip * deviceScale;
		final float footerHeight = footerDip * deviceScale;
		final float buttonWidth = footerHeight * 1.8f;
		final float buttonHeight = footerDip * deviceScale * 0.556f;
		// At density 3 this is 99 + 5 = 104 px; below density 2 the second term is negative, e.g.
		// 33 - 5 = 28 px at density 1.
		final float closeButtonSize = 33f * deviceScale + 5f * (deviceScale - 2f);
		final float progressBarSize = 40f * deviceScale;

		// Adding 0.5 before the cast rounds to nearest, e.g. width 1080 at 0.94 is 1015.2, which
		// gives 1015.
		result[0] = (int) (scWidth + 0.5f);
		result[1] = (int) (scHeight + 0.5f);
		result[2] = (int) (headerHeight + 0.5f);
		result[3] = (int) (footerHeight + 0.5f);
		result[4] = (int) (buttonWidth + 0.5f);
		result[5] = (int) (buttonHeight + 0.5f);
		result[6] = (int) (closeButtonSize + 0.5f);
		result[7] = (int) (progressBarSize + 0.5f);

		return result;
	}
}
