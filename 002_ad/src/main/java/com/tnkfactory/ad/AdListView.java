package com.tnkfactory.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;

/**
 * Ad List View
 * 전면, 게시판 등 offerwall 리스트를 출력해 주는 Layout을 구성한다.
 * 
 */
@SuppressLint("ViewConstructor")
public class AdListView extends InterstitialAdView implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener {

	/**
	 * ID of this view
	 * {@link #getId()}
	 */
	public static final int ID = 97;

	// popup 혹은 전면 광고 입장.
	private long popupAppId = 0;

	// 리스트 뷰 헤더
	private AdHeaderView headerView = null;

	// list view 를 위한 광고 아이템 어댑터
	AdItemAdapter adapter = null;

	// screen 가로 크기
	private int screenWidth = 0;
	// screen 세로 크기
	private int screenHeight = 0;

	// 광고 아이템 열 개수
	private int numColumns = 1;
	// 광고 아이템 스타일
	int iconType = 3;
	
	// 커스터마이징 레이아웃에서 필요한 ID 들...
	private int listId = 0;
	private int titleId = 0;
	private int closeId = 0;
	private int emptySignId = 0;

	// 광고 리스트
	AdItemList adItems = null;

	// Activity, Popup 상관 없이 Activity 로 등록되면 Dialog 등을 연다.
	// setPopupAppId 가 등록되면, Popup 발동
	Activity activity = null;

	// 광고 상세보기 구성 (상세화면 기본 / 상세화면 커스터마이징)
	TnkAdDetailLayout detailConfig = null;

	private boolean waitingPermission = false;

	final Handler adListHandler = new AdListLoadedHandler(this);
	final Handler detailHandler = new AdListUpdateHandler(this);
	final Handler errorHandler = new AdListErrorHandler(this);
	
	/**
	 * 광고 생성. 팝업광고 / 전면광고.
	 * @param context - context
	 * @param isPopup - 팝업 여부
	 * @return 광고뷰
	 */
	public static AdListView inflate(Context context, boolean isPopup) {

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		AdListView v = new AdListView(context, isPopup, ID);
		v.setLayoutParams(lp);
		
		// Giving the full-screen view a click listener makes it clickable, so taps on the dimmed
		// backdrop are consumed instead of reaching views beneath.
		v.setOnClickListener(new NoOpClickListener());
		
		// Focus lets the view receive the back key in onKeyDown.
		v.setFocusableInTouchMode(true);
		v.setFocusable(true);
		return v;
	}
	
	/**
	 * Get Tnk Ad List with customized layout.
	 * @param context - A context
	 * @param config - Layout config.
	 * @return Tnk Ad List
	 */
	public static AdListView inflate(Context context, TnkLayout config) {

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		AdListView v;
		// A null config, or a layout id of 0, falls back to the default non-popup layout.
		if (config != null && config.adwall.layout != 0) {
			v = new AdListView(context, config, ID);
		}
		else {
			Logger.e("TnkLayout.layout is not assigned, using default style...");
			v = new AdListView(context, false, ID);
		}
		v.setLayoutParams(lp);
		
		v.setOnClickListener(new NoOpViewClickListener());
		
		v.setFocusableInTouchMode(true);
		v.setFocusable(true);
		return v;
	}
	
	/**
	 * Find current Tnk Ad List View attached to the given activity.
	 * @param activity An activity
	 * @return Tnk Ad List View, if any. Otherwise null.
	 */
	public static AdListView getCurrentView(Activity activity) {
		return (AdListView) ViewFactory.findViewInActivity(activity, ID);
	}

	/**
	 * Remove current Tnk Ad List View from the given activity.
	 * @param activity an activity
	 */
	public static void removeCurrentView(Activity activity) {
		AdListView adList = AdListView.getCurrentView(activity);
		if(adList != null) {
			adList.removeFromParentWithCloseEvent(true, 0);
		}	
	}
	
