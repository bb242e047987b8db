/*
 * Holds one native ad and runs its lifecycle from request through display to click. prepareAd
 * moves the item from STATE_NOT_LOADED to STATE_REQUESTING and hands the shared callback to the
 * AdSession. fillFrom copies the returned fields and checks that the images the style needs are
 * present. attachLayout binds the ad to a ViewGroup. If the ad is loaded and the view is visible,
 * it fires the impression at once; otherwise it watches layout changes until notifyShown runs.
 * onClick then sends the user to install handling, the market, or a click URL, and detachLayout
 * returns the item to a state where it can be requested again.
 */
package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.WeakHashMap;

/**
 * 합성형 광고를 위한 데이터 클래스입니다.
 * 합성형 광고 데이터에 대한 주요한 정보를 담고 있습니다.
 * 
 */
public class NativeAdItem extends ImageAdItem implements View.OnClickListener {

	/**
	 * Maps each host view to the item currently attached to it, so one view never drives two ads.
	 * Its weak keys let a discarded view be collected without an explicit detach.
	 */
	private static final WeakHashMap attachedItems = new WeakHashMap(); 
	
	/**
	 * 광고 종류 : 이미지 없는 광고 타입입니다.
	 */
	public static final int STYLE_TEXT_ONLY = 0;
	
	/**
	 * 광고 종류 : 세로형 배너 이미지 타입입니다.
	 */
	public static final int STYLE_PORTRAIT = 1;
	
	/**
	 * 광고 종류 : 가로형 배너 이미지 타입입니다.
	 */
	public static final int STYLE_LANDSCAPE = 2;
	
	/**
	 * 광고 종류 : 정사각형 배너 이미지 타입입니다.
	 */
	public static final int STYLE_SQUARE = 3;
	
	/**
	 * 광고 종류 : 텍스트와 아이콘 이미지 타입입니다.
	 */
	public static final int STYLE_ICON = 4;
	
	/**
	 * 광고 종류 : 가로형 배너 타입입니다.
	 */
	public static final int STYLE_BANNER_LANDSCAPE = 9;
		
	/**
	 * 광고 배너 크기 : 대형
	 */
	public static final int SIZE_LARGE = 0;
	
	/**
	 * 광고 배너 크기 : 중형
	 */
	public static final int SIZE_MIDDLE = 8;
	
	/**
	 * 광고 배너 크기 : 소형
	 */
	public static final int SIZE_SMALL = 16;
	
	/**
	 * 광고 배너 크기 : 초소형
	 */
	public static final int SIZE_TINY = 24;
	
	/**
	 * 상태 : 광고 데이터를 가져오지 않은 상태입니다.
	 */
	public static final int STATE_NOT_LOADED = 0;
	
	/**
	 * 상태 : 서버로부터 광고 데이터를 가져오고 있는 상태입니다.
	 */
	public static final int STATE_REQUESTING = 1;
	
	/**
	 * 상태 : 광고 데이터를 가져온 상태입니다.
	 */
	public static final int STATE_LOADED = 2;	
	

	///////////////////////////////////////////////////////////////////////////////////////////
	
	int loadState = STATE_NOT_LOADED;	// 네이티브 광고 객체의 상태
	
	/**
	 * Read as bit flags in fillFrom: bit 4 requires an icon image and bits 1–2 require a cover
	 * image. For example, STYLE_BANNER_LANDSCAPE (9) gives 9 & 4 = 0 and 9 & 3 = 1, so it needs
	 * only the cover.
	 */
	private int style = STYLE_ICON;			// 네이티브 타입
	
	private Bitmap iconImage = null;	// 아이콘 이미지
	private String iconUrl = null;		// 아이콘 이미지 URL
	
	private Bitmap coverImage = null;	// 광고 이미지 또는 커버 이미지
	
	/**
	 * Set when the ad is shown at attach time and compared with clickDelay in onClick. While it is
	 * still 0, the elapsed time is huge, so the delay never blocks a click.
	 */
	long shownTimeMillis = 0;		// 표시된 시점
	
	Context context = null;				// 생성을 요청한 컨텍스트.
	NativeAdListener listener = null;	// 이벤트 리스너
	AdSession requester = null;			// 광고 가져오기 요청자

	ViewGroup attachedLayout = null;	// 붙어 있는 뷰 그룹
	private View clickView = null;		// 클릭 가능한 뷰
	private NativeAdLayoutListener layoutListener = null;	// 부모 레이아웃 변화 이벤트 리스너
	
