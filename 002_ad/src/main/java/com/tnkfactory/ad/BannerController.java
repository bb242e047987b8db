package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Shows one ad row at a time in the container. RefreshHandler counts the display time down once a
 * second and rotates at zero. AnimationHandler replays the current row every 2 s when its item has
 * flow enabled. Both handlers bind to the Looper of the thread that runs the constructor, so the
 * views they touch must live on that thread.
 */
class BannerController {
    int state;
    int lifecycle;
    static final int LIFECYCLE_DESTROYED = 2;
    static final int LIFECYCLE_RESUMED = 1;
    static final int LIFECYCLE_PAUSED = 0;
    static final int STATE_VISIBLE = 2;
    static final int STATE_REQUESTING = 1;
    static final int STATE_IDLE = 0;
    private static final Bitmap placeholderBitmap;
    private final ServiceCallback loadCallback;
    Animation enterAnimation;
    Animation exitAnimation;
    private boolean secondaryTimerStarted;
    private int slotType;
    private BannerAdListener bannerListener;
    private ImageButton closeButton;
    ValueObject adRows;
    long lastLoadTime;
    private long pauseStartTime;
    /**
     * Display time left for the current row, in one-second ticks; zero makes the next tick rotate.
     */
    long refreshCountdown;
    /**
     * REFRESH and RELOAD go to refreshHandler, FLOW to animationHandler; the literals 0, 1 and 2
     * posted elsewhere must keep these values.
     */
    final static int MESSAGE_REFRESH = 0;
    final static int MESSAGE_RELOAD = 1;
    final static int MESSAGE_FLOW = 2;
    RefreshHandler refreshHandler;
    private AnimationHandler animationHandler;
    private int rowIndex;
    private AdSession requestManager;
    BannerAdCallback adListener;
    Context context;
    ViewGroup container;
    private String placementId;
    /**
     * Milliseconds; 1800000 is 30 minutes. A pause or hidden stretch at least this long triggers a
     * reload instead of resuming.
     */
    long refreshInterval;
    /**
     * Set just before a countdown-driven rotation and cleared by onPause; while set, onResume does
     * not restart the timers.
     */
    boolean refreshPending;

    static {
        // Decoded once when the class loads and shared by every close button.
        placeholderBitmap = BitmapFactory.decodeByteArray(ImageData.buttonImage, 0, ImageData.buttonImage.length);
    }

    /**
     * The handlers are created here, so they bind to this thread's Looper; the assignments after
     * the defaults above are the ones that stick.
     */
    public BannerController(final Context context, final ViewGroup container, final int slotType) {
        this.state = BannerController.STATE_IDLE;
        this.lifecycle = BannerController.LIFECYCLE_RESUMED;
        this.refreshPending = false;
        this.secondaryTimerStarted = false;
        this.enterAnimation = null;
        this.exitAnimation = null;
        this.closeButton = null;
        this.context = null;
        this.container = null;
        this.adListener = null;
        this.bannerListener = null;
        this.adRows = null;
        this.enterAnimation = null;
        this.exitAnimation = null;
        this.rowIndex = 0;
        this.refreshCountdown = 0L;
        this.lastLoadTime = 0L;
        this.pauseStartTime = 0L;
        this.refreshInterval = 0L;
        this.requestManager = null;
        this.loadCallback = (ServiceCallback)new LoadCallback(this);
        this.refreshHandler = new RefreshHandler(this);
        this.animationHandler = new AnimationHandler(this);
        this.context = context;
        this.container = container;
        this.slotType = slotType;
        this.state = BannerController.STATE_IDLE;
        this.lifecycle = BannerController.LIFECYCLE_RESUMED;
        this.requestManager = AdManager.getInstance(context).getAdSession();
    }

    public void setAdListener(final BannerAdCallback adListener) {
        this.adListener = adListener;
    }

