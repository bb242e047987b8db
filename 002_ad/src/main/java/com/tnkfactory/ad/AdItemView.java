/*
 * Builds one ad row as a RelativeLayout, in one of two ways. The built-in layout creates an icon,
 * a small tag icon, a title, a subtitle and a right-hand tag in code, with sizes scaled by
 * density. The other way inflates a layout resource named by TnkAdItemLayout. Both paths store
 * their subview ids in fields, and the getters find the subviews by those ids, so callers fill in
 * a row without knowing which layout built it. create adds full-width layout params and click
 * flags on top of the constructor.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The ViewConstructor lint check is suppressed because there is no (Context, AttributeSet)
 * constructor, so this view cannot be inflated from XML and is built through create or the
 * constructor.
 */
@SuppressLint("ViewConstructor")
class AdItemView extends RelativeLayout {

    /**
     * Ids of subviews inside this row; each stays 0 until a build method sets it. The default
     * build never sets tagPointId or tagLabelId, and the custom build never sets tagIconId.
     */
    private int  backgroundId   = 0;
    private int  iconId         = 0;
    private int  titleId        = 0;
    private int  subtitleId     = 0;
    
    private int  tagId			= 0;
    private int  tagIconId      = 0;    
    
    private int	 tagPointId     = 0;
    private int  tagLabelId     = 0;

    /**
     * Gives the row full width and content height, and enables both click and long-click so
     * listeners for either event fire on it.
     */
    public static AdItemView create(Context context, TnkAdItemLayout layoutInfo)
    {
        AdItemView wrapperView = new AdItemView(context, layoutInfo);
        wrapperView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        wrapperView.setClickable(true);
        wrapperView.setLongClickable(true);

        return wrapperView;
    }

    public AdItemView(Context context, TnkAdItemLayout layoutInfo) {

        super(context);

        // A null layoutInfo or a layout resource of 0 selects the built-in layout; any other value
        // is inflated.
        if (layoutInfo == null || layoutInfo.layout == 0) {
            buildDefaultLayout(context);
        } else {
            buildCustomLayout(context, layoutInfo);
        }
    }

    /**
     * Each getter searches the built hierarchy on every call, and what it finds depends on which
     * build ran; the cast throws if a custom layout puts a different view type under that id.
     */
    public ImageView getIconView()
    {
        return (ImageView)findViewById(iconId);
    }

    public TextView getTitleView()
    {
        return (TextView)findViewById(titleId);
    }

    public TextView getSubtitleView()
    {
        return (TextView)findViewById(subtitleId);
    }
    
    public TextView getTagView()
    {
        return (TextView)findViewById(tagId);
    }
    
    public TextView getTagPointView()
    {
        return (TextView)findViewById(tagPointId);
    }
    
    public TextView getTagLabelView()
    {
        return (TextView)findViewById(tagLabelId);
    }
    
    public ImageView getTagIconView()
    {
        return (ImageView)findViewById(tagIconId);
    }

    /**
     * Targets the view built with id 10, which is the outer wrapper or the inflated root, not this
     * view itself; it does nothing when no such view is found.
     */
    public void setItemBackground(int resId)
    {
        View backView = findViewById(this.backgroundId);
        if (backView != null) {
            backView.setBackgroundResource(resId);
        }
    }