	/**
	 * Once true, notifyShown and watchLayoutChanges return at once, and nothing in this class sets
	 * it back to false, so the impression runs at most once per item.
	 */
	boolean shown = false;			// 화면에 보여진 상태인가?	
	
	/**
	 * One callback instance is created per item and passed to every async request this item makes.
	 */
	private final ServiceCallback callback = new NativeAdLoadCallback(this);
	
	/**
	 * Non-null only between ensureProgressDialog and dismissProgressDialog, which keeps a second
	 * click from stacking a second dialog.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * 새 광고 객체를 생성합니다. prepareAd 메소드를 호출하여 광고를 요청할 수 있습니다.
	 * @param context 생성을 요청한 컨텍스트 객체를 전달합니다.
	 * @param logicName 논리적 광고 이름을 전달합니다.
	 * @param style 광고 종류를 전달합니다.
	 * @param listener 표시할 광고에 대한 이벤트를 받을 리스너를 전달합니다.
	 */
	public NativeAdItem(Context context, String logicName, int style, NativeAdListener listener) {
		
		adForm = 2;
		loadState = STATE_NOT_LOADED;
		this.context = context;
		this.logicName = logicName;
		this.style = style;
		this.listener = listener;
		// The session comes from the AdManager singleton for this context, so items created this
		// way share one requester.
		requester = AdManager.getInstance(context).getAdSession();
	}
	
	/**
	 * 새 광고 객체를 생성합니다. prepareAd 메소드를 호출하여 광고를 요청할 수 있습니다.
	 * @param context 생성을 요청한 컨텍스트 객체를 전달합니다.
	 * @param style 광고 종류를 전달합니다.
	 * @param listener 표시할 광고에 대한 이벤트를 받을 리스너를 전달합니다.
	 */
	public NativeAdItem(Context context, int style, NativeAdListener listener) {
		
		this(context, null, style, listener);
	}
	
	/**
	 * 내부용 생성자
	 * @param context 생성자 컨텍스트
	 * @param vo vo
	 * @param listener listener
	 * @param session session
	 */
	NativeAdItem(Context context, int style, ValueObject vo, NativeAdListener listener, AdSession session) {
		
		// Set before fillFrom, which checks the images this style needs.
		this.style = style;
		// An empty or missing row leaves the item unloaded. A non-empty row always yields
		// STATE_LOADED, even when fillFrom has set retCode to -1 or -2.
		if (vo == null || vo.size() == 0) {
			loadState = STATE_NOT_LOADED;
		} else {
			fillFrom(vo);
			this.loadState = STATE_LOADED;
		}
		
		this.adForm = 2;
		this.context = context;
		this.listener = listener;
		this.requester = session;
	}
	
	/**
	 * 광고 객체에 리스너를 지정합니다.
	 * @param listener 리스너를 전달합니다.
	 */
	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 네이티브 광고 객체가 새 광고를 가져오도록 요청합니다.
	 * 광고를 가져온 후 attachLayout 메소드로 표시할 수 있습니다.
	 */
	public void prepareAd() {
		
		// A null logicName falls back to the fixed default name, so the constructors that omit a
		// name still produce a valid request.
		if (logicName == null) {
			prepareAd("__tnk_cpc__");
		} else {
			prepareAd(logicName);
		}
	}
	
	/**
	 * 네이티브 광고 객체가 새 광고를 가져오도록 요청합니다.
	 * 광고를 가져온 후 attachLayout 메소드로 표시할 수 있습니다.
	 * @param logicName 논리적 광고 이름.
	 */
	public void prepareAd(String logicName) {
		
		// Both STATE_REQUESTING and STATE_LOADED are rejected, so a loaded item must go through
		// detachLayout before it can request again.
		if ( loadState != STATE_NOT_LOADED) {
			Logger.e("NativeAdItem : Ad already requested.");
			return;
		}
		
		// When the interval check fails, the state stays STATE_NOT_LOADED, so the caller may retry
		// later after receiving onFailure(-4).
		if (!AdHelper.checkRequestInterval(context, logicName)) {
			Logger.d("NativeAdItem prepareAd() : interval check and canceled.");
			if ( listener != null ) {
				listener.onFailure(-4);
			}
			return;
		}
		
		// The state is set before the async call, so a second prepareAd made while the request is
		// in flight hits the guard above.
		loadState = STATE_REQUESTING;
		this.logicName = logicName;
		
		stopWatchingLayout();
		requester.requestNativeAdAsync(context, logicName, style, callback);		
	}

