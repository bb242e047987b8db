/*
 * Fetches a batch of native ads with one request and hands them out as NativeAdItem objects.
 * prepareAds clears the previous batch and asks the AdSession for up to count rows, which the
 * callback is expected to place in rows. getAdItemAt wraps any index onto the fetched rows and
 * lazily creates one cached item per index. nextAdItem walks the indices in order, and detachAll
 * unbinds every item created so far.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 한꺼번에 여러개의 합성형 광고를 가져오기 위한 클래스입니다.
 * 실제 합성형 광고 데이터와 이벤트를 처리하기 위해서는 별도의 NativeAdItem 을 가져와서 사용해야 합니다.
 * 
 */
public class NativeAdManager {

	/**
	 * Only the value 1 blocks prepareAds; the constructor sets it to 0.
	 */
	int state = 0;	// 요청 상태 (1 : requesting)
	
	private Context context = null;
	NativeAdManagerListener managerListener = null;
	private NativeAdListener adListener = null;
	
	private String logicName;		// 논리적 광고 이름
	private int style = NativeAdItem.STYLE_ICON;	// 광고 타입
	private int count = 3;	// 최대 가져올 개수
	
	ValueObject rows = null;
	private Map itemCache = new HashMap();
	private int nextIndex = 0;
	
	long lastRequestTime = 0;
	
	private AdSession requester = null;						// 광고 가져오기 요청자
	private final ServiceCallback callback = new NativeAdManagerCallback(this);

	/**
	 * 한번에 여러개의 합성형 광고를 가져와 관리하고 표시하기 위한 네이티브 광고 매니저를 생성합니다.
	 * 광고 아이템은 nextAdItem() 또는 getAdItemAt() 을 호출하여 얻어낼 수 있습니다.
	 * @param context 생성 및 이벤트 처리를 위한 컨텍스트를 전달합니다.
	 * @param logicName 논리적 광고 설정 이름을 전달합니다.
	 * @param style 가져올 광고의 네이티브 광고 종류를 전달합니다.
	 * @param count 최대로 가져올 광고의 개수를 전달합니다.
	 */
	public NativeAdManager(Context context, String logicName, int style, int count) {

		this.context = context;
		this.state = 0;

		this.style = style;
		this.logicName = logicName;
		this.count = count;

		requester = AdManager.getInstance(context).getAdSession();
	}

	/**
	 * 매니저에 리스너를 설정합니다.
	 * @param managerListener 광고 매니저와 관련한 이벤트를 취급할 NativeAdManagerListener 를 전달합니다.
	 */
	public void setManagerListener(NativeAdManagerListener managerListener) {
		this.managerListener = managerListener;
	}

	/**
	 * 매니저가 생성하는 광고 아이템에 리스너를 설정합니다.
	 * @param adListener 광고 상태 관련한 이벤트를 취급할 NativeAdListener 를 전달합니다.
	 */
	public void setAdListener(NativeAdListener adListener) {
		this.adListener = adListener;
	}
	
	/**
	 * 새 광고들을 가져오도록 요청합니다. 메소드 호출 후 nextAdItem() 또는 getAdItemAt() 을 호출할 수 있습니다.
	 */
	public void prepareAds() {
		if ( state == 1 ) {
			Logger.e("NativeAdManager : Ad already requested.");
			return;
		}
		
		if (!AdHelper.checkRequestInterval(context, logicName)) {
			Logger.d("NativeAdManager prepareAds() : interval check and canceled.");
			if ( managerListener != null )
				managerListener.onFailure(-4);
			return;
		}
		
		// The previous batch, its cached items and the cursor are discarded before the new
		// request, so items handed out afterwards come only from the new rows.
		state = 1;
		rows = null;
		itemCache.clear();
		nextIndex = 0;
		
		requester.requestNativeAdWithFlagsAsync(context, logicName, style, count, callback);		
	}

	/**
	 * 해당 광고 매니저에서 생성한 모든 광고 아이템을 붙여진 뷰 객체에서 떼어냅니다.
	 */
	public void detachAll() {
		
		// Each item's detachLayout also resets it to STATE_NOT_LOADED before the cache is emptied.
		for (Iterator iter = itemCache.values().iterator(); iter.hasNext();) {
			NativeAdItem item = (NativeAdItem) iter.next();
			item.detachLayout();
		}
		itemCache.clear();
	}

	/**
	 * 다음 광고 아이템을 반환합니다. 모든 광고를 다 소진한 후에는 순환하며 다시 광고를 가져옵니다.
	 * @return 다음 광고 아이템을 반환합니다.
	 */
	public NativeAdItem nextAdItem() {
		
		// The cursor advances only when an item exists, so calls made before rows arrive keep
		// returning null without skipping anything.
		NativeAdItem ad = getAdItemAt(nextIndex);
		if (ad != null)
			nextIndex++;
		
		return ad;
	}

	/**
	 * 입력된 인덱스에 해당하는 광고 아이템을 반환합니다.
	 * 가져온 광고의 개수가 입력된 인덱스보다 작을 경우에는 순환하여 값을 반환합니다.
	 * @return 입력된 인덱스에 해당하는 광고 아이템을 반환합니다.
	 */
	public NativeAdItem getAdItemAt(int index) {

		if (rows == null || rows.size() == 0)
			return null;
		
		// The cache is keyed by index rather than by row, so with 3 rows, indices 0 and 3 give two
		// separate items built from the same row.
		NativeAdItem item = (NativeAdItem) itemCache.get(index);
		if (item == null) {
			int i = index % rows.size();
			ValueObject vo = rows.getRowAsVo(i);
			item = new NativeAdItem(context, style, vo, adListener, requester);
			itemCache.put(index, item);
		}
		return item;
	}

	/**
	 * 가져온 광고 중 중복되지 않은 광고의 개수를 반환합니다.
	 * @return 가져온 광고 중 중복되지 않은 광고의 개수를 반환합니다.
	 */
	public int getUniqueAdCount() {
		
		return (rows == null) ? 0 : rows.size();
	}
}
