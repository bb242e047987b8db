/*
 * Builds a full-screen ad card out of code-made views. It comes in a simple form, which is a
 * centred image between two colour bands, and a detail form, which adds an icon, title,
 * description, action button, logo and a five-star row. The constructor takes two palette indices
 * from styleType and calls one builder. The builder gets an int table of pixel sizes from the
 * screen size, the orientation and whether the device is a tablet, then creates children with
 * fixed numeric ids. The public setters and view getters reach their targets through those same
 * ids, so the numbers in the builders and in findView must stay matched.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tnkfactory.ad.graphics.RoundedImageDrawable;

/**
 * Lint's ViewConstructor check flags views that lack the XML-inflation constructor; this view has
 * only code constructors, so it is built through create or new, never inflated from layout XML.
 */
@SuppressLint("ViewConstructor")
public class AdCardLayout extends AdLayout {

    /**
     * Title text colours, indexed by textColorIndex (0 or 1), used only by the detail layout's
     * title.
     */
    private static final int[] textColors = {
    0xFF333333, // #FF333333 - 제목 글씨색
            0xFFFFFFFF // #FFFFFFFF
    };

    /**
     * Shadow colour behind the action-button text, indexed by styleIndex.
     */
    private static final int[] shadowColors = {
    0xFFFFF472, 0xFF95FF95 };

    /**
     * Indexed by styleIndex; colours both the thin divider bar beside the image and the rounded
     * frame behind the icon.
     */
    private static final int[] barColors = {
    0xFFFED90B, 0xFF1DD72D
    };

