/*
 * Builds one ad cell in code: an image on the left, a badge laid over the image's top-left corner,
 * an action label on the right, and between them a title with a description below it. The five
 * child views use ids 1 to 5, which are unique only within this row, and setEmptyItem finds them
 * again by those ids. create adds the fixed row height and padding needed for use inside an
 * AbsListView.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 각 AdItem을 화면에 꾸미기 위한 레이아웃용 뷰
 */
public class AdRowView extends RelativeLayout {
	private int imageId=0;
	private int badgeId=0;
	private int actionId=0;
	private int titleId=0;
	private int descriptionId=0;
	
	/**
	 * <pre>
	 * 목록에서 사용되는 각각의 item 입니다.
	 * </pre>
	 * 
	 * @param context
	 * @return AdRowView
	 * 
	 */
	public static AdRowView create(Context context) {
		final AdRowView adRowView = new AdRowView(context);
    	final float density = AdManager.getInstance(context).getDeviceInfo().density;
		
		// The row height is 79 dp in AbsListView params; at density 2 that is (int)158.0 = 158 px,
		// with 20 px of padding on each side.
		AbsListView.LayoutParams rowParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  (int)(79*density));
		
		adRowView.setLayoutParams(rowParam);
		adRowView.setPadding((int)(10*density), (int)(10*density), (int)(10*density), (int)(10*density));
		
		return adRowView;
	}

	public AdRowView(Context context) {
		super(context);

		initViews(context);
	}
	
	/**
	 * Empty cells hide their children with INVISIBLE rather than GONE, so the row keeps its full
	 * size and the grid rows stay aligned; they also lose the pressed highlight.
	 */
	public void setEmptyItem(boolean bEmpty){
		if(bEmpty){
			AdUtils.setBackground(this, new ColorDrawable(Color.WHITE));
			findViewById(imageId).setVisibility(View.INVISIBLE);
			findViewById(badgeId).setVisibility(View.INVISIBLE);
			findViewById(actionId).setVisibility(View.INVISIBLE);
			findViewById(titleId).setVisibility(View.INVISIBLE);
			findViewById(descriptionId).setVisibility(View.INVISIBLE);
		}
		else{
			// A fresh selector is made on every call; it turns the row light blue while pressed
			// and white otherwise.
			AdUtils.setBackground(this, createSelector(getContext()));
			findViewById(imageId).setVisibility(View.VISIBLE);
			findViewById(badgeId).setVisibility(View.VISIBLE);
			findViewById(actionId).setVisibility(View.VISIBLE);
			findViewById(titleId).setVisibility(View.VISIBLE);
			findViewById(descriptionId).setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews(Context context){
		final float density = AdManager.getInstance(context).getDeviceInfo().density;
		
		// [left] image
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int)(60*density), (int)(66*density));
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView imageView = ViewFactory.createImageView(context, param, 3);
		
		// [left] badge
		param = new RelativeLayout.LayoutParams((int)(20*density), (int)(20*density));
		// Aligning the badge to the image's left and top edges places it over the image's corner
		// instead of beside it.
		param.addRule(RelativeLayout.ALIGN_LEFT, 3);
		param.addRule(RelativeLayout.ALIGN_TOP, 3);
		ImageView badgeView = ViewFactory.createImageView(context, param, 4);
		
		// [right] button
		param = new RelativeLayout.LayoutParams((int)(46*density), (int)(24*density));
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView actionView = ViewFactory.createTextView(context, param, 5);
		actionView.setLines(1);
		actionView.setGravity(Gravity.CENTER);
		actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		
		// [top] title
		param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Anchoring the title right of the image (id 3) and left of the action label (id 5) keeps
		// it between the two.
		param.addRule(RelativeLayout.RIGHT_OF, 3);
		param.addRule(RelativeLayout.LEFT_OF, 5);
		TextView titleView = ViewFactory.createTextView(context, param, 1);
		titleView.setLines(2);
		// The left padding of 15 is raw pixels, while the others scale with density; the negative
		// top padding raises the text by 2 dp.
		titleView.setPadding(15, (int)(-2*density), (int)(2*density), 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(0xFF010101);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		// [middle] summary
		param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.BELOW, 1);
		param.addRule(RelativeLayout.RIGHT_OF, 3);
		param.addRule(RelativeLayout.LEFT_OF, 5);
		TextView descriptionView = ViewFactory.createTextView(context, param, 2);
		descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		descriptionView.setPadding(15, 0, (int)(2*density), 0);
		descriptionView.setMaxLines(2);
		descriptionView.setGravity(Gravity.TOP);
		descriptionView.setTextColor(0xFF868686);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		
		// The add order sets the drawing order, so the badge, added after the image, is drawn on
		// top of it.
		this.addView(imageView);
		this.addView(badgeView);
		this.addView(actionView);
		this.addView(titleView);
		this.addView(descriptionView);
		
		// The ids are recorded only after the views exist; setEmptyItem relies on them through
		// findViewById.
		imageId = 3;
		badgeId = 4;
		actionId = 5;
		titleId = 1;
		descriptionId = 2;
	}
	
	private Drawable createSelector(final Context context) {
		final StateListDrawable result = new StateListDrawable();
		
		// StateListDrawable uses the first matching entry, and the empty state set matches every
		// state, so the pressed entry must come first or it would never show.
		result.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0EF));
		result.addState(new int[] {}, new ColorDrawable(Color.WHITE));
		
		return result;
	}
}