    public void setBannerListener(final BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Reuses the placement id kept by the last load that passed the checks in loadAds2.
     */
    final void reloadAds() {
        this.loadAds2(this.placementId);
    }

    /**
     * Guards run in order. A destroyed banner ignores the call, and a request in flight drops it
     * rather than queuing it. A refused request retries after 20 s through MESSAGE_RELOAD and
     * reports -4.
     */
    public void loadAds2(final String placementId) {
        if (this.lifecycle == BannerController.LIFECYCLE_DESTROYED) {
            Logger.e("BannerAdManager : Banner has been destroyed.");
            return;
        }
        if (this.state == BannerController.STATE_REQUESTING) {
            Logger.e("BannerAdManager : Ad already requested.");
            return;
        }
        if (!AdHelper.checkRequestInterval(this.context.getApplicationContext(), placementId)) {
            Logger.d("BannerAdManager loadAds() : interval check and canceled.");
            if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(1, 20000L);
            }
            if (this.adListener != null) {
                this.adListener.notifyFailure(-4);
            }
            return;
        }
        // Switching to requesting before the call rejects any second load until LoadCallback sets
        // the state back.
        this.state = BannerController.STATE_REQUESTING;
        this.adRows = null;
        this.rowIndex = 0;
        // Countdown, row cursor and interval start over; the interval stays 30 minutes until the
        // response supplies one.
        this.refreshCountdown = 0L;
        this.placementId = placementId;
        this.refreshInterval = 1800000L;
        // Old ticks would otherwise rotate over the cleared row list while the request runs.
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages((Object)null);
        }
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacksAndMessages((Object)null);
        }
        this.requestManager.requestBannerAsync(this.context, this.slotType, placementId, this.loadCallback);
    }

    /**
     * After a pause at least refreshInterval long, the ads reload at once. Otherwise the countdown
     * resumes after 300 ms and the flow timer restarts if it was stopped. Nothing is rescheduled
     * while a request is in flight or refreshPending is set.
     */
    public void onResume() {
        this.lifecycle = BannerController.LIFECYCLE_RESUMED;
        if (!this.refreshPending && this.state != BannerController.STATE_REQUESTING && this.refreshHandler != null) {
            if (this.pauseStartTime > 0L && System.currentTimeMillis() - this.pauseStartTime >= this.refreshInterval) {
                this.refreshHandler.sendEmptyMessage(1);
            }
            else {
                this.refreshHandler.sendEmptyMessageDelayed(0, (long)300);
                if (!this.secondaryTimerStarted) {
                    this.secondaryTimerStarted = true;
                    if (this.animationHandler != null) {
                        this.animationHandler.sendEmptyMessageDelayed(2, 300L);
                    }
                }
            }
            this.pauseStartTime = 0L;
        }
    }

    public void onPause() {
        this.lifecycle = BannerController.LIFECYCLE_PAUSED;
        // Keeps the earliest start, which checkVisible may already have recorded when the screen
        // went off.
        if (this.pauseStartTime == 0L) {
            this.pauseStartTime = System.currentTimeMillis();
        }
        this.refreshPending = false;
        this.secondaryTimerStarted = false;
        // Removing messages freezes the countdown; refreshCountdown keeps its value so onResume
        // continues from it.
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages((Object)null);
        }
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacksAndMessages((Object)null);
        }
        if (this.container != null && this.container.getChildAt(0) != null) {
            this.container.getChildAt(0).clearAnimation();
        }
    }

    /**
     * Nulling the handlers turns every later post into a no-op through the null checks, and
     * LoadCallback drops late responses once lifecycle is destroyed.
     */
    public void destroy() {
        this.lifecycle = BannerController.LIFECYCLE_DESTROYED;
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacksAndMessages((Object)null);
            this.refreshHandler = null;
        }
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages((Object)null);
            this.animationHandler = null;
        }
        if (this.adListener != null) {
            this.adListener = null;
        }
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
    }

    public boolean hasAds() {
        return this.getAdCount() > 0;
    }

    /**
     * Any exception while reading or wrapping the row yields null, which rotateBanner treats as
     * the end of the list and loads again.
     */
    private BannerAdItem nextItem() {
        try {
            final ValueObject rowAsVo = this.adRows.getRowAsVo(this.rowIndex);
            final BannerAdItem bannerAdItem = new BannerAdItem(this.context, rowAsVo);
            if (bannerAdItem != null) {
                ++this.rowIndex;
            }
            return bannerAdItem;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * No bounds check on n; only a null or empty list returns null.
     */
    BannerAdItem getItem(final int n) {
        if (this.adRows == null || this.adRows.size() == 0) {
            return null;
        }
        final ValueObject rowAsVo = this.adRows.getRowAsVo(n);
        return new BannerAdItem(this.context, rowAsVo);
    }

    private int getAdCount() {
        return (this.adRows == null) ? 0 : this.adRows.size();
    }

    /**
     * Shows the next row. With an empty container it builds the whole tree; otherwise it swaps the
     * inner banner layout and releases the old item. When the rows run out it requests a new load.
     */
    final void rotateBanner() {
        if (this.lifecycle == BannerController.LIFECYCLE_PAUSED) {
            this.refreshPending = false;
            return;
        }
        this.secondaryTimerStarted = false;
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages((Object)null);
        }
        final BannerAdItem nextItem = this.nextItem();
        if (nextItem == null) {
            this.loadAds2(this.placementId);
            return;
        }
        BannerAdImageView bannerAdImageView = null;
        Bitmap bitmap = null;
        long a2 = 0L;
        int n2 = 1;
        if (this.container != null) {
            if (this.container.getChildCount() < n2) {
                bannerAdImageView = new BannerAdImageView(this.context, nextItem, bannerListener);
                bitmap = nextItem.getBitmap();
                bannerAdImageView.setImageBitmap(bitmap);
                a2 = nextItem.getDisplayTime();
                final int b3 = nextItem.getAnimationType();
                final RelativeLayout bannerLayout = this.createBannerLayout(bannerAdImageView, bitmap);
                final View viewWithTag = bannerLayout.findViewWithTag(2);
                if (viewWithTag != null) {
                    viewWithTag.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 2, 10));
                }
                final View viewWithTag2 = bannerLayout.findViewWithTag(3);
                if (viewWithTag2 != null) {
                    viewWithTag2.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 3, 10));
                }
                // Type 1 means no animation; 0 picks one from 1 to 10 by the clock, e.g. a time
                // ending in 7 ms gives 8.
                if (b3 != n2) {
                    int n3 = (b3 == 0) ? ((int)(System.currentTimeMillis() % 10L) + 1) : b3;
                    (this.enterAnimation = AnimationFactory.getEnterAnimationSelf(n3)).setAnimationListener((Animation.AnimationListener)new EnterClearListener(this, bannerLayout));
                    bannerLayout.setAnimation(this.enterAnimation);
                }
                this.container.addView((View)this.wrapBanner(bannerLayout));
                this.notifyShown(nextItem);
            }
            else {
                // These casts rely on the tree wrapBanner builds: FrameLayout, then a
                // RelativeLayout wrapper, then the banner layout whose first child is the image
                // view.
                final View child = this.container.getChildAt(0);
                if (child != null) {
                    final RelativeLayout relativeLayout = (RelativeLayout)((FrameLayout)child).getChildAt(0);
                    final RelativeLayout relativeLayout2 = (RelativeLayout)relativeLayout.getChildAt(0);
                    final BannerAdImageView bannerAdImageView2 = (BannerAdImageView)relativeLayout2.getChildAt(0);
                    final BannerAdItem adItem = bannerAdImageView2.getAdItem();
                    if (adItem != null) {
                        adItem.release();
                    }
                    final BannerAdImageView bannerAdImageView3 = new BannerAdImageView(this.context, nextItem, bannerListener);
                    bitmap = nextItem.getBitmap();
                    bannerAdImageView3.setImageBitmap(bitmap);
                    a2 = nextItem.getDisplayTime();
                    int n4 = nextItem.getAnimationType();
                    final RelativeLayout bannerLayout2 = this.createBannerLayout(bannerAdImageView3, bitmap);
                    final View viewWithTag3 = bannerLayout2.findViewWithTag(2);
                    if (viewWithTag3 != null) {
                        viewWithTag3.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 2, 10));
                    }
                    final View viewWithTag4 = bannerLayout2.findViewWithTag(3);
                    if (viewWithTag4 != null) {
                        viewWithTag4.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 3, 10));
                    }
                    if (n4 != 1) {
                        if (n4 == 0) {
                            n4 = (int)(System.currentTimeMillis() % 10L) + 1;
                        }
                        (this.exitAnimation = AnimationFactory.getExitAnimationSelf(n4)).setAnimationListener((Animation.AnimationListener)new ExitAnimationListener(this, relativeLayout2));
                        relativeLayout2.setAnimation(this.exitAnimation);
                        (this.enterAnimation = AnimationFactory.getEnterAnimationSelf(n4)).setDuration(this.exitAnimation.getDuration() - 5L);
                        this.enterAnimation.setAnimationListener((Animation.AnimationListener)new EntryAnimationListener(this, bannerAdImageView3));
                        bannerLayout2.setAnimation(this.enterAnimation);
                    }
                    // A removed child that still has an animation set keeps being drawn by its
                    // parent until that animation ends, so the exit plays after removal.
                    relativeLayout.removeView((View)relativeLayout2);
                    relativeLayout.addView((View)bannerLayout2);
                    this.notifyShown(nextItem);
                }
            }
            // The countdown restarts at the new item's display time, with the first tick one
            // second later.
            this.refreshCountdown = a2;
            if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(0, 1000L);
                // The flag keeps a second flow loop from starting; only items with flow enabled
                // start one.
                if (!this.secondaryTimerStarted && nextItem.isFlowEnabled()) {
                    this.secondaryTimerStarted = true;
                    if (this.animationHandler != null) {
                        this.animationHandler.sendEmptyMessageDelayed(2, 2000L);
                    }
                }
            }
        }
    }

    /**
     * Replays the current item with animation type 3 every 2 s while the countdown is above zero.
     * At zero it stops and clears the flag so the next rotation can start a new loop. Items
     * without flow return without rescheduling.
     */
    final void swapBanner() {
        if (this.lifecycle == BannerController.LIFECYCLE_PAUSED) {
            this.refreshPending = false;
            return;
        }
        int n2 = 1;
        if (this.container == null || this.container.getChildCount() < n2) {
            return;
        }
        final View child = this.container.getChildAt(0);
        if (child == null) {
            return;
        }
        final RelativeLayout relativeLayout = (RelativeLayout)((FrameLayout)child).getChildAt(0);
        final RelativeLayout relativeLayout2 = (RelativeLayout)relativeLayout.getChildAt(0);
        final BannerAdImageView bannerAdImageView2 = (BannerAdImageView)relativeLayout2.getChildAt(0);
        BannerAdItem adItem = bannerAdImageView2.getAdItem();
        if (!adItem.isFlowEnabled()) {
            return;
        }
        BannerAdImageView adItem2 = new BannerAdImageView(this.context, adItem, bannerListener);
        Bitmap bmp = adItem.getBitmap();
        adItem2.setImageBitmap(bmp);
        int n4 = 3;
        RelativeLayout relativeLayout3 = this.createBannerLayout(adItem2, bmp);
        View viewWithTag = relativeLayout3.findViewWithTag(2);
        if (viewWithTag != null) {
            viewWithTag.setBackgroundColor(AdUtils.getEdgeColor(bmp, 2, 10));
        }
        viewWithTag = relativeLayout3.findViewWithTag(3);
        if (viewWithTag != null) {
            viewWithTag.setBackgroundColor(AdUtils.getEdgeColor(bmp, 3, 10));
        }
        (this.exitAnimation = AnimationFactory.getExitAnimationSelf(n4)).setAnimationListener((Animation.AnimationListener)new SwapExitAnimationListener(this, relativeLayout2));
        relativeLayout2.setAnimation(this.exitAnimation);
        (this.enterAnimation = AnimationFactory.getEnterAnimationSelf(n4)).setDuration(this.exitAnimation.getDuration() - 5L);
        this.enterAnimation.setAnimationListener((Animation.AnimationListener)new SwapEnterAnimationListener(this, relativeLayout3));
        relativeLayout3.setAnimation(this.enterAnimation);
        relativeLayout.removeView((View)relativeLayout2);
        relativeLayout.addView((View)relativeLayout3);
        if (this.refreshCountdown > 0L) {
            if (this.animationHandler != null) {
                this.animationHandler.sendEmptyMessageDelayed(2, 2000L);
            }
        }
        else {
            this.secondaryTimerStarted = false;
        }
        return;
    }

    /**
     * Builds FrameLayout > RelativeLayout > banner layout, plus the close button row sized to the
     * banner height, which createBannerLayout must already have set.
     */
    private FrameLayout wrapBanner(final RelativeLayout relativeLayout) {
        final FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-2, -2));
        final RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
        relativeLayout2.setLayoutParams((ViewGroup.LayoutParams)new RelativeLayout.LayoutParams(-2, -2));
        relativeLayout2.addView((View)relativeLayout);
        frameLayout.addView((View)relativeLayout2);
        this.addCloseButton(frameLayout, relativeLayout.getLayoutParams().height);
        return frameLayout;
    }

    /**
     * In orientation 1 the height is capped at screen width*100/720, e.g. 150 px on a 1080 px wide
     * screen; otherwise the cap is 50 dp. Either cap shrinks to the container height, so a
     * container not yet laid out gives height 0. Width follows the bitmap's aspect ratio, or
     * 720:100 without a usable bitmap, e.g. 150 px high gives 1080 px.
     */
    private RelativeLayout createBannerLayout(final BannerAdImageView bannerAdImageView, final Bitmap bitmap) {
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setLayoutParams((ViewGroup.LayoutParams)new RelativeLayout.LayoutParams(-1, -2));
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        if (AdUtils.getOrientation(this.context) == 1) {
            final int maxHeight = (int)(displayMetrics.widthPixels * 100.0f / 720.0f);
            if (this.container.getHeight() > maxHeight) {
                relativeLayout.getLayoutParams().height = maxHeight;
            }
            else {
                relativeLayout.getLayoutParams().height = this.container.getHeight();
            }
            int n = (int)(relativeLayout.getLayoutParams().height * 720.0f / 100.0f);
            if (bitmap != null && !bitmap.isRecycled()) {
                n = relativeLayout.getLayoutParams().height * bitmap.getWidth() / bitmap.getHeight();
            }
            // In this branch the width goes to the image view, which must already carry layout
            // params; the layout stays match_parent wide.
            bannerAdImageView.getLayoutParams().width = n;
        }
        else {
            final int maxHeight = (int)TypedValue.applyDimension(1, 50.0f, displayMetrics);
            if (this.container.getHeight() > maxHeight) {
                relativeLayout.getLayoutParams().height = maxHeight;
            }
            else {
                relativeLayout.getLayoutParams().height = this.container.getHeight();
            }
            int n2 = (int)(relativeLayout.getLayoutParams().height * 720.0f / 100.0f);
            if (bitmap != null && !bitmap.isRecycled()) {
                n2 = relativeLayout.getLayoutParams().height * bitmap.getWidth() / bitmap.getHeight();
            }
            relativeLayout.getLayoutParams().width = n2;
        }
        relativeLayout.addView((View)bannerAdImageView);
        this.addTapAreas(relativeLayout);
        this.addLabel(relativeLayout, bannerAdImageView);
        return relativeLayout;
    }

    // Adds areas left and right of the banner; each is tagged with its child count (2 and 3) so it can be tinted later
    private void addTapAreas(final RelativeLayout relativeLayout) {
        final RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(9);
        layoutParams.addRule(0, 1703271923);
        relativeLayout2.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        relativeLayout.addView((View)relativeLayout2);
        // Tagging after addView makes the count 2 here and 3 below; tagging first would give 1 and
        // 2, and the tag lookups in rotateBanner and swapBanner would miss.
        relativeLayout2.setTag((Object)relativeLayout.getChildCount());
        final RelativeLayout relativeLayout3 = new RelativeLayout(this.context);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams2.addRule(11);
        layoutParams2.addRule(1, 1703271923);
        relativeLayout3.setLayoutParams((ViewGroup.LayoutParams)layoutParams2);
        relativeLayout.addView((View)relativeLayout3);
        relativeLayout3.setTag((Object)relativeLayout.getChildCount());
    }

    /**
     * Only items with a label get one. The image view stops taking clicks, and the label starts
     * invisible until the first tap on the layout reveals it. Taps on the label then go to
     * PerformClickListener.
     */
    private void addLabel(final RelativeLayout relativeLayout, final BannerAdImageView bannerAdImageView) {
        if (bannerAdImageView.getAdItem().hasLabel()) {
            bannerAdImageView.setClickable(false);
            final TextView textView = new TextView(this.context);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -1);
            layoutParams.addRule(15);
            layoutParams.addRule(11);
            textView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            textView.setPadding((int)TypedValue.applyDimension(1, 7.0f, this.context.getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(1, 7.0f, this.context.getResources().getDisplayMetrics()), 0);
            textView.setGravity(17);
            textView.setMaxEms(7);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            final int parseColor = Color.parseColor("#FFFFFF");
            final int parseColor2 = Color.parseColor("#006B00");
            textView.setTextColor(this.createTextColors(parseColor, parseColor2));
            textView.setTextSize(2, 15.0f);
            textView.setText((CharSequence)bannerAdImageView.getAdItem().getLabelText());
            final GradientDrawable gradientDrawable = new GradientDrawable();
            // A ColorStateList fill needs API 21; older versions get the plain color.
            if (Build.VERSION.SDK_INT >= 21) {
                gradientDrawable.setColor(this.createTextColors(Color.parseColor("#00BF00"), Color.parseColor("#008F00")));
            }
            else {
                gradientDrawable.setColor(Color.parseColor("#00BF00"));
            }
            if (Build.VERSION.SDK_INT >= 16) {
                textView.setBackground(gradientDrawable);
            }
            else {
                textView.setBackgroundDrawable(gradientDrawable);
            }
            textView.setVisibility(4);
            relativeLayout.addView((View)textView);
            relativeLayout.setOnClickListener((View.OnClickListener)new LabelClickListener(this, textView, relativeLayout));
            textView.setOnClickListener((View.OnClickListener)new PerformClickListener(this, bannerAdImageView));
        }
    }

    /**
     * Width is 5.16% of screen width in landscape and 8.33% in portrait, and height is 45% of
     * that. For example, 1080 px in portrait gives 89 by 40 px. The negative margin shifts the
     * button left by half its width (44 px here) until showCloseButton resets it. The field only
     * holds the latest button.
     */
    private void addCloseButton(final FrameLayout frameLayout, final int height) {
        if (!com.tnkfactory.ad.TnkStyle.AdBanner.closeButtonEnabled) {
            return;
        }
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        final int widthPixels = displayMetrics.widthPixels;
        final int heightPixels = displayMetrics.heightPixels;
        this.closeButton = new ImageButton(this.context);
        float n;
        if (widthPixels > heightPixels) {
            n = widthPixels * 0.0516f;
        }
        else {
            n = widthPixels * 0.0833f;
        }
        final int n2 = (int)n;
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(n2, (int)(n * 0.45f));
        layoutParams.leftMargin = (int)(-0.5 * n2);
        this.closeButton.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        AdUtils.setBackground((View)this.closeButton, new BitmapDrawable(this.context.getResources(), placeholderBitmap));
        this.closeButton.setOnClickListener((View.OnClickListener)new AdClickListener(this));
        final LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-2, height));
        // Gravity 85 is bottom|right, pinning the button to the lower right corner of the banner
        // height.
        linearLayout.setGravity(85);
        linearLayout.addView((View)this.closeButton);
        frameLayout.addView((View)linearLayout);
    }

    /**
     * Resets the margin and switches the button's tap to opening the landing page.
     */
    final void showCloseButton() {
        if (this.closeButton == null) {
            return;
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.closeButton.getLayoutParams();
        layoutParams.leftMargin = 0;
        this.closeButton.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        this.closeButton.setOnClickListener((View.OnClickListener)new CloseClickListener2(this));
    }

    final void openLanding() {
        final String h = AdManager.getInstance(this.context).getAdSession().config.appId;
        AdUtils.openUrl(this.context, AdConstants.get(AdConstants.LANDING_URL) + h, false);
    }

    /**
     * Items with adId 0 send no impression and fire no onShow; each shown item gets its own
     * impression thread.
     */
    public void notifyShown(final BannerAdItem bannerAdItem) {
        if (bannerAdItem == null || bannerAdItem.adId == 0L) {
            return;
        }
        new ImpressionThread(this, bannerAdItem).start();
        if (this.bannerListener != null) {
            this.bannerListener.onShow();
        }
    }

    // Returns whether the banner is on screen; if not, the timer message is scheduled again
    synchronized boolean checkVisible(final boolean b) {
        boolean b2 = false;
        try {
            final PowerManager powerManager = (PowerManager)this.context.getSystemService("power");
            if (Build.VERSION.SDK_INT >= 21) {
                b2 = powerManager.isInteractive();
            }
            else {
                b2 = powerManager.isScreenOn();
            }
        }
        catch (Exception ex) {
            b2 = false;
        }
        // A screen that is off counts as a pause. The caller's own message is reposted here (flow
        // 2 s, refresh 1 s) because the caller returns without posting.
        if (!b2) {
            if (this.pauseStartTime == 0L) {
                this.pauseStartTime = System.currentTimeMillis();
            }
            if (b) {
                if (this.animationHandler != null) {
                    this.animationHandler.sendEmptyMessageDelayed(2, 2000L);
                }
            }
            else if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(0, 1000L);
            }
            return b2;
        }
        boolean b3;
        final Rect rect = new Rect();
        if (this.container != null && this.container.getLocalVisibleRect(rect)) {
            b3 = true;
            // After a long enough pause the rows reload now and the caller is told to skip its
            // work.
            if (this.pauseStartTime > 0L && System.currentTimeMillis() - this.pauseStartTime >= this.refreshInterval) {
                b3 = false;
                this.refreshHandler.sendEmptyMessage(1);
            }
            this.pauseStartTime = 0L;
        }
        else if (this.refreshCountdown == 0L) {
            b3 = true;
        }
        else {
            b3 = false;
            if (this.pauseStartTime == 0L) {
                this.pauseStartTime = System.currentTimeMillis();
            }
            if (b) {
                if (this.animationHandler != null) {
                    this.animationHandler.sendEmptyMessageDelayed(2, 2000L);
                }
            }
            else if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
        return b3;
    }

    /**
     * The first state set gets n2, and the empty set matches any state; lists take the first
     * match, so the empty set must stay last.
     */
    private ColorStateList createTextColors(final int n, final int n2) {
        return new ColorStateList(new int[][] { { 16842919 }, new int[0] }, new int[] { n2, n });
    }
}