	/**
	 * Find current Tnk Ad Detail View attached to the given activity.
	 * @param activity An activity
	 * @return Tnk Ad Detail View, if any. Otherwise null.
	 */
	public static AdDetailView getCurrentDetailView(Activity activity) {
		return (AdDetailView) ViewFactory.findViewInActivity(activity, 96);
	}

	/**
	 * Remove current Tnk Ad Detail View from the given activity.
	 * @param activity an activity
	 */
	public static void removeCurrentDetailView(Activity activity) {
		AdDetailView detailView = AdListView.getCurrentDetailView(activity);
		if(detailView != null) {
			detailView.removeFromParent();
		}	
	}
    
    /**
     * 게시판 생성.
     * @param context - context
     * @param isPopup - 팝업 여부
     */
    AdListView(Context context, boolean isPopup, int viewId) {
    	super(context);
    	
    	setId(viewId);
    	
		// buildLayout must run first: it sets listId, which observeListLayout needs, and
		// numColumns, which the adapter needs.
		buildLayout(isPopup);
		observeListLayout();
    
		adapter = new AdItemAdapter(context, numColumns, null);
		adapter.setItemClickListener(this);
		adapter.setItemLongClickListener(this);
		
        ListView listView = getListView();
        listView.setAdapter(adapter);
    }
    
    /**
     * 게시판 생성.
     * @param context - context
     * @param config - 커스터마이징 레이아웃
     */
    AdListView(Context context, TnkLayout config, int viewId) {
    	super(context);
    	
    	setId(viewId);
    	
		// Sets listId and numColumns, which observeListLayout and the adapter rely on.
		// config.adwall must be non-null here.
		buildLayoutFromConfig(context, config);
		observeListLayout();
    
		adapter = new AdItemAdapter(context, numColumns, config.adwall.item);
		adapter.setItemClickListener(this);
		adapter.setItemLongClickListener(this);
		
        ListView listView = getListView();
        listView.setAdapter(adapter);
    }
    
    private void observeListLayout() {
		// 광고 리스트 Layout 완료 시 처리할 리스너 등록
		ListView lv = getListView();
		// A custom layout without a view matching idList yields null here, so the layout listener
		// and the metrics are skipped.
		if (lv == null) return;
		ViewTreeObserver obs = lv.getViewTreeObserver();
		obs.addOnGlobalLayoutListener(new AdListLayoutListener(this));
		
		//표준 디바이더 높이
		AdLayoutMetrics.rowOffset = -lv.getDividerHeight();
		//표준 푸터 뷰 개수
		AdLayoutMetrics.extraRowCount = lv.getFooterViewsCount();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	AdLayoutMetrics.viewWidth = w;
    	AdLayoutMetrics.viewHeight = h;
    }
    
    @Override
    protected void onWindowVisibilityChanged (int visibility) {
        if (visibility == View.VISIBLE) {
        	if (AdHelper.isReloadRequired(getContext())) {
        		loadAdList();
        	}
        	else if (System.currentTimeMillis() - AdHelper.getLastLoadTime(getContext()) > 10000) {
        		loadAdList();
        	}
        	else {
        		updateAdList();
        	}
        }
    }
    
	/**
	 * 광고 뷰가 새로 만들어지지 않을 경우, Popup 을 위한 ID를 새로 등록한다.
	 * @param popupAppId - 새로운 popup app id
	 */
	public void setPopupAppId(long popupAppId) {
		this.popupAppId = popupAppId;
	}

	public void setTitle(String title) {
		TextView tv = getTitleView();
		if (tv != null) tv.setText(title);
	}
	
	/**
	 * 기존 배열을 이용해서 리스트 갱신.
	 * 등록된 광고 리스트가 없을 경우 광고 리스트 로딩.
	 */
	public void updateAdList() {

		// With no list yet, a full load runs instead of a redraw.
		if (adItems == null) {
			loadAdList();
		}
		else {
			adapter.refresh();
			updateEmptyView();
		}

	}

	@Override
	protected void onRemoved() {
	}