	/**
	 * 내부 메소드. 광고 데이터를 채웁니다.
	 * @param vo
	 */
	@Override
	void fillFrom(ValueObject vo) {
		// The parent fills adType first, and the checks below depend on it.
		super.fillFrom(vo);
		
		// 아이콘 이미지
		this.iconImage = (Bitmap) vo.get("icon_img");
		this.iconUrl = vo.getString("icon_url");
		
		// 커버 이미지
		this.coverImage = (Bitmap) vo.get("fad_img");
		
		// Only adType 1 or 2 is accepted (retCode -1 otherwise). For those types, a missing
		// required image gives retCode -2; the icon check runs before the cover check.
		if (adType != 1 && adType != 2) {
			this.retCode = -1;
		} else {
			if ((style & 4) != 0 && iconImage == null) {
				this.retCode = -2;
			} else if ((style & 3) != 0 && coverImage == null) {
				this.retCode = -2;
			}
		}
		
		// If the row has no delay value, the current clickDelay is kept.
		this.clickDelay = vo.getInt("ntv_clck_dly", clickDelay);
	}

	/**
	 * 광고를 표시할 뷰 그룹을 지정합니다. 뷰 그룹을 클릭하면 광고가 처리됩니다.
	 * @param view ViewGroup 타입의 뷰를 전달합니다.
	 */
	public void attachLayout(ViewGroup view) {
		
		this.attachLayout(view, null);
	}

	/**
	 * 광고를 표시할 뷰 그룹을 지정합니다. clickView를 클릭했을 때 광고가 처리됩니다. clickView 를 null 로 주면 전체 view 를 클릭했을 때 처리됩니다.
	 * @param view ViewGroup 타입의 뷰를 전달합니다.
	 * @param clickView 클릭 이벤트를 처리할 뷰를 전달합니다.
	 */
	public void attachLayout(ViewGroup view, View clickView) {
		
		if (view == null) return;
		
		// If a different item already owns this view, that item is detached first so it drops its
		// click listener and layout watcher.
		NativeAdItem attachedAd = (NativeAdItem) attachedItems.get(view);
		if (attachedAd != null) {
			if (attachedAd == this) {
				Log.d("tnkad", "attachLayout() already attached to the same view..");
				return;
			} else {
				attachedAd.detachView();
			}
		}
		
		// This call also releases whatever view this item held before, so an item is attached to
		// at most one view.
		detachView();
		attachedItems.put(view, this);
		
		attachedLayout = view;
		// When clickView is null, the whole layout becomes the click target.
		this.clickView = (clickView != null) ? clickView : view;
		this.clickView.setOnClickListener(this);
		
		if (attachedLayout.isShown())
			Log.d("tnkad", "attachLayout() isShown..");
		
		// 광고 데이터를 가져온 상태면, 바로 화면 표시를 시도한다.
		if (loadState == STATE_LOADED) {
			// An unloaded item does nothing here; only a loaded one either records the show time
			// and fires the impression, or starts watching for the view to become visible.
			if (attachedLayout.isShown()) {
				shownTimeMillis = System.currentTimeMillis();
				notifyShown();
			} else {
				watchLayoutChanges();
			}
		}
	}
	
	/**
	 * 내부 메소드. 붙어있는 뷰 그룹을 떼어냅니다.
	 */
	private void detachView() {
		
		// This must run before attachedLayout is cleared, because stopWatchingLayout needs the
		// layout to remove its listener.
		stopWatchingLayout();
		
		if (attachedLayout != null) {
			attachedItems.remove(attachedLayout);
		}
		if (clickView != null) {
			clickView.setOnClickListener(null);
		}
		
		attachedLayout = null;
		clickView = null;
	}
	
	/**
	 * 붙어있는 뷰 그룹을 떼어내고, 다른 광고를 요청할 수 있는 상태로 만듭니다.
	 */
	public void detachLayout() {
		detachView();
		// Resetting the state lets prepareAd run again. The cached data remains, but the getters
		// return null or 0 until the item is loaded again.
		loadState = STATE_NOT_LOADED;
	}
	