    /**
     * width and height are the available pixel area used to size the card; the card itself is
     * centred and sized from them, while this outer view fills its parent and shows the dark
     * background around the card.
     */
    public static AdCardLayout create(Context context, int width, int height, int layoutType, int styleType, int id) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        AdCardLayout layout = new AdCardLayout(context, width, height, layoutType, styleType);
        layout.setId(id);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(0xFF101010);
        return layout;
    }

    /**
     * Chosen from the tens digit of styleType; selects the bar, shadow, arrow and action
     * drawables, the numbered bitmap and the star bitmaps.
     */
    private int styleIndex = 0;
    /**
     * Chosen from the units digit of styleType; selects the title colour and the background bitmap
     * variant.
     */
    private int textColorIndex = 0;

    public AdCardLayout(Context context, int width, int height, int layoutType, int styleType) {
        super(context);

        // For example, styleType 11 gives textColorIndex 1 and styleIndex 1, and 20 gives 0 and 0.
        // styleType must be non-negative, because Java's % keeps the sign and a negative index
        // would be out of range for the colour arrays.
        textColorIndex = styleType % 2;
        styleIndex = (styleType / 10) % 2;

        // 3 : 자세히 UI
        if (layoutType == 3)
            buildDetailLayout(context, width, height);
        else
            buildSimpleLayout(context, width, height);
    }

    @Override
    public AdLayout parentLayout() {
        // The card has no enclosing AdLayout.
        return null;
    }

    /**
     * Call this only while the card is attached to a ViewGroup parent, since getParent() is cast
     * directly.
     */
    @Override
    public void removeFromParent() {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Id 6 is the main ad image, and both layouts create it.
     */
    public ImageView getImageView() {
        return (ImageView) findView(6);
    }

    /**
     * Every view that can open the ad gets the same listener. The null checks matter because only
     * the image (6) exists in the simple layout; the go button (4), icon (3), title (1),
     * description (2) and star row (19) are built only by the detail layout.
     */
    public void setGoClickListener(View.OnClickListener listener) {
        View goButton = findView(4);
        if (goButton != null)
            goButton.setOnClickListener(listener);

        View imageView = findView(6);
        if (imageView != null)
            imageView.setOnClickListener(listener);

        View iconView = findView(3);
        if (iconView != null)
            iconView.setOnClickListener(listener);

        View titleView = findView(1);
        if (titleView != null)
            titleView.setOnClickListener(listener);

        View descView = findView(2);
        if (descView != null)
            descView.setOnClickListener(listener);

        View starView = findView(19);
        if (starView != null)
            starView.setOnClickListener(listener);
    }

    /**
     * A null bitmap leaves the current icon in place. The rounded drawable is built with the
     * context field inherited from the parent class, and the icon view exists only in the detail
     * layout.
     */
    public void setIconImage(Bitmap bitmap) {
        if (bitmap == null)
            return;

        ImageView iconView = (ImageView) findView(3);
        if (iconView == null)
            return;

        RoundedImageDrawable rounded = new RoundedImageDrawable(context, bitmap, 0.19f);
        iconView.setImageDrawable(rounded);
    }

    /**
     * Ids 7 and 8 are created by setupCornerButtons in both layouts, and their bitmaps are already
     * set there.
     */
    public ImageButton getReplayButton() {
        return (ImageButton) findView(7);
    }

    public ImageButton getCloseButton() {
        return (ImageButton) findView(8);
    }

    /**
     * Returns the RelativeLayout container holding the two button halves, the action text and the
     * numbered image, not a Button widget.
     */
    public View getGoButton() {
        return findView(4);
    }

    /**
     * The title view (1) exists only in the detail layout, so this does nothing on a simple card.
     */
    public void setTitle(String title) {
        TextView titleView = (TextView) findView(1);
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * Like setTitle, this has an effect only on detail cards.
     */
    public void setDescription(String description) {
        TextView descView = (TextView) findView(2);
        if (descView != null)
            descView.setText(description);
    }

    /**
     * Id 10 is the small numbered image beside the action text and id 11 is the action text
     * itself. GONE frees the image's space, so the wrap-content row re-centres the text alone.
     */
    public void setSubtitle(String subtitle, boolean showIcon) {
        View iconView = findView(10);
        if (iconView != null) {
            if (showIcon)
                iconView.setVisibility(View.VISIBLE);
            else
                iconView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) findView(11);
        if (textView != null)
            textView.setText(subtitle);
    }

    /**
     * Ids 16 and 17 are the simple layout's top and bottom bands. The detail layout uses ids 14
     * and 15 instead, so this call has no effect there.
     */
    public void setBackgroundColors(int topColor, int bottomColor) {
        View topView = findView(16);
        if (topView != null)
            topView.setBackgroundColor(topColor);

        View bottomView = findView(17);
        if (bottomView != null)
            bottomView.setBackgroundColor(bottomColor);
    }

    // 심플타입 UI 생성
    private void buildSimpleLayout(Context context, int screenWidth, int screenHeight) {
        // Simple form: a centred card holding a top band, a bottom band and the image between
        // them. The corner buttons go on this outer view.
        AdConfigManager acm = AdConfigManager.getInstance(context);
        float scaler = acm.getSettings().scale;

        int sizes[] = computeLayoutSizes(screenWidth, screenHeight, scaler);
        int layoutWidth = sizes[LAYOUT_WIDTH];
        int layoutHeight = sizes[LAYOUT_HEIGHTS];

        // The card takes the computed size and is centred in this full-screen view, so any
        // leftover screen area shows the outer background.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout layoutRoot = new RelativeLayout(context);
        layoutRoot.setLayoutParams(params);
        addView(layoutRoot);

        // Each band is (cardHeight - imageHeight) / 2, so the two bands exactly fill the space
        // above and below the centred image. A 1080x1920 portrait phone gets 150 px bands; a
        // 1920x1080 landscape phone gets 0, because the 16:9 image fills the card.
        int height = sizes[LAYOUT_COLOR_HEIGHTS];

        RelativeLayout.LayoutParams params2 = null;

        // Top band, id 16, which setBackgroundColors colours.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout layoutTop = ViewFactory.createRelativeLayout(context, params2, 16);
        layoutRoot.addView(layoutTop);

        // Bottom band, id 17, the other setBackgroundColors target.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout layoutBottom = ViewFactory.createRelativeLayout(context, params2, 17);
        layoutRoot.addView(layoutBottom);

        int imageWidth = sizes[LAYOUT_IMAGE_WIDTH];
        int imageHeight = sizes[LAYOUT_IMAGE_HEIGHT];

        // FIT_XY stretches any bitmap to the computed 16:9 (landscape) or 2:3 (portrait) box,
        // whatever the bitmap's own aspect ratio.
        params2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView image = ViewFactory.createImageView(context, params2, 6);
        image.setScaleType(ScaleType.FIT_XY);
        layoutRoot.addView(image);

        // The corner buttons are added to this outer view, not to layoutRoot, so they sit in this
        // view's corners and draw above the card because they are added after it.
        setupCornerButtons(sizes);
    }

    // 자세히 UI 생성
    private void buildDetailLayout(Context context, int screenWidth, int screenHeight) {

        // Detail form: a square image, then a thin coloured bar, then a background area split into
        // a top part (icon, title, description) and a bottom part (action button, stars, logo).
        AdConfigManager acm = AdConfigManager.getInstance(context);

        // Decides which logo bitmap appears under the action button.
        boolean bCiLogo = acm.useCiLogo();
        float scaler = acm.getSettings().scale;

        int sizes[] = computeDetailSizes(screenWidth, screenHeight, scaler);
        int textSize1 = sizes[TEXT_SIZE1];
        int textSize2 = sizes[TEXT_SIZE2];
        int textSize3 = sizes[TEXT_SIZE3];
        // This is 1 for portrait or square screens (DETAIL_TYPE1) and 2 for landscape
        // (DETAIL_TYPE2), as decided by computeDetailSizes. It is not the constructor's layoutType
        // argument, which only chose this builder.
        int layoutType = sizes[LAYOUT_TYPE];

        int layoutWidth = sizes[LAYOUT_WIDTH];
        int layoutHeight = sizes[LAYOUT_HEIGHTS];

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout layoutRoot = new RelativeLayout(context);
        layoutRoot.setLayoutParams(params);
        addView(layoutRoot);

        int imageWidth = sizes[LAYOUT_IMAGE_WIDTH];
        int imageHeight = sizes[LAYOUT_IMAGE_HEIGHT];

        RelativeLayout.LayoutParams params2 = null;

        // The square image is pinned to the card's top-left. Portrait stacks the rest below it;
        // landscape places the rest to its right.
        params2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_LEFT);
        ImageView image = ViewFactory.createImageView(context, params2, 6);
        image.setScaleType(ScaleType.FIT_XY);
        layoutRoot.addView(image);

        // The bar is 1% of the image width thick, so 10 px for a 1080 px image. Portrait lays it
        // horizontally below the image and landscape lays it vertically to the right. Its id 13 is
        // the anchor for the background area.
        if (layoutType == DETAIL_TYPE1) {
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (0.01f * imageWidth));
            params2.addRule(RelativeLayout.BELOW, 6);
            RelativeLayout layoutPaper = ViewFactory.createRelativeLayout(context, params2, 13);
            layoutPaper.setBackgroundColor(barColors[styleIndex]);
            layoutRoot.addView(layoutPaper);
        } else {
            params2 = new RelativeLayout.LayoutParams((int) (0.01f * imageWidth), RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.addRule(RelativeLayout.RIGHT_OF, 6);
            RelativeLayout layoutPaper = ViewFactory.createRelativeLayout(context, params2, 13);
            layoutPaper.setBackgroundColor(barColors[styleIndex]);
            layoutRoot.addView(layoutPaper);
        }

        // The background area fills everything past the bar. Its bitmap variant follows
        // textColorIndex, like the title colour.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (layoutType == DETAIL_TYPE1) {
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.addRule(RelativeLayout.BELOW, 13);
        } else {
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.RIGHT_OF, 13);
        }
        RelativeLayout layoutBackground = ViewFactory.createRelativeLayout(context, params2, 12);
        AdUtils.setBackground(layoutBackground, new BitmapDrawable(context.getResources(), ImageResources.getVariantBitmap(textColorIndex)));
        layoutRoot.addView(layoutBackground);

        // 상단 레이아웃
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Top-part height taken from the size table: 420 px on a 1080x1920 portrait phone, and 604
        // px (56% of 1080) on a 1920x1080 landscape phone.
        int height = sizes[LAYOUT_COLOR_HEIGHTS];

        params2 = new RelativeLayout.LayoutParams(width, height);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout layoutTop = ViewFactory.createRelativeLayout(context, params2, 14);
        layoutBackground.addView(layoutTop);

        // 하단 레이아웃
        params2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The bottom part fills all the height of layoutBackground left below the top part (id
        // 14).
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.BELOW, 14);
        RelativeLayout layoutBottom = ViewFactory.createRelativeLayout(context, params2, 15);
        layoutBackground.addView(layoutBottom);

        int iconFrameWidth = sizes[ICON_IMAGE_WIDTH];
        int iconFrameHeight = sizes[ICON_IMAGE_HEIGHT];

        // The frame is 7% larger than the icon. The int compound assignment truncates, so a 270 px
        // icon gets a 288 px frame.
        iconFrameWidth *= 1.07f;
        iconFrameHeight *= 1.07f;

        RelativeLayout layoutIcon;
        // Portrait adds the frame to layoutRoot because it is positioned against the image (id 6),
        // and RelativeLayout rules resolve only among siblings. With a 420 px top part the margin
        // is -210, which puts the frame's bottom 210 px below the image's bottom edge, so a 288 px
        // frame overlaps the image by 78 px.
        if (layoutType == DETAIL_TYPE1) {
            params2 = new RelativeLayout.LayoutParams(iconFrameWidth, iconFrameHeight);
            params2.addRule(RelativeLayout.ALIGN_BOTTOM, 6);

            int diff = -(int) (height * 0.5f);
            params2.bottomMargin = diff;
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutIcon = ViewFactory.createRelativeLayout(context, params2, 18);

            // The corner radius is 22% of the unscaled icon width, so about 59 px for a 270 px
            // icon.
            Drawable rounded = createRoundedDrawable(barColors[styleIndex], sizes[ICON_IMAGE_WIDTH] * 0.22f);
            AdUtils.setBackground(layoutIcon, rounded);
            layoutRoot.addView(layoutIcon);
        } else {
            // Landscape keeps the frame inside the top part, offset from its top by half the icon
            // height (248 → 124 px).
            params2 = new RelativeLayout.LayoutParams(iconFrameWidth, iconFrameHeight);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int diff = (int) (sizes[ICON_IMAGE_HEIGHT] * 0.5f);
            params2.topMargin = diff;
            layoutIcon = ViewFactory.createRelativeLayout(context, params2, 18);

            Drawable rounded = createRoundedDrawable(barColors[styleIndex], sizes[ICON_IMAGE_WIDTH] * 0.22f);
            AdUtils.setBackground(layoutIcon, rounded);

            layoutTop.addView(layoutIcon);
        }

        // The icon itself stays at the unscaled size and is centred in the larger frame, leaving a
        // bar-coloured rim of about 9 px on each side at 270/288.
        width = sizes[ICON_IMAGE_WIDTH];
        height = sizes[ICON_IMAGE_HEIGHT];

        params2 = new RelativeLayout.LayoutParams(width, height);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView iconImage = ViewFactory.createImageView(context, params2, 3);
        layoutIcon.addView(iconImage);

        TextView textTitle = null;

        height = 0;
        // Portrait: the title is 25% of the top-part height (420 → 105) and sits 105 px above the
        // bottom, directly over the description, which takes the bottom 105 px. Landscape: the
        // title is 18% of that height (604 → 108) and sits below the icon frame (id 18), which
        // lives in the same parent only in this branch.
        if (layoutType == DETAIL_TYPE1) {
            height = (int) (sizes[LAYOUT_COLOR_HEIGHTS] * 0.25f);
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.bottomMargin = height;
            textTitle = ViewFactory.createTextView(context, params2, 1);
        } else {
            height = (int) (sizes[LAYOUT_COLOR_HEIGHTS] * 0.18f);
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            params2.addRule(RelativeLayout.BELOW, 18);
            textTitle = ViewFactory.createTextView(context, params2, 1);
        }
        textTitle.setLines(1);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setTextColor(textColors[textColorIndex]);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize2);
        textTitle.setTypeface(Typeface.DEFAULT_BOLD);

        layoutTop.addView(textTitle);

        // description
        TextView textDesc = null;
        // The description reuses the title's height, so the two rows are always equal.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        if (layoutType == DETAIL_TYPE1)
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        else
            params2.addRule(RelativeLayout.BELOW, 1);

        // Single line, top-aligned and grey, in the smallest of the three text sizes.
        textDesc = ViewFactory.createTextView(context, params2, 2);
        textDesc.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textDesc.setMaxLines(1);
        textDesc.setTextColor(0xFF868686);
        textDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize3);

        layoutTop.addView(textDesc);

        // Landscape example at 1920x1080: the container is 706x174 px, centred in the bottom part.
        width = sizes[BUTTON_LAYOUT_WIDTH];
        height = sizes[BUTTON_LAYOUT_HEIGHTS];

        // 버튼 레이아웃
        params2 = new RelativeLayout.LayoutParams(width, height);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);

        // In landscape the container gets a bottom margin of 36% of its height (174 → 62 px).
        if (layoutType == DETAIL_TYPE2) {
            int diff = (int) (height * 0.36f);
            params2.bottomMargin = diff;
        }

        RelativeLayout layoutGoButton = ViewFactory.createRelativeLayout(context, params2, 4);
        layoutBottom.addView(layoutGoButton);

        // 버튼
        width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The arrow half (id 30) takes the upper half of the container. The action half then fills
        // from below id 30 to the bottom, which absorbs any odd pixel.
        height = height / 2;

        params2 = new RelativeLayout.LayoutParams(width, height);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        View buttonTop = ViewFactory.createView(context, params2, 30);
        AdUtils.setBackground(buttonTop, ImageResources.getArrowDrawable(context, styleIndex));
        layoutGoButton.addView(buttonTop);

        width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.BELOW, 30);
        View buttonBottom = ViewFactory.createView(context, params2, -1);

        AdUtils.setBackground(buttonBottom, ImageResources.getActionDrawable(context, styleIndex));
        layoutGoButton.addView(buttonBottom);

        // 버튼 텍스트
        width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        params2 = new RelativeLayout.LayoutParams(width, height);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The text-and-number row is centred over both halves. Id -1 marks views that no code
        // looks up.
        LinearLayout buttonLayout = ViewFactory.createLinearLayout(context, params2, -1);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        layoutGoButton.addView(buttonLayout);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Id 11 is the text that setSubtitle fills. Its shadow colour follows styleIndex.
        TextView textGoDown = ViewFactory.createTextView(context, layoutParams, 11);
        textGoDown.setLines(1);
        textGoDown.setGravity(Gravity.CENTER);
        textGoDown.setTextColor(0xFF232323);
        textGoDown.setShadowLayer(2f, 3f, 3f, shadowColors[styleIndex]);
        textGoDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize1);
        textGoDown.setTypeface(Typeface.DEFAULT_BOLD);
        buttonLayout.addView(textGoDown);

        // The numbered image is square at 28% of the container height (167 → 46 px), with a left
        // gap of half that (23 px).
        width = (int) (0.28f * sizes[BUTTON_LAYOUT_HEIGHTS]);
        layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.leftMargin = width / 2;
        ImageView buttonImage = ViewFactory.createImageView(context, layoutParams, 10);
        buttonImage.setImageBitmap(ImageResources.getNumberedBitmap(styleIndex));
        buttonImage.setScaleType(ScaleType.FIT_XY);
        buttonLayout.addView(buttonImage);

        // 하단 로고 아이콘
        width = (int) (0.2f * sizes[BUTTON_LAYOUT_HEIGHTS]);

        // The logo height is 20% of the container height and its width keeps a 114:24 ratio, so
        // 167 gives 33x156 px.
        int viewWidth = (int) (width * 114f / 24f);
        params2 = new RelativeLayout.LayoutParams(viewWidth, width);

        // The logo sits in the bottom part below the action button (id 4) and is centred
        // horizontally.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.BELOW, 4);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView logoImage = new ImageView(context);
        logoImage.setLayoutParams(params2);
        logoImage.setImageBitmap(ImageResources.getToggleBitmap(bCiLogo));
        layoutBottom.addView(logoImage);

        // Each star is square at 30% of the container height, or 34% in landscape. Portrait 167
        // gives 50 px stars.
        int starHeight = (int) (0.3f * sizes[BUTTON_LAYOUT_HEIGHTS]);

        if (layoutType == DETAIL_TYPE2)
            starHeight = (int) (0.34f * sizes[BUTTON_LAYOUT_HEIGHTS]);

        int starWidth = starHeight;
        width = starHeight;
        height = starHeight;

        // The gap is 16% of the star size (50 → 8 px). With no gap after the last star, five stars
        // make a 282 px row that centres evenly.
        int starGap = (int) (starWidth * 0.16f);

        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, starHeight);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Id 19 lets setGoClickListener make the whole row clickable. The stars inside take ids 20
        // to 24, which setStarRateImage relies on.
        LinearLayout starLayout = ViewFactory.createLinearLayout(context, params2, 19);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);
        starLayout.setGravity(Gravity.CENTER);

        layoutBottom.addView(starLayout);

        // At first star i shows indexed bitmap i, so the row starts out as a gradient of the five
        // images until setStarRateImage replaces them.
        for (int i = 0; i < 5; i++) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
            if (i < 4)
                layoutParams.rightMargin = starGap;

            ImageView starImage = new ImageView(context);
            starImage.setId(20 + i);
            starImage.setLayoutParams(layoutParams);
            starImage.setImageBitmap(ImageResources.getIndexedBitmap(styleIndex, i));
            starLayout.addView(starImage);
        }

        // Both builders end with this call, so replay and close exist on every card.
        setupCornerButtons(sizes);

    }

    // 다시보기 / 닫기 버튼 설정
    private void setupCornerButtons(int[] sizes) {
        // All four values come from the size table, so the buttons scale with the screen width.
        // Portrait 1080 px gives margin 25, marginBig 90 and a button of 78.
        int margin = sizes[MARGIN_SMALL];
        int marginBig = sizes[MARGIN_BIG];
        int buttonWidth = sizes[BUTTON_WIDTH];
        int buttonheight = sizes[BUTTON_HEIGHT];

        // 좌상단 다시보기 버튼
        int width = buttonWidth + margin + marginBig;
        int height = buttonheight + margin + marginBig;

        // Each touch target is button + margin + marginBig, so 78 + 25 + 90 = 193 px square. The
        // padding shrinks the drawn image back to 78 px.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ImageButton replayButton = ViewFactory.createImageButton(context, imgParams, 7);
        replayButton.setBackgroundColor(Color.TRANSPARENT);
        replayButton.setScaleType(ScaleType.FIT_XY);
        // The small padding goes on the outer sides (left and top), which keeps the glyph near the
        // screen corner while the larger padding extends the touch area inward.
        replayButton.setPadding(margin, margin, marginBig, marginBig);
        addView(replayButton);

        // 우상단 닫기 버튼
        width = buttonWidth + margin + marginBig;
        height = buttonheight + margin + marginBig;

        imgParams = new RelativeLayout.LayoutParams(width, height);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageButton closeButton = ViewFactory.createImageButton(context, imgParams, 8);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setScaleType(ScaleType.FIT_XY);
        // Mirrored for the right corner: the small padding is on the top and right, and the large
        // padding is on the left and bottom.
        closeButton.setPadding(marginBig, margin, margin, marginBig);
        addView(closeButton);

        closeButton.setImageBitmap(ImageResources.getCloseIconBitmap());
        replayButton.setImageBitmap(ImageResources.getReplayBitmap());
    }

    /**
     * The rating runs on a 0–25 scale, five units per star; values outside it are clamped. Indexed
     * bitmap 5 is used as the full star and 0 as the empty star.
     */
    public void setStarRateImage(int starCount) {
        if (starCount < 0)
            starCount = 0;
        else if (starCount > 25)
            starCount = 25;

        // For example, 13 gives two full stars (ids 20 and 21), star 22 shows indexed bitmap 3,
        // and stars 23 and 24 are empty.
        int goldCount = starCount / 5;
        int remainCount = starCount % 5;

        Bitmap fullStar = ImageResources.getIndexedBitmap(styleIndex, 5);
        Bitmap emptyStar = ImageResources.getIndexedBitmap(styleIndex, 0);

        for (int i = 0; i < goldCount; i++) {
            ImageView starImage = (ImageView) findView(20 + i);
            if (starImage != null)
                starImage.setImageBitmap(fullStar);
        }

        // At 25 every star is full, so no partial star is drawn and the empty-star loop below
        // starts at 6 and does nothing. A count that is a multiple of five below 25 gives the next
        // star bitmap 0, which is the empty one.
        if (goldCount < 5) {
            ImageView starImage = (ImageView) findView(20 + goldCount);
            if (starImage != null)
                starImage.setImageBitmap(ImageResources.getIndexedBitmap(styleIndex, remainCount));
        }

        // Stars past the partial one are reset explicitly, which clears fills left by an earlier,
        // higher rating or the initial gradient.
        for (int i = goldCount + 1; i < 5; i++) {
            ImageView starImage = (ImageView) findView(20 + i);
            if (starImage != null)
                starImage.setImageBitmap(emptyStar);
        }
    }

    /**
     * Index constants are shared by both size tables. Slot 3 has no name, so both tables write it
     * by its number.
     */
    private static final int SIMPLE_TYPE_SIZES = 20;

    /**
     * Each name marks a slot in the arrays returned by computeLayoutSizes and computeDetailSizes.
     */
    private static final int LAYOUT_WIDTH = 0;
    private static final int LAYOUT_IMAGE_WIDTH = 1;
    private static final int LAYOUT_IMAGE_HEIGHT = 2;
    private static final int LAYOUT_COLOR_HEIGHTS = 4;
    private static final int ICON_IMAGE_WIDTH = 5;
    private static final int ICON_IMAGE_HEIGHT = 6;
    private static final int BUTTON_LAYOUT_WIDTH = 7;
    private static final int BUTTON_LAYOUT_HEIGHTS = 8;
    private static final int MARGIN_SMALL = 9;
    private static final int MARGIN_BIG = 10;
    private static final int BUTTON_WIDTH = 11;
    private static final int BUTTON_HEIGHT = 12;
    private static final int TEXT_SIZE1 = 13;
    private static final int TEXT_SIZE2 = 14;
    private static final int TEXT_SIZE3 = 15;
    /**
     * Holds 1 when the screen is not wider than tall, and 2 when it is.
     */
    private static final int LAYOUT_TYPE = 16;
    private static final int LAYOUT_HEIGHTS = 17;

    /**
     * Fills the simple layout's size table in pixels. scaler is accepted but not read. Lengths are
     * rounded to nearest by adding 0.5 before the int cast, while the two margins are truncated.
     */
    private int[] computeLayoutSizes(float width, float height, float scaler) {
        int sizes[] = new int[SIMPLE_TYPE_SIZES];

        float layoutWidth;
        float layoutHeight;

        float imageWidth;
        float imageHeight;

        float colorHeight;

        float iconImageWidth;
        float iconImageHeight;

        float buttonLayoutWidth;
        float buttonLayoutHeights;

        float margin;
        float buttonWidth;
        float buttonHeight;

        int textSize1;
        int textSize2;
        int textSize3;

        int layoutType;

        // The test is strict, so a square screen takes the portrait branch.
        if (width > height) {

            layoutWidth = width;

            if (AdUtils.isTablet(context)) {
                // A landscape tablet gets a 16:9 card set by the width. At 2560x1600 the card is
                // 2560x1440, centred with 80 px above and below, and its 16:9 image fills it, so
                // the bands are 0.
                layoutHeight = layoutWidth * 9f / 16f;

            } else
                layoutHeight = height;

            imageWidth = layoutWidth;
            imageHeight = imageWidth * 9f / 16f;
            // On a landscape phone the card takes the full height, so 2560x1600 gives a 1440 px
            // image and 80 px bands.
            colorHeight = (layoutHeight - imageHeight) * 0.5f;
            iconImageWidth = layoutHeight * 0.24f;
            iconImageHeight = iconImageWidth;
            buttonLayoutWidth = iconImageWidth * 1.4f;
            buttonLayoutHeights = buttonLayoutWidth * 0.7f;
            // The margin is a fraction of the screen width: 3.6% in landscape and 7.2% in
            // portrait.
            margin = width * 0.036f;
            buttonWidth = margin;
            buttonHeight = margin;
            textSize1 = 20;
            textSize2 = 20;
            textSize3 = 15;
            layoutType = 2;
        } else {
            layoutHeight = height;

            if (AdUtils.isTablet(context)) {
                // A portrait tablet gets a 2:3 card set by the height, for example 1600x2560 →
                // 1707x2560.
                layoutWidth = layoutHeight * 2f / 3f;
            } else
                layoutWidth = width;

            imageWidth = layoutWidth;
            imageHeight = imageWidth * 3f / 2f;
            // On a 1080x1920 portrait phone the image is 1080x1620, giving 150 px bands, a 60 px
            // icon, and an 864x173 button area.
            colorHeight = (layoutHeight - imageHeight) * 0.5f;
            iconImageWidth = colorHeight * 0.4f;
            iconImageHeight = iconImageWidth;
            buttonLayoutWidth = layoutWidth * 0.8f;
            buttonLayoutHeights = buttonLayoutWidth * 0.2f;
            margin = width * 0.072f;
            buttonWidth = margin;
            buttonHeight = margin;
            textSize1 = 20;
            textSize2 = 20;
            textSize3 = 15;
            layoutType = 1;
        }

        sizes[LAYOUT_WIDTH] = (int) (layoutWidth + 0.5f);
        sizes[LAYOUT_IMAGE_WIDTH] = (int) (imageWidth + 0.5f);
        sizes[LAYOUT_IMAGE_HEIGHT] = (int) (imageHeight + 0.5f);
        sizes[3] = (int) (layoutWidth + 0.5f);
        sizes[LAYOUT_COLOR_HEIGHTS] = (int) (colorHeight + 0.5f);
        sizes[ICON_IMAGE_WIDTH] = (int) (iconImageWidth + 0.5f);
        sizes[ICON_IMAGE_HEIGHT] = (int) (iconImageHeight + 0.5f);
        sizes[BUTTON_LAYOUT_WIDTH] = (int) (buttonLayoutWidth + 0.5f);
        sizes[BUTTON_LAYOUT_HEIGHTS] = (int) (buttonLayoutHeights + 0.5f);
        // The margins are truncated, not rounded: 77.76 gives 25 and 90.
        sizes[MARGIN_SMALL] = (int) (margin * 0.333f);
        sizes[MARGIN_BIG] = (int) (margin * 1.167f);
        sizes[BUTTON_WIDTH] = (int) (buttonWidth + 0.5f);
        sizes[BUTTON_HEIGHT] = (int) (buttonHeight + 0.5f);
        sizes[TEXT_SIZE1] = textSize1;
        sizes[TEXT_SIZE2] = textSize2;
        sizes[TEXT_SIZE3] = textSize3;
        sizes[LAYOUT_TYPE] = layoutType;
        sizes[LAYOUT_HEIGHTS] = (int) (layoutHeight + 0.5f);
        return sizes;
    }

    private static final int DETAIL_TYPE_SIZES = 20;

    private static final int DETAIL_TYPE1 = 1;
    private static final int DETAIL_TYPE2 = 2;

    /**
     * Fills the detail layout's size table in pixels from the screen size and the tablet check. As
     * in computeLayoutSizes, scaler is not read.
     */
    private int[] computeDetailSizes(float fWidth, float fHeight, float scaler) {
        int sizes[] = new int[DETAIL_TYPE_SIZES];

        float DetailRootLayoutWidth;
        float DetailRootLayoutHeight;
        float DetailImageWidth;
        float DetailImageHeight;
        float DetailReservedWidth;
        float DetailColorLayoutHeight;
        float DetailIconImageWidth;
        float DetailIconImageHeight;
        float DetailButtonLayoutWidth;
        float DetailButtonLayoutHeights;

        float DetailMarginSmall;

        int DetailTextSize1;
        int DetailTextSize2;
        int DetailTextSize3;

        int DetailLayoutType;

        if (fWidth > fHeight) {
            DetailRootLayoutWidth = fWidth;
            if (AdUtils.isTablet(context)) {
                DetailRootLayoutHeight = DetailRootLayoutWidth * 9f / 16f;
            } else
                DetailRootLayoutHeight = fHeight;

            // In landscape the square image is as tall as the card and sits on the left.
            DetailImageWidth = DetailRootLayoutHeight;
            DetailImageHeight = DetailImageWidth;
            DetailReservedWidth = -1f;
            // The top part is 56% of the card height, for example 1080 → 604 px after truncation
            // below.
            DetailColorLayoutHeight = DetailRootLayoutHeight * 0.56f;
            DetailIconImageWidth = DetailImageWidth * 0.23f;
            DetailIconImageHeight = DetailIconImageWidth;
            // The button area is 84% of the width to the right of the image: (1920 - 1080) * 0.84
            // = 705.6, which rounds to 706.
            DetailButtonLayoutWidth = (DetailRootLayoutWidth - DetailImageHeight) * 0.84f;
            DetailButtonLayoutHeights = DetailIconImageWidth * 0.70f;
            DetailMarginSmall = fWidth * 0.036f;

            DetailTextSize1 = 20;
            DetailTextSize2 = 22;
            DetailTextSize3 = 16;

            DetailLayoutType = 2;
        } else {
            DetailRootLayoutHeight = fHeight;
            // A portrait tablet gets a 9:16 card set by the height.
            if (AdUtils.isTablet(context))
                DetailRootLayoutWidth = DetailRootLayoutHeight * 9f / 16f;
            else
                DetailRootLayoutWidth = fWidth;

            // In portrait the square image spans the card width, and the top part is half of what
            // remains below it: (1920 - 1080) / 2 = 420.
            DetailImageHeight = DetailRootLayoutWidth;
            DetailImageWidth = DetailImageHeight;
            DetailReservedWidth = DetailRootLayoutWidth;
            DetailColorLayoutHeight = (DetailRootLayoutHeight - DetailImageWidth) * 0.5f;
            DetailIconImageWidth = DetailRootLayoutWidth * 0.25f;
            DetailIconImageHeight = DetailIconImageWidth;
            DetailButtonLayoutWidth = DetailRootLayoutWidth * 0.67f;
            DetailButtonLayoutHeights = DetailIconImageWidth * .62f;
            DetailMarginSmall = fWidth * .072f;
            DetailTextSize1 = 20;
            DetailTextSize2 = 22;
            DetailTextSize3 = 16;
            DetailLayoutType = 1;
        }

        sizes[LAYOUT_WIDTH] = (int) (DetailRootLayoutWidth + 0.5f);
        sizes[LAYOUT_IMAGE_WIDTH] = (int) (DetailImageWidth + 0.5f);
        sizes[LAYOUT_IMAGE_HEIGHT] = (int) (DetailImageHeight + 0.5f);
        // Slot 3 holds -1 in landscape and the card width in portrait. The colour height is
        // truncated rather than rounded.
        sizes[3] = (int) (DetailReservedWidth);
        sizes[LAYOUT_COLOR_HEIGHTS] = (int) (DetailColorLayoutHeight);
        sizes[ICON_IMAGE_WIDTH] = (int) (DetailIconImageWidth + 0.5f);
        sizes[ICON_IMAGE_HEIGHT] = (int) (DetailIconImageHeight + 0.5f);
        sizes[BUTTON_LAYOUT_WIDTH] = (int) (DetailButtonLayoutWidth + 0.5f);
        sizes[BUTTON_LAYOUT_HEIGHTS] = (int) (DetailButtonLayoutHeights + 0.5f);
        sizes[MARGIN_SMALL] = (int) (DetailMarginSmall * 0.333f);
        sizes[MARGIN_BIG] = (int) (DetailMarginSmall * 1.167f);
        sizes[BUTTON_WIDTH] = (int) (DetailMarginSmall + 0.5f);
        sizes[BUTTON_HEIGHT] = (int) (DetailMarginSmall + 0.5f);
        sizes[TEXT_SIZE1] = DetailTextSize1;
        sizes[TEXT_SIZE2] = DetailTextSize2;
        sizes[TEXT_SIZE3] = DetailTextSize3;
        sizes[LAYOUT_TYPE] = DetailLayoutType;
        sizes[LAYOUT_HEIGHTS] = (int) (DetailRootLayoutHeight + 0.5f);
        return sizes;
    }

    /**
     * Builds a solid colour drawable with rounded corners, used for the icon frame.
     */
    private Drawable createRoundedDrawable(int color, float radius) {
        PaintDrawable r = new PaintDrawable(color);
        r.setCornerRadius(radius);
        return r;
    }
}