	private void updateEmptyView() {
		
		// emptySignId is only set from a custom layout, so the default layout never toggles an
		// empty view.
		if (emptySignId == 0) return; // 빈 화면 표시 뷰가 지정되지 않음
		
		View emptyView = findViewById(emptySignId);
		if (emptyView == null) return;
		
		View listView = findViewById(listId);
		
		// With no items, the empty view is shown and the list is made INVISIBLE, which keeps its
		// layout space.
		if (adapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			if(listView != null) {
				listView.setVisibility(View.INVISIBLE);
			}
		}
		else {
			emptyView.setVisibility(View.INVISIBLE);
			if(listView != null) {
				listView.setVisibility(View.VISIBLE);
			}	
		}
	}
	
	/**
	 * Expects adItems and headerView to be set before the load handler calls this.
	 */
	final void onAdListLoaded() {

		dismissProgress();

		// 광고 리스트 로딩 시각을 기록한다.
		AdHelper.saveLoadTime(context);

		// 광고 리스트를 업데이트한다.
		headerView.setHeaderText(adItems.getHeaderMessage());
		adapter.setItems(adItems);

		// POPUP 광고 타입이면, 바로 해당 아이템 자세한 화면으로 넘긴다.
		if (popupAppId > 0) {
			AdItem item = adItems.findAdItem(popupAppId);
			if (item != null) openItem(item);
			// Reset whether or not the item was found, so later reloads do not open it again.
			popupAppId = 0;
		}
		
		updateEmptyView();

	}

	public void loadAdList(Activity a) {
		if (!checkPhonePermission()) return;
		showProgress(context);
		// A null argument keeps the activity that was set earlier.
		if (a != null) activity = a;
		new AdListLoadThread(this).start();
	}

	/**
	 * 광고 리스트 로딩.
	 */
	public void loadAdList() {
		loadAdList(null);
	}

	/* (non-Javadoc)
	 * @see com.tnkfactory.ad.InterstitialAdView#onShown()
	 */
	@Override
	protected void onShown() {
		// Focus is requested again so the back key reaches onKeyDown.
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
		loadAdList(activity);
	}
	
	@Override
	protected void onRemoving() {
		if (adapter != null) adapter.pause();
	}
	
    /* (non-Javadoc)
     * @see com.tnkfactory.ad.InterstitialAdView#show(android.app.Activity)
     */
    @Override
    public void show(Activity activity) {
    	// A null activity keeps the one set earlier.
    	if (activity != null) this.activity = activity;
    	super.show(activity);
    }
    