    private void buildDefaultLayout(Context context)
    {
        // The sizes below are dp values multiplied by the device density to get pixels, e.g. 60 dp
        // at density 2.0 gives 120 px; the int cast truncates any fraction.
        AdConfig.Settings metrics = AdManager.getInstance(context).getDeviceInfo();
        float density = metrics.density;

        // The last ViewFactory argument is the same number that rules such as RIGHT_OF and the
        // getters later use as the view id, so both must change together.
        RelativeLayout wrapper = ViewFactory.createRelativeLayout(context,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int)(TnkStyle.AdWall.Item.height * density)
                ),
                10
        );

        wrapper.setPadding((int)(10 * density), (int)(10 * density), (int)(10 * density), (int)(10 * density));
        AdUtils.setBackground(wrapper, createSelectorBackground());

        // icon
        RelativeLayout.LayoutParams params = null;
        params = new RelativeLayout.LayoutParams((int)(60 * density), (int)(66 * density));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView icon = ViewFactory.createImageView(context, params, 3);

        // tag icon (small icon)
        params = new RelativeLayout.LayoutParams((int)(20 * density), (int)(20 * density));
        // Aligned to the icon's left and top edges, so the small icon sits over the icon's corner;
        // it is added after the icon and is therefore drawn above it.
        params.addRule(RelativeLayout.ALIGN_LEFT, 3);
        params.addRule(RelativeLayout.ALIGN_TOP, 3);
        ImageView tagIcon = ViewFactory.createImageView(context, params, 4);

        // tag
        params = new RelativeLayout.LayoutParams(
                (int)(TnkStyle.AdWall.Item.Tag.width * density),
                (int)(TnkStyle.AdWall.Item.Tag.height * density)
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tag = ViewFactory.createTextView(context, params, 5);
        tag.setLines(3);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // title
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The title and subtitle fill the space between the icon (3) and the tag (5).
        params.addRule(RelativeLayout.RIGHT_OF, 3);
        params.addRule(RelativeLayout.LEFT_OF, 5);

        TextView title = ViewFactory.createTextView(context, params, 1);
        title.setLines(2);
        // The left padding of 15 is raw pixels, not scaled by density, while the other sides are
        // scaled.
        title.setPadding(15, (int)(-2 * density), (int)(2 * density), 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        TnkStyle.AdWall.Item.Title.applyTextStyle( title );
        TnkStyle.AdWall.Item.Title.applyBackground(title);

        // subtitle
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.BELOW, 1);
        params.addRule(RelativeLayout.RIGHT_OF, 3);
        params.addRule(RelativeLayout.LEFT_OF, 5);

        TextView subtitle = ViewFactory.createTextView(context, params, 2);
        subtitle.setGravity(Gravity.CENTER_VERTICAL);
        subtitle.setPadding(15, 0, (int)(2 * density), 0);
        subtitle.setMaxLines(3);
        // This later gravity call replaces the CENTER_VERTICAL set above, so the subtitle text is
        // top-aligned.
        subtitle.setGravity(Gravity.TOP);
        TnkStyle.AdWall.Item.Subtitle.applyTextStyle( subtitle );
        TnkStyle.AdWall.Item.Subtitle.applyBackground(subtitle);

        // construct
        wrapper.addView(icon);
        wrapper.addView(tagIcon);
        wrapper.addView(tag);
        wrapper.addView(title);
        wrapper.addView(subtitle);

        this.addView(wrapper);

        // ids
        this.backgroundId   = 10;
        this.iconId         = 3;
        this.titleId        = 1;
        this.subtitleId     = 2;
        this.tagId          = 5;
        this.tagIconId      = 4;
    }

    private void buildCustomLayout(Context context, TnkAdItemLayout itemLayout)
    {
        AdConfig.Settings metrics = AdManager.getInstance(context).getDeviceInfo();
        float density = metrics.density;

        // Positive heights are dp and are scaled to pixels, e.g. 80 at density 1.5 gives 120. Zero
        // or negative values, such as LayoutParams' MATCH_PARENT (-1) and WRAP_CONTENT (-2), pass
        // through unchanged.
        int height = itemLayout.height;
        if (height > 0) {
            height = (int)(height * density);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height
        );

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout_ attributes on the layout's own root, so the
        // params built above set its size instead.
        View view = inflater.inflate(itemLayout.layout, null);
        ViewFactory.applyLayoutParams(view, params, 10);
        
        this.addView(view);

        // ids
        this.backgroundId   = 10;
        this.iconId         = itemLayout.idIcon;
        this.titleId        = itemLayout.idTitle;
        this.subtitleId     = itemLayout.idSubtitle;
        this.tagId          = itemLayout.idTag;
        this.tagPointId     = itemLayout.idTagPoint;
        this.tagLabelId   	= itemLayout.idTagLabel;
    }

    /**
     * The pressed state is added first because StateListDrawable uses the first entry that
     * matches, and the empty state set matches every state.
     */
    private Drawable createSelectorBackground()
    {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(
                new int[] { android.R.attr.state_pressed },
                new ColorDrawable(0xffe0e0ef)
        );
        selector.addState(
                new int[]{},
                new ColorDrawable(0xffffffff)
        );

        return selector;
    }

}
