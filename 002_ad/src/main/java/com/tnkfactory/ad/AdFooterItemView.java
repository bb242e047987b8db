package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 광고리스트의 푸터뷰 구현 Layout
 */
class AdFooterItemView extends LinearLayout {
	
	/**
	 * A null layout, or a layout id of 0, builds the default two-button footer with fixed 10/5
	 * padding. Otherwise the given layout is inflated and its own padding is used.
	 */
	public static AdFooterItemView create(Context context, TnkAdFooterLayout layout) {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		AdFooterItemView footer;
		if (layout == null || layout.layout == 0) {
			footer = new AdFooterItemView(context);
			footer.setPadding(10, 5, 10, 5);
		} else {
			footer = new AdFooterItemView(context, layout);
			footer.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, layout.paddingBottom);
		}
		footer.setLayoutParams(layoutParams);
		return footer;
	}
	
	public int idHelpdesk = 0;
	public int idPrivacy = 0;
	public int idContact = 0;
	
	public AdFooterItemView(Context context) {
		super(context);
		initViews(context);
	}
	public AdFooterItemView(Context context, TnkAdFooterLayout layout) {
		super(context);
		inflateLayout(context, layout);
	}
	
	public void setHelpdeskListener(View.OnClickListener listener) {
		Button button = helpdeskButton();
		// A custom layout may lack any of the ids, and the default footer never creates a contact
		// button, so the lookup can return null. The view behind each id must be a Button, or the
		// cast throws.
		if (button != null) button.setOnClickListener(listener);
	}
	public void setPrivacyListener(View.OnClickListener listener) {
		Button button = privacyButton();
		if (button != null) button.setOnClickListener(listener);
	}
	public void setContactListener(View.OnClickListener listener) {
		Button button = contactButton();
		if (button != null) button.setOnClickListener(listener);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {				
		// The height goes into a shared static, so the last footer to resize sets it for everyone.
		AdLayoutMetrics.height = h;
	}
	
	private void initViews(Context context) {
		// The ids are assigned before the buttons are built, so helpdeskButton and privacyButton
		// find them afterwards.
		idHelpdesk = 1;
		idPrivacy = 2;
		
		// Both buttons start 10 wide, and the remaining width is split 2:1 by weight. The
		// help-desk label therefore takes about two thirds of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 2;
		Button helpdesk = new Button(context);
	  		helpdesk.setLayoutParams(layoutParams);
	  		helpdesk.setPadding(0, 0, 0, 0);
	  		helpdesk.setId(idHelpdesk);
	  		helpdesk.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	  		helpdesk.setTextColor(createTextColors());
	  		helpdesk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	  		helpdesk.setText(AdStrings.getInstance().footerLeftLabel);
	  		AdUtils.setBackground(helpdesk, null);
	  		
	  	// The version label is given the privacy id, so setPrivacyListener attaches to this label
	  	// in the default footer.
	  	String versionMessage = AdStrings.getInstance().footerVersionPrefix 
	  			+ "6.36" + AdConstants.buildSuffix;
	  		
  		layoutParams = new LinearLayout.LayoutParams(10, LayoutParams.WRAP_CONTENT);
  		layoutParams.weight = 1;
  		Button text = new Button(context);
	  		text.setLayoutParams(layoutParams);
	  		text.setPadding(0, 0, 0, 0);
	  		text.setId(idPrivacy);
	  		text.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
	  		text.setTextColor(createTextColors());
	  		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
	  		text.setText(versionMessage);
	  		AdUtils.setBackground(text, null);
	  	
	  	addView(helpdesk);
	  	addView(text);
	  	
	  	setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	private void inflateLayout(Context context, TnkAdFooterLayout layout) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a root, so params from the XML root are not applied.
		// Explicit params are set right after instead.
		View view = inflater.inflate(layout.layout, null);
		view.setLayoutParams(p);
		addView(view);
		
		idHelpdesk = layout.idHelpdesk;
		idPrivacy = layout.idPrivacy;
		idContact = layout.idContact;
	}
	private Button helpdeskButton() {
		return (Button)findViewById(idHelpdesk);
  	}
	private Button privacyButton() {
		return (Button)findViewById(idPrivacy);
  	}
	private Button contactButton() {
		return (Button)findViewById(idContact);
  	}
	
	/**
	 * The pressed state must come first. The empty state set matches every state, and the first
	 * matching entry wins.
	 */
	private ColorStateList createTextColors() {
		ColorStateList list = new ColorStateList(
			new int[][] {
				new int[] { android.R.attr.state_pressed },
			    new int[] { }
			},
			new int[] {
				Color.BLACK,
				TnkStyle.AdWall.Footer.textColor
			}
		);
		return list;
	}
}
