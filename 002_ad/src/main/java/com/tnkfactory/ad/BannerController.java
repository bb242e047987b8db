/*
 * Drives a rotating image banner inside a host container. loadAds asks the ad session for rows,
 * and LoadCallback stores them in adRows and posts the first tick. RefreshHandler then ticks once
 * a second, counts refreshCountdown down and calls rotateBanner to show the next row at zero,
 * while AnimationHandler calls swapBanner every two seconds to step through the slices of a sliced
 * item. state blocks overlapping requests, lifecycle (set by onResume, onPause and destroy) stops
 * ticks and loads, and pauseStartTime measures how long the banner was hidden so that a long
 * absence forces a full reload. The casts in rotateBanner and swapBanner depend on the view tree
 * that wrapBanner and createBannerLayout build.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

class BannerController {
    /**
     * One of the STATE_ constants; loadAds sets STATE_REQUESTING, and LoadCallback moves it to
     * STATE_IDLE on failure or STATE_VISIBLE on success.
     */
    int state;
    /**
     * One of the LIFECYCLE_ constants; while paused, ticks end without rotating, and once
     * destroyed, loads are refused and LoadCallback ignores results.
     */
    int lifecycle;
    static final int LIFECYCLE_DESTROYED = 2;
    static final int LIFECYCLE_RESUMED = 1;
    static final int LIFECYCLE_PAUSED = 0;
    static final int STATE_VISIBLE = 2;
    static final int STATE_REQUESTING = 1;
    static final int STATE_IDLE = 0;
    /**
     * Decoded once in the static block and shared by every close button this class creates.
     */
    private static final Bitmap closeButtonBitmap;
    private final ServiceCallback loadCallback;
    Animation enterAnimation;
    Animation exitAnimation;
    /**
     * True while a MESSAGE_FLOW chain is scheduled, so that onResume and rotateBanner do not start
     * a second chain; swapBanner clears it when the countdown has run out.
     */
    private boolean secondaryTimerStarted;
    private int slotType;
    private BannerAdListener bannerListener;
    private ImageButton closeButton;
    /**
     * Rows from the last successful load; rowIndex is the cursor that nextItem reads and advances.
     */
    ValueObject adRows;
    /**
     * Time of the last successful load; failure paths compare it with refreshInterval to decide
     * whether the banner on screen is stale enough to remove.
     */
    long lastLoadTime;
    /**
     * Zero means not hidden; otherwise the time in ms when a pause, a screen-off or scrolling out
     * of view began, keeping the earliest of these.
     */
    private long pauseStartTime;
    /**
     * Seconds left for the current row; each passing one-second tick decrements it, and swapBanner
     * keeps sliding only while it is above zero.
     */
    long refreshCountdown;
    /**
     * MESSAGE_REFRESH and MESSAGE_RELOAD go to refreshHandler and MESSAGE_FLOW to
     * animationHandler; LoadCallback posts the first two as the literals 0 and 1.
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
     * Milliseconds after which a hidden or failed banner is reloaded; loadAds resets it to 30
     * minutes and LoadCallback replaces it with row 0's reload seconds.
     */
    long refreshInterval;
    /**
     * Set by RefreshHandler just before rotateBanner; while it is true, onResume schedules
     * nothing, and onPause resets it.
     */
    boolean refreshPending;

    static {
        closeButtonBitmap = BitmapFactory.decodeByteArray(ImageData.buttonImage, 0, ImageData.buttonImage.length);
    }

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
        // The callback and both handlers keep a reference back to this controller; the handlers
        // attach to the constructing thread's Looper, so construction must happen on a thread that
        // has one.
        this.loadCallback = new LoadCallback(this);
        this.refreshHandler = new RefreshHandler(this);
        this.animationHandler = new AnimationHandler(this);
        this.context = context;
        this.container = container;
        this.slotType = slotType;
        this.state = BannerController.STATE_IDLE;
        this.lifecycle = BannerController.LIFECYCLE_RESUMED;
        // The request session comes from the AdManager instance for this context, the same one
        // that openLanding reads its app id from.
        this.requestManager = AdManager.getInstance(context).getAdSession();
    }

    public void setAdListener(final BannerAdCallback adListener) {
        this.adListener = adListener;
    }

    public void setBannerListener(final BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Reuses the placement id kept by the last load that passed the checks in loadAds.
     */
    final void reloadAds() {
        this.loadAds(this.placementId);
    }

    /**
     * The checks run in this order: destroyed, request already in flight, then AdHelper's
     * per-placement interval check; a failed interval check retries through MESSAGE_RELOAD in 20 s
     * and reports -4.
     */
    public void loadAds(final String placementId) {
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
                this.refreshHandler.sendEmptyMessageDelayed(MESSAGE_RELOAD, 20000L);
            }
            if (this.adListener != null) {
                this.adListener.notifyFailure(-4);
            }
            return;
        }
        // Past the checks, the state is claimed first so that a second call during the async
        // request is rejected.
        this.state = BannerController.STATE_REQUESTING;
        this.adRows = null;
        this.rowIndex = 0;
        this.refreshCountdown = 0L;
        this.placementId = placementId;
        // Default of 30 minutes, kept until LoadCallback reads a reload time from the first row.
        this.refreshInterval = 1800000L;
        // Both queues are emptied so that no stale tick or slide runs against the old rows while
        // the new request is in flight.
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages(null);
        }
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacksAndMessages(null);
        }
        this.requestManager.requestBannerAsync(this.context, this.slotType, placementId, this.loadCallback);
    }

    /**
     * Does nothing while refreshPending is set or a request is in flight; otherwise it either
     * reloads or restarts the tick and slide chains.
     */
    public void onResume() {
        this.lifecycle = BannerController.LIFECYCLE_RESUMED;
        if (!this.refreshPending && this.state != BannerController.STATE_REQUESTING && this.refreshHandler != null) {
            // A pause at least refreshInterval long reloads at once, e.g. 31 minutes away with the
            // 30-minute default; a zero pauseStartTime means the banner was never hidden.
            if (this.pauseStartTime > 0L && System.currentTimeMillis() - this.pauseStartTime >= this.refreshInterval) {
                this.refreshHandler.sendEmptyMessage(MESSAGE_RELOAD);
            }
            else {
                this.refreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 300L);
                // The slide chain starts even for an unsliced item; swapBanner then returns early
                // and the chain ends there.
                if (!this.secondaryTimerStarted) {
                    this.secondaryTimerStarted = true;
                    if (this.animationHandler != null) {
                        this.animationHandler.sendEmptyMessageDelayed(MESSAGE_FLOW, 300L);
                    }
                }
            }
            // Cleared only inside this branch, so a resume blocked by the guard keeps the earlier
            // pause time.
            this.pauseStartTime = 0L;
        }
    }

    public void onPause() {
        this.lifecycle = BannerController.LIFECYCLE_PAUSED;
        // Only the first pause time is kept, so an earlier hidden time recorded by checkVisible is
        // not overwritten.
        if (this.pauseStartTime == 0L) {
            this.pauseStartTime = System.currentTimeMillis();
        }
        this.refreshPending = false;
        this.secondaryTimerStarted = false;
        // Both queues are emptied so nothing runs while paused, and onResume re-creates the chains
        // from scratch.
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages(null);
        }
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacksAndMessages(null);
        }
        if (this.container != null && this.container.getChildAt(0) != null) {
            // Stops an enter or exit animation that is still running on the banner.
            this.container.getChildAt(0).clearAnimation();
        }
    }

    /**
     * Handlers and container are set to null after they are cleared, so later code that checks
     * them for null skips them; loadAds and LoadCallback check lifecycle instead.
     */
    public void destroy() {
        this.lifecycle = BannerController.LIFECYCLE_DESTROYED;
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacksAndMessages(null);
            this.refreshHandler = null;
        }
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages(null);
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

    /**
     * Counts all rows of the last load, not the rows still to be shown.
     */
    public boolean hasAds() {
        return this.getAdCount() > 0;
    }

    /**
     * Returns the row at the cursor and advances past it; any exception while reading the row or
     * building the item, including a null adRows, yields null, which rotateBanner treats as the
     * end of the list.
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
     * No bounds check on index; only a null or empty list returns null.
     */
    BannerAdItem getItem(final int index) {
        if (this.adRows == null || this.adRows.size() == 0) {
            return null;
        }
        final ValueObject rowAsVo = this.adRows.getRowAsVo(index);
        return new BannerAdItem(this.context, rowAsVo);
    }

    private int getAdCount() {
        return (this.adRows == null) ? 0 : this.adRows.size();
    }

    /**
     * Called by RefreshHandler when the countdown hits zero. It takes the next row, or starts a
     * new load when there is none, and either builds the whole view tree (first banner) or
     * replaces the banner layout inside the existing wrapper. It then restarts the countdown from
     * the item's display seconds.
     */
    final void rotateBanner() {
        // A paused controller only drops the pending flag; onResume restarts the ticks.
        if (this.lifecycle == BannerController.LIFECYCLE_PAUSED) {
            this.refreshPending = false;
            return;
        }
        this.secondaryTimerStarted = false;
        // Any slide chain for the previous item is cancelled before the new item replaces it.
        if (this.animationHandler != null) {
            this.animationHandler.removeCallbacksAndMessages(null);
        }
        final BannerAdItem nextItem = this.nextItem();
        if (nextItem == null) {
            this.loadAds(this.placementId);
            return;
        }
        BannerAdImageView bannerAdImageView = null;
        Bitmap bitmap = null;
        long displaySeconds = 0L;
        if (this.container != null) {
            if (this.container.getChildCount() < 1) {
                bannerAdImageView = new BannerAdImageView(this.context, nextItem, bannerListener);
                bitmap = nextItem.nextSlice();
                bannerAdImageView.setImageBitmap(bitmap);
                displaySeconds = nextItem.getDisplaySeconds();
                final int inEffect = nextItem.getInEffect();
                final RelativeLayout bannerLayout = this.createBannerLayout(bannerAdImageView, bitmap);
                // Tags 2 and 3 are the child counts that addTapAreas recorded; the side areas are
                // tinted with a color AdUtils.getEdgeColor derives from the bitmap.
                final View leftArea = bannerLayout.findViewWithTag(2);
                if (leftArea != null) {
                    leftArea.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 2, 10));
                }
                final View rightArea = bannerLayout.findViewWithTag(3);
                if (rightArea != null) {
                    rightArea.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 3, 10));
                }
                if (inEffect != 1) {
                    // A configured 1 skips the animation; 0 picks an effect from 1 to 10 using the
                    // clock's last digit, e.g. a time ending in 7 gives effect 8.
                    int effect = (inEffect == 0) ? ((int)(System.currentTimeMillis() % 10L) + 1) : inEffect;
                    (this.enterAnimation = AnimationFactory.getEnterAnimationSelf(effect)).setAnimationListener(new EnterClearListener(this, bannerLayout));
                    bannerLayout.setAnimation(this.enterAnimation);
                }
                this.container.addView(this.wrapBanner(bannerLayout));
                this.notifyShown(nextItem);
            }
            else {
                // These casts assume the tree from wrapBanner: FrameLayout, then the wrapper
                // RelativeLayout, then the banner layout with its image view at index 0; any other
                // first child throws ClassCastException.
                final View child = this.container.getChildAt(0);
                if (child != null) {
                    final RelativeLayout wrapper = (RelativeLayout)((FrameLayout)child).getChildAt(0);
                    final RelativeLayout oldLayout = (RelativeLayout)wrapper.getChildAt(0);
                    final BannerAdImageView oldImageView = (BannerAdImageView)oldLayout.getChildAt(0);
                    final BannerAdItem adItem = oldImageView.getAdItem();
                    if (adItem != null) {
                        adItem.recycle();
                    }
                    final BannerAdImageView newImageView = new BannerAdImageView(this.context, nextItem, bannerListener);
                    bitmap = nextItem.nextSlice();
                    newImageView.setImageBitmap(bitmap);
                    displaySeconds = nextItem.getDisplaySeconds();
                    int effect = nextItem.getInEffect();
                    final RelativeLayout newLayout = this.createBannerLayout(newImageView, bitmap);
                    final View leftArea = newLayout.findViewWithTag(2);
                    if (leftArea != null) {
                        leftArea.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 2, 10));
                    }
                    final View rightArea = newLayout.findViewWithTag(3);
                    if (rightArea != null) {
                        rightArea.setBackgroundColor(AdUtils.getEdgeColor(bitmap, 3, 10));
                    }
                    if (effect != 1) {
                        if (effect == 0) {
                            effect = (int)(System.currentTimeMillis() % 10L) + 1;
                        }
                        (this.exitAnimation = AnimationFactory.getExitAnimationSelf(effect)).setAnimationListener(new ExitAnimationListener(this, oldLayout));
                        oldLayout.setAnimation(this.exitAnimation);
                        (this.enterAnimation = AnimationFactory.getEnterAnimationSelf(effect)).setDuration(this.exitAnimation.getDuration() - 5L);
                        // The enter animation was given the exit duration minus 5 ms, e.g. 500
                        // gives 495, so the new layout finishes just before the old one.
                        this.enterAnimation.setAnimationListener(new EntryAnimationListener(this, newImageView));
                        newLayout.setAnimation(this.enterAnimation);
                    }
                    // The old layout is removed at once; because it has an animation set, the
                    // ViewGroup keeps drawing it until the exit effect ends.
                    wrapper.removeView(oldLayout);
                    wrapper.addView(newLayout);
                    this.notifyShown(nextItem);
                }
            }
            // Counted in seconds because each refresh tick is 1000 ms apart.
            this.refreshCountdown = displaySeconds;
            if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 1000L);
                // A slide chain is started only for sliced items, with the first slide 2 s after
                // the row appears.
                if (!this.secondaryTimerStarted && nextItem.isSliced()) {
                    this.secondaryTimerStarted = true;
                    if (this.animationHandler != null) {
                        this.animationHandler.sendEmptyMessageDelayed(MESSAGE_FLOW, 2000L);
                    }
                }
            }
        }
    }

    /**
     * Shows the next slice of the item already on screen, always with effect 3, reusing the same
     * item rather than recycling it. It returns early when paused, when there is no banner or when
     * the item is not sliced. It reschedules itself every 2 s while refreshCountdown is above
     * zero; at zero it clears secondaryTimerStarted so the next rotateBanner can start a fresh
     * chain.
     */
    final void swapBanner() {
        if (this.lifecycle == BannerController.LIFECYCLE_PAUSED) {
            this.refreshPending = false;
            return;
        }
        if (this.container == null || this.container.getChildCount() < 1) {
            return;
        }
        final View child = this.container.getChildAt(0);
        if (child == null) {
            return;
        }
        final RelativeLayout wrapper = (RelativeLayout)((FrameLayout)child).getChildAt(0);
        final RelativeLayout oldLayout = (RelativeLayout)wrapper.getChildAt(0);
        final BannerAdImageView oldImageView = (BannerAdImageView)oldLayout.getChildAt(0);
        BannerAdItem adItem = oldImageView.getAdItem();
        if (!adItem.isSliced()) {
            return;
        }
        BannerAdImageView newImageView = new BannerAdImageView(this.context, adItem, bannerListener);
        Bitmap bmp = adItem.nextSlice();
        newImageView.setImageBitmap(bmp);
        int effect = 3;
        RelativeLayout newLayout = this.createBannerLayout(newImageView, bmp);
        View viewWithTag = newLayout.findViewWithTag(2);
        if (viewWithTag != null) {
            viewWithTag.setBackgroundColor(AdUtils.getEdgeColor(bmp, 2, 10));
        }
        viewWithTag = newLayout.findViewWithTag(3);
        if (viewWithTag != null) {
            viewWithTag.setBackgroundColor(AdUtils.getEdgeColor(bmp, 3, 10));
        }
        (this.exitAnimation = AnimationFactory.getExitAnimationSelf(effect)).setAnimationListener(new SwapExitAnimationListener(this, oldLayout));
        oldLayout.setAnimation(this.exitAnimation);
        (this.enterAnimation = AnimationFactory.getEnterAnimationSelf(effect)).setDuration(this.exitAnimation.getDuration() - 5L);
        // As in rotateBanner, the enter animation runs 5 ms shorter than the exit and the old
        // layout stays drawn until its exit ends.
        this.enterAnimation.setAnimationListener(new SwapEnterAnimationListener(this, newLayout));
        newLayout.setAnimation(this.enterAnimation);
        wrapper.removeView(oldLayout);
        wrapper.addView(newLayout);
        if (this.refreshCountdown > 0L) {
            if (this.animationHandler != null) {
                this.animationHandler.sendEmptyMessageDelayed(MESSAGE_FLOW, 2000L);
            }
        }
        else {
            this.secondaryTimerStarted = false;
        }
        return;
    }

    /**
     * Only the wrapper's child is swapped later, so the close button, added as a sibling of the
     * wrapper, survives every rotation and slide.
     */
    private FrameLayout wrapBanner(final RelativeLayout bannerLayout) {
        final FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final RelativeLayout wrapper = new RelativeLayout(this.context);
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(bannerLayout);
        frameLayout.addView(wrapper);
        // The button row gets the banner layout's height so its bottom gravity lines up with the
        // banner.
        this.addCloseButton(frameLayout, bannerLayout.getLayoutParams().height);
        return frameLayout;
    }

    /**
     * In portrait the height is capped at screen width*100/720, e.g. 150 px on a 1080 px wide
     * screen; otherwise the cap is 50 dp. Either cap shrinks to the container height, so a
     * container not yet laid out gives height 0. Width follows the bitmap's aspect ratio, or
     * 720:100 without a usable bitmap, e.g. 150 px high gives 1080 px.
     */
    private RelativeLayout createBannerLayout(final BannerAdImageView bannerAdImageView, final Bitmap bitmap) {
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        if (AdUtils.getOrientation(this.context) == Configuration.ORIENTATION_PORTRAIT) {
            final int maxHeight = (int)(displayMetrics.widthPixels * 100.0f / 720.0f);
            if (this.container.getHeight() > maxHeight) {
                relativeLayout.getLayoutParams().height = maxHeight;
            }
            else {
                relativeLayout.getLayoutParams().height = this.container.getHeight();
            }
            int width = (int)(relativeLayout.getLayoutParams().height * 720.0f / 100.0f);
            if (bitmap != null && !bitmap.isRecycled()) {
                // Integer math keeps the bitmap's aspect ratio, e.g. 150 px high with a 640x100
                // bitmap gives 150*640/100 = 960 px.
                width = relativeLayout.getLayoutParams().height * bitmap.getWidth() / bitmap.getHeight();
            }
            // In portrait the width goes to the image view; in landscape it goes to the layout
            // itself.
            bannerAdImageView.getLayoutParams().width = width;
        }
        else {
            final int maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, displayMetrics);
            if (this.container.getHeight() > maxHeight) {
                relativeLayout.getLayoutParams().height = maxHeight;
            }
            else {
                relativeLayout.getLayoutParams().height = this.container.getHeight();
            }
            int width = (int)(relativeLayout.getLayoutParams().height * 720.0f / 100.0f);
            if (bitmap != null && !bitmap.isRecycled()) {
                width = relativeLayout.getLayoutParams().height * bitmap.getWidth() / bitmap.getHeight();
            }
            relativeLayout.getLayoutParams().width = width;
        }
        // The image view must be added first: it becomes child 0, which rotateBanner and
        // swapBanner read, and the side areas then get tags 2 and 3.
        relativeLayout.addView(bannerAdImageView);
        this.addTapAreas(relativeLayout);
        this.addLabel(relativeLayout, bannerAdImageView);
        return relativeLayout;
    }

    // Adds areas left and right of the banner; each is tagged with its child count (2 and 3) so it can be tinted later
    private void addTapAreas(final RelativeLayout relativeLayout) {
        final RelativeLayout leftArea = new RelativeLayout(this.context);
        final RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.LEFT_OF, 1703271923);
        leftArea.setLayoutParams(leftParams);
        relativeLayout.addView(leftArea);
        // The tag is the child count right after adding, so it depends on the image view being the
        // only earlier child; with another child first, the tag lookups in rotateBanner and
        // swapBanner find nothing and the areas stay untinted.
        leftArea.setTag(relativeLayout.getChildCount());
        final RelativeLayout rightArea = new RelativeLayout(this.context);
        final RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.RIGHT_OF, 1703271923);
        rightArea.setLayoutParams(rightParams);
        relativeLayout.addView(rightArea);
        rightArea.setTag(relativeLayout.getChildCount());
    }

    /**
     * Only abuse-check items get the label: the image stops taking clicks, and a hidden label at
     * the right edge shows the action description. A tap on the layout goes to LabelClickListener,
     * and a tap on the label goes to a PerformClickListener holding the image view.
     */
    private void addLabel(final RelativeLayout relativeLayout, final BannerAdImageView bannerAdImageView) {
        if (bannerAdImageView.getAdItem().isAbuseCheck()) {
            bannerAdImageView.setClickable(false);
            final TextView textView = new TextView(this.context);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setLayoutParams(layoutParams);
            textView.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, this.context.getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, this.context.getResources().getDisplayMetrics()), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxEms(7);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setTextColor(this.createTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#006B00")));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            textView.setText(bannerAdImageView.getAdItem().getActionDesc());
            final GradientDrawable gradientDrawable = new GradientDrawable();
            // GradientDrawable.setColor(ColorStateList) needs API 21, so older devices get only
            // the normal shade, with no pressed color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gradientDrawable.setColor(this.createTextColors(Color.parseColor("#00BF00"), Color.parseColor("#008F00")));
            }
            else {
                gradientDrawable.setColor(Color.parseColor("#00BF00"));
            }
            // setBackground was added in API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(gradientDrawable);
            }
            else {
                textView.setBackgroundDrawable(gradientDrawable);
            }
            // INVISIBLE keeps the label's space in the layout, and LabelClickListener checks this
            // state to decide whether to reveal it.
            textView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(textView);
            relativeLayout.setOnClickListener(new LabelClickListener(this, textView, relativeLayout));
            textView.setOnClickListener(new PerformClickListener(this, bannerAdImageView));
        }
    }

    /**
     * Does nothing when the style flag is off; closeButton then keeps whatever it held before,
     * which is null if no button was ever made.
     */
    private void addCloseButton(final FrameLayout frameLayout, final int height) {
        if (!TnkStyle.AdBanner.enabled) {
            return;
        }
        final DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        final int widthPixels = displayMetrics.widthPixels;
        final int heightPixels = displayMetrics.heightPixels;
        this.closeButton = new ImageButton(this.context);
        float scale;
        // The button is 5.16% of the screen width in landscape and 8.33% in portrait, and 45% of
        // that high; e.g. a 1080 px portrait screen gives 89 x 40 px.
        if (widthPixels > heightPixels) {
            scale = widthPixels * 0.0516f;
        }
        else {
            scale = widthPixels * 0.0833f;
        }
        final int buttonWidth = (int)scale;
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, (int)(scale * 0.45f));
        // A negative margin of half the width, e.g. -44 for 89 px, shifts the button left by that
        // much; showCloseButton sets the margin back to 0.
        layoutParams.leftMargin = (int)(-0.5 * buttonWidth);
        this.closeButton.setLayoutParams(layoutParams);
        AdUtils.setBackground(this.closeButton, new BitmapDrawable(this.context.getResources(), closeButtonBitmap));
        // Until showCloseButton runs, taps go to CloseRevealClickListener; only the latest
        // banner's button is kept in closeButton.
        this.closeButton.setOnClickListener(new CloseRevealClickListener(this));
        final LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        // Bottom|right gravity pins the button to the lower right corner of the banner
        // height.
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        linearLayout.addView(this.closeButton);
        frameLayout.addView(linearLayout);
    }

    /**
     * Does nothing when no button was created; otherwise it moves the button back into place and
     * routes later taps to LandingClickListener.
     */
    final void showCloseButton() {
        if (this.closeButton == null) {
            return;
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.closeButton.getLayoutParams();
        layoutParams.leftMargin = 0;
        // The params are set again after being changed so the view lays itself out anew.
        this.closeButton.setLayoutParams(layoutParams);
        this.closeButton.setOnClickListener(new LandingClickListener(this));
    }

    final void openLanding() {
        // The landing address is the LANDING_URL constant with the app id from the shared session
        // config appended.
        final String appId = AdManager.getInstance(this.context).getAdSession().config.appId;
        AdUtils.openUrl(this.context, AdConstants.get(AdConstants.LANDING_URL) + appId, false);
    }

    public void notifyShown(final BannerAdItem bannerAdItem) {
        // Items with appId 0 are skipped entirely, with no impression and no onShow.
        if (bannerAdItem == null || bannerAdItem.appId == 0L) {
            return;
        }
        // The impression is sent on its own thread, off the handler's thread, and onShow fires
        // right away, before that send finishes.
        new ImpressionThread(this, bannerAdItem).start();
        if (this.bannerListener != null) {
            this.bannerListener.onShow();
        }
    }

    // Returns whether the banner is on screen; if not, the timer message is scheduled again
    synchronized boolean checkVisible(final boolean fromFlow) {
        boolean screenOn = false;
        try {
            final PowerManager powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                screenOn = powerManager.isInteractive();
            }
            else {
                screenOn = powerManager.isScreenOn();
            }
        }
        catch (Exception ex) {
            screenOn = false;
        }
        if (!screenOn) {
            if (this.pauseStartTime == 0L) {
                this.pauseStartTime = System.currentTimeMillis();
            }
            if (fromFlow) {
                if (this.animationHandler != null) {
                    this.animationHandler.sendEmptyMessageDelayed(MESSAGE_FLOW, 2000L);
                }
            }
            else if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 1000L);
            }
            return screenOn;
        }
        boolean visible;
        final Rect rect = new Rect();
        // getLocalVisibleRect is true when any part of the container is showing on screen.
        if (this.container != null && this.container.getLocalVisibleRect(rect)) {
            visible = true;
            // Coming back after being hidden for at least refreshInterval returns false and
            // reloads instead of continuing the old rows.
            if (this.pauseStartTime > 0L && System.currentTimeMillis() - this.pauseStartTime >= this.refreshInterval) {
                visible = false;
                this.refreshHandler.sendEmptyMessage(MESSAGE_RELOAD);
            }
            this.pauseStartTime = 0L;
        }
        else if (this.refreshCountdown == 0L) {
            visible = true;
        }
        else {
            visible = false;
            if (this.pauseStartTime == 0L) {
                this.pauseStartTime = System.currentTimeMillis();
            }
            if (fromFlow) {
                if (this.animationHandler != null) {
                    this.animationHandler.sendEmptyMessageDelayed(MESSAGE_FLOW, 2000L);
                }
            }
            else if (this.refreshHandler != null) {
                this.refreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 1000L);
            }
        }
        return visible;
    }

    /**
     * The first state set gets pressedColor, and the empty set matches any state; lists take the
     * first match, so the empty set must stay last.
     */
    private ColorStateList createTextColors(final int normalColor, final int pressedColor) {
        return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, new int[0] }, new int[] { pressedColor, normalColor });
    }
}