	public ViewGroup getAttachedLayout() {
		return attachedLayout;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (loadState != STATE_LOADED) {
			Logger.e("NativeAdItem : ad not loaded.");
			return;
		}
		
		if (attachedLayout == null) {
			Logger.e("NativeAdItem : ad not attached.");
			return;
		}
		
		// Clicks that come sooner than clickDelay after the show are dropped without notifying the
		// listener. For example, with clickDelay 1000 a click 400 ms after the show is ignored.
		if ( (System.currentTimeMillis() - shownTimeMillis) < clickDelay ) {
			return;
		}
		
		if (adType == 1) {	// 앱 설치
			
			handleAppClick();
		} else if (adType == 2) { // 마켓 설치
			
			openMarket();
		} else {
			// A click URL that begins with "empty" is treated as having no destination.
			if (clickUrl != null && clickUrl.startsWith("empty") == false) {
				
				try {
					// A failed startActivity is only logged, so the listener below is still told
					// about the click.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
					context.startActivity(intent);
				} catch(Exception e) {
					Logger.e("error while moving on click url : "+clickUrl+", exception = "+e.toString());
				}
			}
		}

		// The listener is reached only when the item is loaded, attached and past the click delay.
		if (listener != null)
			listener.onClick();
	}
	
	/**
	 * 해당 광고를 표시하는 네이티브 광고 타입을 알아냅니다.
	 * @return 네이티브 광고 타입을 정수로 표시합니다.
	 */
	public int getStyle() {
		return style;
	}
	
	/**
	 * 해당 광고의 상태를 알아냅니다.
	 * @return 상태를 정수로 표시합니다.
	 */
	public int getState() {
		return loadState;
	}
	
	/**
	 * 해당 광고를 요청할 때 사용한 논리적 위치 이름을 알 수 있습니다.
	 * @return 요청할 때 사용된 논리적 위치 이름을 반환합니다.
	 */
	public String getLogicName() {
		// This returns null only before a request; during STATE_REQUESTING the name set by
		// prepareAd is already returned.
		if ( loadState == STATE_NOT_LOADED ) return null;
		
		return logicName;
	}
	
	/**
	 * 해당 광고의 appId 를 알아냅니다.
	 * @return appId 를 long 타입으로 표시합니다.
	 */
	@Override
	public long getAppId() {
		// This getter and those below return 0, -1 or null unless the item is in STATE_LOADED.
		if ( loadState != STATE_LOADED ) return 0;
		
		return appId;
	}
	
	/**
	 * 해당 광고의 아이콘 이미지 URL 을 알아냅니다.
	 * @return 아이콘 이미지 URL 을 반환합니다.
	 */
	public String getIconUrl() {
		if ( loadState != STATE_LOADED ) return null;
		return iconUrl;
	}
	
	/**
	 * 해당 광고의 아이콘 이미지를 알아냅니다.
	 * @return 아이콘 이미지를 Bitmap 객체로 반환합니다.
	 */
	public Bitmap getIconImage() {
		if ( loadState != STATE_LOADED ) return null;
		return iconImage;
	}
	
	/**
	 * 해당 광고의 커버 이미지 URL 을 알아냅니다.
	 * @return 커버 이미지 URL 을 반환합니다.
	 */
	public String getCoverImageUrl() {
		if ( loadState != STATE_LOADED ) return null;
		// The cover URL is the imageUrl field inherited from the parent, not a field of this
		// class.
		return imageUrl;
	}
	
	/**
	 * 해당 광고의 커버 이미지를 알아냅니다.
	 * @return 커버 이미지를 Bitmap 객체로 반환합니다.
	 */
	public Bitmap getCoverImage() {
		if ( loadState != STATE_LOADED ) return null;
		return coverImage;
	}
	
	/**
	 * 해당 광고의 타이틀 텍스트를 알아냅니다.
	 * @return 타이틀 텍스트를 반환합니다.
	 */
	@Override
	public String getTitle() {
		if ( loadState != STATE_LOADED ) return null;
		return appName;
	}
	
	/**
	 * 해당 광고의 설명 텍스트를 알아냅니다.
	 * @return 설명 텍스트를 반환합니다.
	 */
	public String getDescription() {
		if ( loadState != STATE_LOADED ) return null;
		return corpDesc;
	}

	/**
	 * 해당 광고의 리워드 타입을 알아냅니다.
	 * @return 리워드 타입을 반환합니다. 광고 데이터가 없으면 -1 을 반환합니다.
	 */
	public int getRewardType() {
		if ( loadState != STATE_LOADED ) return -1;
		return getActionType();
	}
	