	// delegates back key event to detail view if exists.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press first closes a sibling detail view (id 96) if one exists. Keys other than
		// back, or any key while the view has no ViewGroup parent, return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && getParent() != null && getParent() instanceof ViewGroup) {
			AdDetailView adDetail = (AdDetailView) ViewFactory.findViewInView((ViewGroup) getParent(), 96);
			if (adDetail != null) {
				adDetail.removeFromParent();
				return true;
			}
			else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return false;
		}
	}
	
	// 광고 아이템 클릭 이벤트 - 1. item id 를 얻어서 2. item 정보를 얻고 3. 광고를 실행한다.
	@Override
	public void onClick(View convertView) {

		// Each item view's tag must be an Integer position. A missing tag fails on unboxing.
		int position = (Integer) convertView.getTag();

		AdItem item = (AdItem) adapter.getItem(position);

		if (item == null) return;

		// no-op item
		if (item.getAppId() != 0) {
			onItemClicked(item);
		}

	}

	// 리스트 롱 클릭 이벤트 - 1. item id 를 얻어서 2. item 정보를 얻고 3. 선택 대화상자를 출력한다.
	@Override
	public boolean onLongClick(View convertView) {

		int position = (Integer) convertView.getTag();

		AdItem item = (AdItem) adapter.getItem(position);

		if (item == null) return false;
		// App id 0 is skipped here too. Returning false leaves the long click unconsumed.
		if (item.getAppId() != 0) {
			String message = new MessageFormat(AdStrings.getInstance().hideAdQuestion).format(new Object[] { item.getTitle() });
			AlertDialog.Builder builder = new AlertDialog.Builder(convertView.getContext());
			builder.setMessage(message);
			builder.setPositiveButton(AdStrings.getInstance().hideLabel, (new DeleteAdClickListener(this)).bindArgs(convertView.getContext(), item.getAppId()));
			builder.setNeutralButton(AdStrings.getInstance().showAllLabel, (new RetryClickListener(this)).bindContext(convertView.getContext()));
			builder.setNegativeButton(AdStrings.getInstance().cancelLabel, new AdListNoOpDialogListener(this));
			builder.show();
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 숨긴 광고를 다시 보일지 묻는 대화상자를 표시한다.
	 * @param convertView - 대화상자의 context 를 제공하는 뷰
	 * @return 항상 true
	 */
	boolean showHiddenAdsDialog(View convertView) {
		String message = AdStrings.getInstance().showHiddenAdsQuestion;
		AlertDialog.Builder builder = new AlertDialog.Builder(convertView.getContext());
		builder.setMessage(message);
		builder.setPositiveButton(AdStrings.getInstance().okLabel, (new ReloadClickListener(this)).bindContext(convertView.getContext()));
		builder.setNegativeButton(AdStrings.getInstance().cancelLabel, new IgnoreClickListener(this));
		builder.show();
		return true;
	}
	
	// 스크롤 발생
	@Override
	public void onScrollStateChanged(AbsListView lv, int scrollState) {

		// Item work in the adapter is paused during a fling and resumed when the list is idle or
		// touch-scrolling.
		if (scrollState == SCROLL_STATE_FLING) {
			if (adapter != null) adapter.pause();
		}
		else {
			if (adapter != null) adapter.resume();
		}

	}

	// 스크롤 발생
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	// 기본 레이아웃 구성
	private void buildLayout(boolean isPopup) {

		float density = AdConfigManager.getInstance(context).getSettings().density;
		boolean isTablet = AdConfigManager.getInstance(context).getSettings().isTablet;
		iconType = TnkStyle.AdWall.iconType;

		// 현재 스크린 정보를 구한다.
		int[] metrics = AdUtils.getScreenMetrics(context);
		screenWidth = metrics[0];
		screenHeight = metrics[1];
		
		// ARGB 0x80000000 is half-transparent black behind the centered frame.
		setBackgroundColor(0x80000000);

		// lots of finger calc
		int[] sizes = computeLayoutSizes(screenHeight, screenWidth, density, isPopup, isTablet);
		int width = sizes[0];
		int height = sizes[1];
		int headerHeight = sizes[2];
		int footerHeight = sizes[3];
		int btnSize = sizes[4];
		numColumns = sizes[5];

		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height); // width, height
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout mainView = new RelativeLayout(context);
		mainView.setLayoutParams(rlp);
		
		int lastBaseId = 100;

		// header 지정.
		// 상단 title 및 닫기 버튼 영역
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout headerFrame = ViewFactory.createRelativeLayout(context, rlp, 100);
		if (!TnkStyle.AdWall.Header.applyBackground(headerFrame)) {
			if (isPopup) {
				AdUtils.setBackground(headerFrame, ImageResources.getHeaderFrameDrawable(getContext(), density));
			}
			else {
				AdUtils.setBackground(headerFrame, ImageResources.getWallHeaderDrawable(getContext()));
			}
		}

		// title text
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView titleView = ViewFactory.createTextView(context, rlp, 1);
		titleView.setLines(1);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(AdStrings.getInstance().freePointsTitle);
		titleView.setOnLongClickListener(new AdListLongClickListener(this));
		TnkStyle.AdWall.Header.applyTextStyle(titleView);
		headerFrame.addView(titleView);

		if(TnkStyle.AdWall.showCloseButton) {
			//placeholder view
			rlp = new RelativeLayout.LayoutParams(btnSize, LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			RelativeLayout closeFrame = new RelativeLayout(context);
			closeFrame.setLayoutParams(rlp);
			headerFrame.addView(closeFrame);
			
			// close button
			rlp = new RelativeLayout.LayoutParams((int) (btnSize * 0.6), (int) (btnSize * 0.6));
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button close = ViewFactory.createButton(context, rlp, 8);
			if (!TnkStyle.AdWall.CloseButton.applyBackground(close)) {
				AdUtils.setBackground(close, createStateDrawable(AdImages.closeNormal, AdImages.closePressed));
			}
			close.setOnClickListener(new AdListCloseClickListener(this));
			closeFrame.addView(close);
		}
		
		mainView.addView(headerFrame);

		// footer 지정
		if (isPopup) {
			rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout footerFrame = ViewFactory.createRelativeLayout(context, rlp, 101);
			if (!TnkStyle.AdWall.Footer.applyBackground(footerFrame)) {
				AdUtils.setBackground(footerFrame, ImageResources.getFooterFrameDrawable(getContext(), density));
			}

			// footer 내용 영역
			rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout footer = new RelativeLayout(context);
			footer.setLayoutParams(rlp);
			footerFrame.addView(footer);

			if (TnkStyle.AdWall.showFooter) {
				rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
				rlp.leftMargin = (int) (5 * density);
				rlp.rightMargin = (int) (5 * density);
				AdFooterItemView footerView = new AdFooterItemView(context);
				setFooterViewOnClickListeners(footerView);
				footerView.setLayoutParams(rlp);
				footerView.setBackgroundColor(0x00FFFFFF);
				footer.addView(footerView);
			}
			mainView.addView(footerFrame);
		}

		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Ids 100, 101 and 102 are the header frame, footer frame and list body. The list is
		// placed above 101 only in popup mode, because the footer frame is created only there.
		rlp.addRule(RelativeLayout.BELOW, lastBaseId);
		if(isPopup) {
			rlp.addRule(RelativeLayout.ABOVE, lastBaseId + 1);
		}
		else {
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		
		int listBodyId = lastBaseId + 2;
		
		RelativeLayout listFrame = ViewFactory.createRelativeLayout(context, rlp, listBodyId);
		if (!TnkStyle.AdWall.applyBackground(listFrame)) {
			if (isPopup) {
				AdUtils.setBackground(listFrame, ImageResources.getBodyFrameDrawable(getContext(), density));
			}
			else {
				AdUtils.setBackground(listFrame, new ColorDrawable(Color.WHITE));
			}
		}

		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ListView listView = ViewFactory.createListView(context, rlp, 9);
		listView.setPadding(0, 0, 0, 0);
		listView.setCacheColorHint(TnkStyle.AdWall.backgroundColor);
		listView.setDivider(new ColorDrawable(TnkStyle.AdWall.dividerColor));
		listView.setDividerHeight(TnkStyle.AdWall.dividerHeight);
		listView.setOnScrollListener(this);
		listView.setBackgroundColor(TnkStyle.AdWall.Item.backgroundColor);
		listFrame.addView(listView);

		mainView.addView(listFrame);
		addView(mainView);

		headerView = AdHeaderView.create(context, null);
		// Headers and footers are added before the constructor calls setAdapter. Older ListView
		// versions reject addHeaderView after an adapter is set.
		listView.addHeaderView(headerView);
		
		if (!isPopup) {
			AdFooterItemView footerView = AdFooterItemView.create(context, null);
			setFooterViewOnClickListeners(footerView);
			if (TnkStyle.AdWall.backgroundColor != 0) {
				footerView.setBackgroundColor(TnkStyle.AdWall.backgroundColor);
			}
			listView.addFooterView(footerView);
		}

		// These must match the ids given to createListView (9), createTextView (1) and
		// createButton (8). getListView, getTitleView and getCloseButton look views up by these
		// fields.
		listId = 9;
		titleId = 1;
		closeId = 8;
	}
	
	private void buildLayoutFromConfig(Context context, TnkLayout config) {
		iconType = config.adwall.iconType;
		emptySignId = config.adwall.idEmptySign;

		int[] metrics = AdUtils.getScreenMetrics(context);
		screenWidth = metrics[0];
		screenHeight = metrics[1];
		int orientation = metrics[2];
		
		boolean isTablet = AdUtils.isTablet(context);
		if (isTablet) {
			// Any orientation other than portrait uses the landscape column counts.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				numColumns = config.adwall.numColumnsPortraitTablet;
			}
			else {
				numColumns = config.adwall.numColumnsLandscapeTablet;
			}
		}
		else {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				numColumns = config.adwall.numColumnsPortrait;
			}
			else {
				numColumns = config.adwall.numColumnsLandscape;
			}
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no root, so the layout params are assigned by hand.
		View layout = inflater.inflate(config.adwall.layout, null);
		layout.setLayoutParams(params);
		addView(layout);
		
		listId = config.adwall.idList;
		titleId = config.adwall.idTitle;
		closeId = config.adwall.idClose;
		
		TextView titleView = getTitleView();
		if (titleView != null) {
			titleView.setText(AdStrings.getInstance().freePointsTitle);
			titleView.setOnLongClickListener(new AdListItemLongClickListener(this));
		}

		Button close = getCloseButton();
		if (close != null) {
			close.setOnClickListener(new AdListDismissClickListener(this));
		}
		
		headerView = AdHeaderView.create(context, config.adwall.header);
		ListView listView = getListView();
		if (listView != null) {
			// The header must be added before setAdapter in the constructor, as in the default
			// layout.
			listView.addHeaderView(headerView);
			if (config.adwall.showFooter) {
				AdFooterItemView footerView = AdFooterItemView.create(context, config.adwall.footer);
				setFooterViewOnClickListeners(footerView);
				listView.addFooterView(footerView);
			}
		}
		
		detailConfig = config.adwall.detail;
	}
	
	// 푸터 버튼 리스너 설정
	private void setFooterViewOnClickListeners(AdFooterItemView footerView) {
		footerView.setHelpdeskListener(new HelpdeskClickListener(this));
		footerView.setPrivacyListener(new PrivacyClickListener(this));
		footerView.setContactListener(new ContactClickListener(this));
	}
	
	final void showSupportInfo() {
		String deviceId = AdUtils.getDeviceId(context);
		showInfoDialog(AdStrings.getInstance().pointInquiryLabel, deviceId);
	}
	
	final void onEmptyAction() {
	}

	final void sendSupportEmail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "help@company.example", null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void showInfoDialog(String title, String pageText) {
		AdOverlay web = AdOverlay.createOverlay(this, false);
		if (getParent() != null && getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			parent.addView(web);
			
			web.setFocusableInTouchMode(true);
			web.setFocusable(true);
			web.requestFocus();
			
			web.setTitle(title);
			web.setBottomText(AdStrings.getInstance().poweredByPrefix + "6.36" + AdConstants.buildType);
			
			// the text is the page itself, not an address to load
			web.getWebView().loadData(pageText, "text/plain", null);
		}
	}
	
	private int[] computeLayoutSizes(float screenH, float screenW, float density, boolean isPopup, boolean isTablet) {

		// Only indices 0 to 5 are filled: width, height, header height, footer height, close
		// button size and column count.
		int result[] = new int[20];
		int numColumns = 1;

		// Column count: a landscape tablet gets 3, a landscape phone 2, a portrait tablet 2 and a
		// portrait phone 1. A square screen counts as portrait.
		if (screenW > screenH) // 가로 화면
		{
			if (isTablet) // 태블릿
			{
				numColumns = 3;

			}
			else {
				numColumns = 2;
			}
		}
		else {

			if (isTablet) // 태블릿
			{
				numColumns = 2;
			}
			else {
				numColumns = 1;
			}
		}

		if (!isPopup) {

			// 프레임 전체가 화면 다 채움.
			result[0] = LayoutParams.MATCH_PARENT; // width
			result[1] = LayoutParams.MATCH_PARENT; // height
			result[2] = (int) (TnkStyle.AdWall.Header.height * density); // title height
			// Full-screen mode builds no footer frame, so this value is not read.
			result[3] = 40; // footer size (not using)
			// The close button area is 90% of the header height.
			result[4] = (int) (result[2] * 0.9);	// close button size
			result[5] = numColumns;
		}
		else {

			float adFrameWidth = 0;
			float adFrameHeight = 0;
			float headerHeight = 0;
			float footerHeight = 0;
			float buttonSize = 0;

			// 폭이 넓을 경우
			if (screenW > screenH) {
				// 태블릿이면.
				if (isTablet) {
					// For example, a landscape phone 1920 px wide gets a frame 1584 px wide; 1584
					// × 0.667 = 1056.53, which rounds to 1057 px high.
					adFrameWidth = screenW * 0.895f;
					adFrameHeight = adFrameWidth * 0.647f;
				}
				else {
					adFrameWidth = screenW * 0.825f;
					adFrameHeight = adFrameWidth * 0.667f;
				}

				headerHeight = TnkStyle.AdWall.Header.height * density;
				footerHeight = TnkStyle.AdWall.Footer.height * density;
				// At density 3 this is 99 + 5 = 104 px. At density 2 it is 66 px. At density 1.5
				// it is 49.5 − 2.5 = 47 px.
				buttonSize = (33 * density + (density - 2) * 5);

			}
			else {
				// 폭이 넓지 않을 경우
				if (isTablet) {
					adFrameWidth = screenW * 0.909f;
					adFrameHeight = adFrameWidth * 1.4f;
				}
				else {
					// For example, a portrait phone 1080 px wide gives 1024.92 → 1025 px wide and
					// 1537.38 → 1537 px high.
					adFrameWidth = screenW * 0.949f;
					adFrameHeight = adFrameWidth * 1.5f;
				}

				headerHeight = TnkStyle.AdWall.Header.height * density;
				footerHeight = TnkStyle.AdWall.Footer.height * density;

				buttonSize = (33 * density + (density - 2) * 5);
			}

			// 태블릿, 스마트폰 구분/폭 구분 비율을 구성한다...
			result[0] = (int) (adFrameWidth + 0.5f); // adframe width
			result[1] = (int) (adFrameHeight + 0.5f); // adframe height
			result[2] = (int) (headerHeight + 0.5f); // header height
			result[3] = (int) (footerHeight + 0.5f); // footer height
			result[4] = (int) (buttonSize + 0.5f); // button size
			result[5] = numColumns;
		}

		return result;
	}
	
	final ListView getListView() {
		return (ListView)findViewById(listId);
	}
	
	private TextView getTitleView() {
		return (TextView)findViewById(titleId);
	}

	public Button getCloseButton() {
		return (Button)findViewById(closeId);
	}
	
	private Drawable createStateDrawable(byte[] normal, byte[] pressed) {
		StateListDrawable d = new StateListDrawable();
		// The pressed state is added first, because StateListDrawable uses the first matching
		// entry and the empty state set matches everything.
		d.addState(new int[] { android.R.attr.state_pressed }, ImageResources.decodeDrawable(this.getContext(), pressed));
		d.addState(new int[] {}, ImageResources.decodeDrawable(this.getContext(), normal));
		return d;
	}

	// action - onItemClick
	private void onItemClicked(AdItem item) {
		// A joined and already installed item asks for confirmation. Every other case opens the
		// item's detail.
		if (item.hasJoinedForInstall(context)) {
			if (!item.isInstalled(context)) {
				openItem(item);
			}
			else {
				confirmInstall(item);
			}
		}
		else {
			openItem(item);
		}
	}

	// 광고 로딩 실패 처리
	void onLoadError(Message msg) {

		dismissProgress();

		AdItem item = null;
		// Error data is optional. A toast appears only when an error message exists, and the
		// adapter is refreshed regardless.
		if (msg.getData() != null) item = (AdItem) msg.getData().getParcelable("aditem");

		if (item != null) {
			String errorMessage = item.getErrorMessage();
			if (errorMessage != null) Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}

		adapter.refresh();
		
	}

	// 광고 아이템 옵션 확인 화면
	private void confirmInstall(AdItem item) {
		AdUtils.showConfirm(context, "", AdStrings.getInstance().runForInstallCheckMessage, AdStrings.getInstance().okLabel,
				new AdListInstallDialogListener(this, item), AdStrings.getInstance().cancelLabel,
				new AdListNoOpDialogListener(this));
	}
	
	final void startItemTask(AdItem item) {
		new AdItemRewardThread(this, item).start();
	}
	
	void onDetailLoaded(Message msg) {
		dismissProgress();
		// A detail message must carry an "aditem" parcelable. showDetailView reads its error
		// message without a null check.
		AdItem itemDetail = (AdItem) msg.getData().getParcelable("aditem");
		showDetailView(itemDetail);
	}

	// 광고 아이템 오픈 - 서버에 아이템 상세 정보 요청.
	private void openItem(AdItem item) {

		showProgress(context);
		new AdItemInfoThread(this, item).start();
	}

	// 광고 상세 화면 표시. 오류가 있으면 메시지를 보여주고 리스트를 갱신한다.
	private void showDetailView(AdItem item) {
		String errorMessage = item.getErrorMessage();
		if (errorMessage != null) {
			AdUtils.showMessage(context, errorMessage);
			adapter.refresh();
			return;
		}

		AdDetailView adView = AdDetailView.create(context, item, screenWidth, screenHeight, detailConfig);
		adView.setListView(this);
		
		// Placement order: the container view, then the activity's content, then this view's
		// parent. If none applies, the detail view is created but not attached.
		if (getContainerView() != null) {
			getContainerView().addView(adView);
		}
		else if (activity != null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			activity.addContentView(adView, params);
		}
		else if (getParent() != null && getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			parent.addView(adView);
		}

		adView.setFocusableInTouchMode(true);
		adView.setFocusable(true);
		adView.requestFocus();

	}
	
	private boolean checkPhonePermission() {
		// Cleared on every check so a request left pending from an earlier call does not trigger a
		// reload later.
		waitingPermission = false;
		if (context != null) {
			try {
				// The runtime permission request happens only when buildType is "u" and the device
				// runs API 23 or later. Returning false stops loadAdList before the progress
				// indicator is shown, and onWindowFocusChanged resumes loading once the user
				// answers.
				if ("u".equals(AdConstants.buildType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// 권한체크 지원하는 버전 인 경우만 실행
					if (!AdUtils.hasPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
						// 권한 없음? 권한 요청
						if (context instanceof Activity) {
							// Set before the request so that regaining window focus after the
							// system prompt triggers the permission re-check. It is only set when
							// the context is an Activity, which is what makes the cast in
							// onWindowFocusChanged hold.
							waitingPermission = true;
							AdUtils.requestPermission((Activity) context, Manifest.permission.READ_PHONE_STATE, 0);
							return false;
						}
					}
				}
			}
			catch (NoClassDefFoundError ncd) {
				Logger.e(ncd.toString());
				waitingPermission = false;
				return true;
			}
			
		}
		return true;
	}
	
	/* 권한 요청 후 사용자가 현재 화면으로 돌아와 포커스를 얻었을 때 권한 허용 여부를 확인한다.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && waitingPermission) {
			// Cleared first so that later focus changes do not reload the list or show the denial
			// dialog a second time.
			waitingPermission = false;
			try {
				// 권한이 허용되었는지 확인한다.
				if (AdUtils.hasPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
					// 권한 허용됨: 설정 갱신 후 리스트 로딩
					AdConfigManager.getInstance(context.getApplicationContext()).refresh(context.getApplicationContext());
					// The cast holds because waitingPermission is only set when the context is an
					// Activity.
					loadAdList((Activity) context);
				}
				else {
					// 권한 거부됨
					AdUtils.showConfirm(context, null, AdStrings.getInstance().permissionRequiredMessage, null, new AdListSettingsDialogListener(this), null, new AdListCancelDialogListener(this));
				}
			}
			catch (NoClassDefFoundError ncd) {
				Logger.e(ncd.toString());
			}
		}
	}
}
