/*
 * Builds the header row shown at the top of an ad list, either from a caller-supplied layout
 * resource or from a built-in single-line scrolling TextView. The static create method picks the
 * constructor and sets list-style layout params. Both setup paths store the id of the text view,
 * which setHeaderText later looks up to show or hide the title. Whenever its size changes, the
 * view publishes its height to AdLayoutMetrics.topHeight.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdHeaderView extends RelativeLayout {

    /**
     * Id that setHeaderText looks up: 1 for the built-in TextView, or headerLayout.idText when a
     * custom layout is inflated.
     */
    private int textViewId = 0;

    public static AdHeaderView create(Context context, TnkAdHeaderLayout tnkHeaderLayout) {

        // AbsListView params let the header sit in a list-type parent; it fills the width and
        // wraps its height.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        AdHeaderView headerView;
        // A layout value of 0 counts as no custom layout, so the built-in text view is used
        // instead.
        if (tnkHeaderLayout != null && tnkHeaderLayout.layout != 0) {
            headerView = new AdHeaderView(context, tnkHeaderLayout);
        } else {
            headerView = new AdHeaderView(context);
        }
        headerView.setLayoutParams(layoutParams);

        return headerView;
    }

    public AdHeaderView(Context context) {
        super(context);
        initTextView(context);
    }

    public AdHeaderView(Context context, TnkAdHeaderLayout tnkHeaderLayout) {
        super(context);
        inflateLayout(context, tnkHeaderLayout);
    }

    public void setHeaderText(String text) {
        TextView tv = (TextView) findViewById(textViewId);
        // If no child has the stored id, for example an idText missing from the inflated layout,
        // the call does nothing.
        if (tv == null) return;

        if (AdUtils.isEmpty(text)) {
            // Empty text hides the row instead of showing a blank strip.
            tv.setVisibility(View.GONE);

        } else {
            tv.setText(text);

            tv.setVisibility(View.VISIBLE);
            // Marquee ellipsizing only scrolls while the TextView is selected.
            tv.setSelected(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Updated on every size change, so the metric always holds the latest laid-out height.
        AdLayoutMetrics.topHeight = h;
    }

    private void initTextView(Context context) {
        // Fixed id 1 is given to the TextView below so findViewById can find it later.
        textViewId = 1;

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        TextView tv = new TextView(context);
        tv.setLayoutParams(textViewParams);
        tv.setId(textViewId);
        tv.setPadding(10, 5, 5, 5);
        tv.setSingleLine(true);
        tv.setLines(1);
        tv.setHorizontallyScrolling(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end.
        tv.setMarqueeRepeatLimit(-1);
        TnkStyle.AdWall.Section.applyTextStyle(tv);
        TnkStyle.AdWall.Section.applyBackground(tv);

        // Starts hidden until setHeaderText gets non-empty text.
        tv.setVisibility(View.GONE);

        addView(tv);

        // A color of 0 is treated as unset, so white is used.
        if (TnkStyle.AdWall.backgroundColor != 0) {
            setBackgroundColor(TnkStyle.AdWall.backgroundColor);
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    private void inflateLayout(Context context, TnkAdHeaderLayout headerLayout) {
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root gets the params set on the next line.
        View headerView = inflater.inflate(headerLayout.layout, null);
        headerView.setLayoutParams(viewParams);
        addView(headerView);
        // The custom layout must contain a TextView with idText, or setHeaderText has no effect.
        textViewId = headerLayout.idText;
    }


}