	/**
	 * 해당 광고의 행동 유도 텍스트를 알아냅니다.
	 * @return 행동 유도 텍스트를 반환합니다.
	 */
	public String getActionText() {
		if ( loadState != STATE_LOADED ) return null;
		return getActionText(context);
	}
	
	/**
	 * 해당 광고의 리워드 수량을 알아냅니다.
	 * @return 리워드 수량을 반환합니다.
	 */
	public long getRewardPoint() {
		if ( loadState != STATE_LOADED ) return 0;
		return getPointAmount();
	}
	
		/**
		 * 해당 광고의 리워드 포인트 단위 이름을 알아냅니다.
		 * @return 포인트 단위 이름을 반환합니다.
		 */
	public String getPointName() {
		if ( loadState != STATE_LOADED ) return null;
		return getPointUnit();
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// 이벤트 핸들링 관련
	
	private void ensureProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = AdUtils.showProgressDialog(context);
		}
	}
	
	private void dismissProgressDialog() {
		AdUtils.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}
	
	/**
	 * The progress dialog is dismissed first. Then a non-null error message is shown to the user;
	 * otherwise the market is opened for the attached layout.
	 */
	final void onCheckComplete() {
		dismissProgressDialog();
		
		String msg = getErrorMessage();
		if (msg != null) {
			// 에러 메시지 표시
			AdUtils.showMessage(context, msg);
		} else {
			// 마켓으로 이동
			gotoMarket(context, attachedLayout);
		}
	}
	
	// 클릭 했을 때만 동작. 
	private void handleAppClick() {	
		// 진행 대화상자를 띄우고 별도 스레드에서 처리한다.
		ensureProgressDialog(context);

		// The handler is built on the calling thread (onClick's thread), so the worker thread can
		// report back to it while the dialog stays up.
		NativeAdHandler handler = new NativeAdHandler(this);
		NativeAdPrepareThread t = new NativeAdPrepareThread(this, handler);
		t.start();
	}
	
	private void openMarket() {
		// 마켓 열기
		gotoMarket(context, attachedLayout);
	}
	
	// 화면에 노출되었을 때 한 번만 동작함. 
	// 더 이상 레이아웃 변화를 감시하지 않는다.
	final synchronized void notifyShown() {
		// synchronized together with the shown flag guarantees a single impression even if the
		// layout listener and attachLayout race.
		if (shown) return;
		
		stopWatchingLayout();
		
		shown = true;
		
		// The impression is sent on its own thread; onShow then fires on the caller's thread
		// without waiting for it.
		NativeImpressionThread t = new NativeImpressionThread(this);
		t.start();

		if ( listener != null ) {
			listener.onShow();
		}
	}
	
	// 아이템의 표시 상태를 확인하기 위해서 부모 view 를 추적한다.
	// 보여질 때 까지 기다린 후, 보여졌을 때 임프레션 동작을 요청한다.
	final void watchLayoutChanges() {
		// Watching starts only once per attachment: it needs a layout, no listener already
		// installed, and an ad not yet shown.
		if (attachedLayout == null 
				|| layoutListener != null
				|| shown
				) return;
		
		layoutListener = new NativeAdLayoutListener(this);
		attachedLayout.addOnLayoutChangeListener(layoutListener);
	}
	
	private void stopWatchingLayout() {
		if (attachedLayout == null 
				|| layoutListener == null) return;
		
		attachedLayout.removeOnLayoutChangeListener(layoutListener);
		layoutListener = null;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The creator builds items through the Parcel constructor below.
	 */
	public static final Parcelable.Creator<NativeAdItem> CREATOR = new NativeAdItemCreator();
	
	/**
	 * 광고 오브젝트를 전송합니다.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel: the parent's fields, then loadState, style
		// and iconUrl. Bitmaps, context, listener and requester are not written, so a received
		// item has none of them.
		super.writeToParcel(dest, flags);
		dest.writeInt(loadState);
		dest.writeInt(style);

		dest.writeString(iconUrl);
	}
	
	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		loadState = in.readInt();
		style = in.readInt();
		iconUrl = in.readString();
	}
	
	/*
	 * 오브젝트를 수신할 경우.
	 */
	NativeAdItem(Parcel in) {
		// An item built from a parcel has a null context, listener and requester, so click
		// handling and prepareAd need those set again before use.
		readFromParcel(in);
	}
}
