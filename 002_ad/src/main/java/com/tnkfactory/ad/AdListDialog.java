/*
 * Shows a list of ads as a full-screen overlay with a centred dialog: a header with a title, a
 * grid of ads, and a footer with an optional cancel button and a close button. create builds the
 * view under id 98, which find and dismiss later use to look it up in the activity. show stores
 * the activity. onShown takes focus and starts an AdLoadThread, which fetches the list off the UI
 * thread, stores it in itemList and posts to handler. WeakDialogHandler then calls showItems,
 * which gives the list to the adapter. Flinging the grid pauses the adapter's image loading, and
 * removing the dialog stops it.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The class has no (Context, AttributeSet) constructor, so it can only be built in code, as create
 * does; this annotation turns off the lint check that expects that constructor.
 */
@SuppressLint("ViewConstructor")
public class AdListDialog extends InterstitialAdView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	//-----------------------------------------------------------------------------------
	// list of AdItem
	AdItemList itemList = null;
	/**
	 * Created in the constructor only after buildLayout has run; the scroll and removal hooks
	 * still check it for null.
	 */
	private AdGridAdapter adapter = null;
	/**
	 * Starts at 1 but is replaced by computeSizes inside buildLayout before the grid and the
	 * adapter read it.
	 */
	private int columnCount = 1;
    /**
     * Bound to the looper of the thread that builds the dialog. It runs showItems once
     * AdLoadThread posts its message.
     */
    final Handler handler = new WeakDialogHandler(this);

	// The activity the dialog was shown in; the list is loaded and ads are opened with it.
	Activity activity = null;

	//-----------------------------------------------------------------------------------
	// Static

	public static AdListDialog create(final Context context, final int width, final int height, final boolean bShowCancel) {
		// Matching the parent lets the half-transparent grey background cover and dim the whole
		// container, with the dialog centred in it.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 98 is the id by which find locates this dialog again in the activity.
		AdListDialog adListDialog = new AdListDialog(context, width, height, bShowCancel, 98);
		adListDialog.setLayoutParams(lp);
		// The click listener consumes taps on the dimmed area outside the dialog, so they neither
		// reach the views below nor close the dialog.
		adListDialog.setOnClickListener(new NoOpListDialogClickListener());
		
		return adListDialog;
	}
	
	/**
	 * <pre>
	 * {@link AdListDialog}를 Container로 부터 얻어 옵니다.
	 * </pre>
	 * 
	 * @return {@link AdListDialog}
	 */
	public static AdListDialog find(final Activity activity){
		// Looks the dialog up by the fixed id that create assigns; when the lookup gives null, the
		// cast passes null through, which dismiss checks.
		return (AdListDialog)ViewFactory.findViewInActivity(activity, 98);
	}
	
	public static void dismiss(Activity activity) {
		AdListDialog adListDialog = find(activity);
		
		if (adListDialog != null) {
			adListDialog.removeFromParentWithCloseEvent(true, 0);
		}
	}
	
	//-----------------------------------------------------------------------------------
	// Constructor

	AdListDialog(final Context context, final int width, final int height, final boolean bShowCancel, final int viewId) {
		super(context);
		
		// The id must be set so that find, and so dismiss, can locate this view in the activity
		// later.
		setId(viewId);
		
		// Must run before the adapter is made: it sets columnCount and creates the grid (id 9)
		// that getGridView finds on the next line.
		buildLayout(context, width, height, bShowCancel);
		
		// attach adapter for adlist
		adapter = new AdGridAdapter(context, columnCount);
		getGridView().setAdapter(adapter);
	}


	//-----------------------------------------------------------------------------------
	@Override
	public void show(Activity act) {
		// Stored before super.show so that loadItems and openMarket, which both pass this activity
		// on, already have it.
		this.activity = act;
		super.show(act);
	}

	public void setTitle(final String title){
		getTitleView().setText(title);
	}
	
	public void setLeftButtonText(final String title){
		// The left (cancel) button exists only when the dialog was built with bShowCancel true, so
		// the lookup can give null.
		final Button btn = getLeftButton();
		if(btn!=null){
			btn.setText(title);
		}
	}
	
	public void setRightButtonText(final String title){
		final Button btn = getRightButton();
		if(btn!=null){
			btn.setText(title);
		}
	}

	//-----------------------------------------------------------------------------------
	// Overrides

	@Override
	protected void onRemoved() {
		
	}
	
	@Override
	protected void onShown() {
		// Making the overlay focusable in touch mode and requesting focus lets it hold focus
		// instead of the views beneath it; each showing then starts a fresh load.
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
		loadItems();
	}
	
	@Override
	protected void onRemoving() {
		// Stops image loading on removal so the adapter does no more work for a dialog that is
		// going away.
		if (adapter != null) {
			adapter.stopImageLoader();
		}
	}
	
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		AdItem ai = (AdItem)adapter.getItem(position);
		
		// A cell whose item has no positive app id does nothing on click, and closeReason stays
		// unchanged.
		if (ai.getAppId() > 0) {
			this.closeReason = 1;
			openMarket(ai);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses only during a fling; every other state, idle or touch scrolling,
		// resumes it.
		if(scrollState == SCROLL_STATE_FLING){
			if (adapter != null) {
				adapter.stopImageLoader();
			}
		}
		else{
			if (adapter != null) {
				adapter.startImageLoader();
			}
		}
	}

	/**
	 * Empty, but required by OnScrollListener; only the state changes above matter.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	//-----------------------------------------------------------------------------------
	// Layout
	
	private void buildLayout(final Context context, final int width, final int height, final boolean bShowCancel) {
		// get scale screen density
		final float density = AdManager.getInstance(context).getDeviceInfo().density;
		
		// fill background
        setBackgroundColor(0x80505050);
        
        // adactive size
        final int[] sizeValues = computeSizes(height, width, density);
        // The indices follow the order in which computeSizes fills its array; changing one side
        // means changing both.
        final int dialogWidth = sizeValues[0];
        final int dialogHeight = sizeValues[1];
        final int topHeight = sizeValues[2];
        final int bottomHeight = sizeValues[3];
        final int cancelBtnWidth = sizeValues[4];
        final int cancelBtnHeight = sizeValues[5];
        // Set here so that setNumColumns below and the adapter made in the constructor both use
        // the computed count.
        this.columnCount = sizeValues[6];
        
        // root dialog
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        // Centres the sized dialog inside the full-screen overlay.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        RelativeLayout dialogLayout = ViewFactory.createRelativeLayout(context, params, -1);
        

        // top bar
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        // Ids 100 and 101 of the header and footer are the anchors for the grid's BELOW and ABOVE
        // rules further down.
        RelativeLayout topLayout = ViewFactory.createRelativeLayout(context, params, 100);
        AdUtils.setBackground(topLayout, ImageResources.getHeaderFrameDrawable(context, density));
        
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        // Id 1 is what getTitleView looks up, so setTitle depends on it.
        TextView titleView = ViewFactory.createTextView(context, params, 1);
        titleView.setLines(1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF010101);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        
        topLayout.addView(titleView);
        
        // footer
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        RelativeLayout footerLayout = ViewFactory.createRelativeLayout(context, params, 101);
        AdUtils.setBackground(footerLayout, ImageResources.getFooterFrameDrawable(getContext(), density));
        
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        LinearLayout buttonLayout = ViewFactory.createLinearLayout(context, params, -1);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		footerLayout.addView(buttonLayout);
		
		// The two spacers get equal weight, so they split the footer width in half whatever their
		// base width of 10; each half centres one button. Without a cancel button the left half
		// stays empty and the close button stays in the right half.
		android.widget.LinearLayout.LayoutParams space = new android.widget.LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
		space.weight = 1;
		RelativeLayout leftSpaceLayout = ViewFactory.createRelativeLayout(context, space, -1);
		
		buttonLayout.addView(leftSpaceLayout);
		
		space = new android.widget.LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
		space.weight = 1;
		RelativeLayout rightSpaceLayout = ViewFactory.createRelativeLayout(context, space, -1);
		
		buttonLayout.addView(rightSpaceLayout);
		
		if (bShowCancel) {
			params = new RelativeLayout.LayoutParams(cancelBtnWidth, cancelBtnHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			
	        // Id 7 is what getLeftButton looks up.
	        Button cancelBtn = ViewFactory.createButton(context, params, 7);
	        cancelBtn.setPadding(0,0,0,0);
	        cancelBtn.setGravity(Gravity.CENTER);
	        cancelBtn.setTextColor(0xFFFCFCFC);
	        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	        
	        AdUtils.setBackground(cancelBtn, ImageResources.createStateSelector(getContext(), 11, 14));
	        
			// The listener sets closeReason to 2 before it removes the dialog.
			cancelBtn.setOnClickListener(new CancelClickListener(this));
			
			leftSpaceLayout.addView(cancelBtn);
		}
		
		params = new RelativeLayout.LayoutParams(cancelBtnWidth, cancelBtnHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// Id 8 is what getRightButton looks up.
		Button closeBtn = ViewFactory.createButton(context, params, 8);
		closeBtn.setPadding(0,0,0,0);
		closeBtn.setGravity(Gravity.CENTER);
		closeBtn.setTextColor(0xFF030303);
		closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		AdUtils.setBackground(closeBtn, ImageResources.createStateSelector(getContext(), 10, 13));
		
		closeBtn.setOnClickListener(new DialogCloseClickListener(this));
		
		rightSpaceLayout.addView(closeBtn);
		
		// main
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With both rules the grid area fills exactly the space between the header and the footer.
        params.addRule(RelativeLayout.BELOW, 100);
        params.addRule(RelativeLayout.ABOVE, 101);
        
        RelativeLayout gridLayout = ViewFactory.createRelativeLayout(context, params, 102);
        AdUtils.setBackground(gridLayout, ImageResources.getBodyFrameDrawable(getContext(), density));
        
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        // Id 9 is what getGridView looks up; the constructor attaches the adapter to it through
        // that lookup.
        GridView gridView = ViewFactory.createGridView(context, params, 9);
        gridView.setPadding(0, 0, 0, 0);
        gridView.setNumColumns(this.columnCount);
        gridView.setBackgroundColor(Color.WHITE);
        
        gridView.setSelector(getGridViewSelector());
        // 1px spacing lets the grid background show as thin lines between cells.
        // showItems later turns that background grey.
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // The cache colour hint matches the white background used while scrolling.
        gridView.setCacheColorHint(Color.WHITE);
        gridView.setOnScrollListener(this); 
        gridView.setOnItemClickListener(this);
		
        gridLayout.addView(gridView);
		
        //-----------------------------------------------------------------------------------
		// Add All Views
        dialogLayout.addView(topLayout);
        dialogLayout.addView(footerLayout);
        dialogLayout.addView(gridLayout);
        
        this.addView(dialogLayout);
	}
	
	
	//-----------------------------------------------------------------------------------
	// Sizing 
    
    @SuppressWarnings("null")
	private int[] computeSizes(final float screenHeight, final float screenWidth, final float density) {
    	// Columns: landscape
    	// uses the screen's height in dp (over 600 gives 3, else 2); portrait uses its width in dp
    	// (over 600 gives 2, else 1). Adding 0.5 before the int cast rounds to
    	// nearest. At density 3.0 the button width is 120*3-50 = 310 px (50 is raw pixels, not
    	// dp), and the height is 310*0.304 = 94.24, which rounds to 94.
    	final int[] results = new int[20];
    	int columnCount = 1;
    	
		float dialogWidth = 0;
		float dialogHeight = 0;
		float topHeight = 0;
		float bottomHeight = 0;
		float cancelBtnWidth = 0;
		float cancelBtnHeight = 0;

		// Counts as landscape only when the width is strictly greater; a square screen takes the
		// portrait branch. Example at density 3: a 1920x1080 screen is landscape, 1080/3 = 360 dp
		// gives 2 columns, the width is 1920*0.825 = 1584 and the height is 1584*0.667 = 1056.528,
		// which rounds to 1057.
		if (screenWidth > screenHeight) {
			float w = screenHeight / density;
			if (w > 600) {
				columnCount = 3;
			} else {
				columnCount = 2;
			}
			
			dialogWidth = screenWidth * 0.825F;
			dialogHeight = dialogWidth * 0.667F;
			topHeight = 40 * density;
			bottomHeight = 50 * density;
			cancelBtnWidth = (120 * density) - 50;
			cancelBtnHeight = cancelBtnWidth * 0.304F;
		} else {
			float h = screenWidth / density;
			if (h > 600) {
				columnCount = 2;
			} else {
				columnCount = 1;
			}
			
			// Portrait example at density 3: 1080/3 = 360 dp gives 1 column, the width is
			// 1080*0.889 = 960.12, which rounds to 960, and the height is 960.12*1.5 = 1440.18,
			// which rounds to 1440; the height is taken from the unrounded width.
			dialogWidth = screenWidth * 0.889F;
			dialogHeight = dialogWidth * 1.5F;
			topHeight = 40 * density;
			bottomHeight = 50 * density;
			cancelBtnWidth = (120 * density) - 50;
			cancelBtnHeight = cancelBtnWidth * 0.304F;
		}
		
		results[0] = (int)(dialogWidth + 0.5F);
		results[1] = (int)(dialogHeight + 0.5F);
		results[2] = (int)(topHeight + 0.5F);
		results[3] = (int)(bottomHeight + 0.5F);
		results[4] = (int)(cancelBtnWidth + 0.5F);
		results[5] = (int)(cancelBtnHeight + 0.5F);
		results[6] = columnCount;

		return results;
	}
    
	
	//-----------------------------------------------------------------------------------
	// Find view
	
	private GridView getGridView() {
		// Each finder casts the view found by the id given to it in buildLayout; if those ids
		// change, these lookups must change with them.
		return (GridView)findView(9);
	}
	
	private TextView getTitleView() {
		return (TextView)findView(1);
	}
	
	private Button getRightButton() {
		return (Button)findView(8);
	}
	
	private Button getLeftButton() {
		return (Button)findView(7);
	}
	
    private Drawable getGridViewSelector() {
    	// An empty StateListDrawable matches no state, so the grid draws no highlight of its own
    	// for selected or pressed cells.
    	final StateListDrawable result = new StateListDrawable();
		
		return result;
	}
    
    
	
	//-----------------------------------------------------------------------------------
	
	final void showItems() {
		// Runs on the handler's thread after AdLoadThread has stored itemList, so it sees the list
		// that thread wrote before sending its message.
		dismissProgress();
        adapter.setItems(itemList);
        
        getGridView().setBackgroundColor(0xFFD0D0D0);
	}
	
	private void loadItems() {
		find(activity);
		// Each showing starts a new thread, which reads activity; show must therefore have set it
		// first.
		new AdLoadThread(this).start();
	}

	private void openMarket(AdItem item) {
		// The dialog itself is passed along with the activity when the item opens its market page.
		item.gotoMarket(activity, this);
	}
	
}
