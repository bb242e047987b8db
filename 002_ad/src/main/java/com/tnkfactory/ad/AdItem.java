/*
 * Ad record built on AdData. It is created from a ValueObject, copied from another item, or read
 * from a Parcel, and each path stamps or restores genMills. Per-action details live in
 * campaignItems, and the single-action getters read index 0, so they need at least one campaign
 * item. Clicks are routed by adType: 0 opens the click URL, 1 opens through openAd and records the
 * click, and every other type goes through showInto. The request methods forward to AdData calls
 * whose result code getErrorMessage later maps to a message.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 광고 정보를 보관하는 클래스
 */
public class AdItem extends AdData implements Parcelable {
	
	/**
	 * Empty item with appId 0, which getErrorMessage reports as a network error and
	 * AdItemList.refreshOld drops.
	 */
	AdItem() {		
		appId = 0;		
		genMills = System.currentTimeMillis();	
	}
	public AdItem(ValueObject o) {
		fillFrom(o);
		genMills = System.currentTimeMillis();	
	}
	
	public AdItem(AdItem item) {
		super(item);
		// The copy gets a fresh creation time instead of keeping the source's.
		genMills = System.currentTimeMillis();
	}
	
	/**
	 * Flattens the item into a map keyed by the server field names.
	 */
	public Map getData() {
		Map data = new HashMap();
		data.put("app_id", appId);
	    data.put("app_nm", appName);
	    data.put("corp_desc", corpDesc);
	    data.put("os_type", osType);
	    data.put("app_pkg", appPkg);
	    data.put("updt_dt", updateDate);
	    data.put("badge_tag", badgeTag);
	    data.put("no_inst", noInstall);
	    data.put("bimg_url", bannerImageUrl);
	    data.put("fad_url", fadUrl);
	    data.put("img_dt", imageDate);
	    data.put("vdo_url", videoUrl);
	    data.put("clck_url", clickUrl);
	    data.put("free_yn", freeYn);
	    data.put("tr_type", trType);
	    data.put("ad_type", adType);
	    // adType 2 stores the cpc type, matching AdCampaignItem.load for kind 2. Other types read
	    // the first campaign item directly, so an empty campaignItems list throws
	    // IndexOutOfBoundsException.
	    if (adType == 2) {
	    	data.put("cpc_type", getActionType());
	    } else {
	    	data.put("actn_id", getActionType());
	    	data.put("pnt_unit", getPointUnit());
	    	data.put("pnt_amt", getPointAmount());
	    	data.put("actn_desc", ((AdCampaignItem)campaignItems.get(0)).actionDesc);
	    	data.put("user_desc", ((AdCampaignItem)campaignItems.get(0)).userDesc);
	    }
	    data.put("weight", weight);
	    data.put("webview_yn", webviewYn);
		return data;
	}
	
	public int getAdType() {
		return adType;
	}
	
	public long getAppId() {
		return appId;
	}
	public long getUpdateMillis() {
		return updateDate;
	}
	public String getTitle() {
		return appName;
	}
	public String getSubtitle() {
		return corpDesc;
	}
	public String getExtraDescription() {
		return extInfo;
	}
	public int getCampaignCount() {
		return campaignItems.size();
	}
	
	public AdCampaignItem getCampaignItem(int eventIndex) {
		return (AdCampaignItem)campaignItems.get(eventIndex);
	}
	public int getActionType() {
		return getActionType(0);
	}
	public int getActionType(int actionIndex) {
		return ((AdCampaignItem)campaignItems.get(actionIndex)).actionType;
	}
	public int getBadgeType() {
		return badgeTag;
	}
	public String getPointUnit() {
		return ((AdCampaignItem)campaignItems.get(0)).pointUnit;
	}
	public long getPointAmount(int actionIndex) {
		return ((AdCampaignItem)campaignItems.get(actionIndex)).pointAmount;
	}
	public long getPointAmount() {
		return getPointAmount(0);
	}
	public boolean isWebContents() {
		return "W".equals(osType);
	}
	public boolean isFreeContents() {
		return "Y".equals(freeYn);
	}
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}
	public String getFeatureImageUrl() {
		return fadUrl;
	}
	public long getImageUpdateMillis() {
		return imageDate;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public String getAppPackage() {
		return appPkg;
	}
	public String getAppDescription() {
		return appDesc;
	}
	
	public void setExtraValue(int extra) {
		// The extra value shares the state field, which is also written to and read from the
		// Parcel.
		state = extra;
	}
	public int getExtraValue() {
		return state;
	}
	
	public boolean isInstalled(Context context) {
		if (appPkg == null) {
			return false;
		}
		// Web contents ("W") never count as installed, and neither does an item with no package
		// name.
		if ("W".equals(osType)) {
			return false;
		}
		return AdUtils.isInstalled(context, appPkg);
	}
	
	public boolean hasValidClick(Context context) {
		// With validHour at 0 or below, any recorded click time above 0 is valid indefinitely.
		// Otherwise elapsed time is compared with validHour hours, and the trailing 1000L makes
		// the product a long. Example: validHour 24 gives 86,400,000 ms, so a click 23 hours ago
		// is valid and one 25 hours ago is not.
		long clickMillis = AdHelper.getClickTime(context, appId);
		if (validHour <= 0 && clickMillis > 0) return true;
		return (System.currentTimeMillis() - clickMillis) < (validHour * 60 * 60 * 1000L);
	}
	
	//parcelable
	public int describeContents() {
		return 0;
	}
	/**
	 * Must mirror readFromParcel field for field. The campaign count is written before the items
	 * so the reader knows how many to rebuild.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(appId);
		dest.writeInt(adType);
		dest.writeString(trType);
	    dest.writeString(appName);
	    dest.writeString(corpDesc);
	    dest.writeString(appPkg);
	    dest.writeString(osType);
	    dest.writeString(appDesc);
	    dest.writeString(extInfo);
	    dest.writeString(devName);
	    dest.writeInt(starRate);
		dest.writeInt(styleInfo);
		dest.writeInt(campaignItems.size());
		for (int i = 0; i < campaignItems.size(); i++) {
			((AdCampaignItem)campaignItems.get(i)).writeToParcel(dest, 0);
		}
	    dest.writeString(bannerImageUrl);
	    dest.writeString(fadUrl);
	    dest.writeLong(imageDate);
	    dest.writeString(videoUrl);
	    dest.writeString(clickUrl);
	    dest.writeString(installedApps);
	    dest.writeInt(retCode);
	    dest.writeString(retMessage);
	    dest.writeString(linkUrl);
	    dest.writeString(marketId);
	    dest.writeString(apkKey);
	    dest.writeString(webviewYn);
	    dest.writeInt(weight);
	    dest.writeLong(genMills);
	    dest.writeInt(state);
	}
	public static final Parcelable.Creator CREATOR = new AdItemCreator();
	public void readFromParcel(Parcel in) {
		appId = in.readLong();
		adType = in.readInt();
		trType = in.readString();
	    appName = in.readString();
	    corpDesc = in.readString();
	    appPkg = in.readString();
	    osType = in.readString();
	    appDesc = in.readString();
	    extInfo = in.readString();
	    devName = in.readString();
	    starRate = in.readInt();
		styleInfo = in.readInt();
		int actionsSize = in.readInt();
		// Cleared first so reading into an item that already has campaigns replaces them instead
		// of appending.
		campaignItems.clear();
		for (int i = 0; i < actionsSize; i++) {
			campaignItems.add(new AdCampaignItem(in));
		}
	    bannerImageUrl = in.readString();
	    fadUrl = in.readString();
	    imageDate = in.readLong();
	    videoUrl = in.readString();
	    clickUrl = in.readString();
	    installedApps = in.readString();
	    retCode = in.readInt();
	    retMessage = in.readString();
	    linkUrl = in.readString();
	    marketId = in.readString();
	    apkKey = in.readString();
	    webviewYn = in.readString();
	    weight = in.readInt();
	    genMills = in.readLong();
	    state = in.readInt();
	}
	AdItem(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * These public request methods forward to AdData's.
	 */
	public int requestInfo(Context context, int viewType) {
		return super.load(context, viewType);
	}
	
	public int requestJoin(Context context) {
		return super.joinAd(context);
	}
	
	public int requestRewardForAttend(Context context) {
		return super.checkAttend(context);
	}
	
	public int requestRewardForInstall(Context context) {
		return super.checkInstall(context);
	}
	
	public int requestRewardForVideoView(Context context) {
		return super.checkVideoView(context);
	}
	
	public int requestPromotionUrl(Context context) {
		return super.loadCpcUrl(context);
	}
	
	/**
	 * 이전에 Install 참여를 했는지 확인함
	 * @param context Context
	 * @return true = 설치 캠페인에 참여한 기록이 있음 / false = 기록이 없거나 설치 캠페인이 아님
	 */
	public boolean hasJoinedForInstall(Context context) {
		// True only when the first action is an install action (type 0) and a joined value is
		// stored for this app id.
		String completed = AdHelper.getJoinedValue(context, appId);
		if (getActionType() == 0) {
			return completed != null;
		}
		return false;
	}
	
	/**
	 * Api 호출 결과 메시지를 얻음
	 * @return 메시지
	 */
	public String getErrorMessage() {
		// appId 0 means the item never loaded, so this reports a network error whatever retCode
		// holds. Code 0 means success and gives null. Codes not listed fall through to the server
		// message, or to the generic reward-failed text if there is none.
		if (appId == 0) {
			return AdStrings.getInstance().networkErrorMessage;
		}
		
		if (retCode == 0) {
			return null;
		}
		
		if (retCode == 2) {
			return AdStrings.getInstance().networkErrorMessage;
			
		} else if (retCode == 1) {
			return AdStrings.getInstance().notRewardableAppMessage;
			
		} else if (retCode == 4) {
			return AdStrings.getInstance().alreadyPaidDetailMessage;
			
		} else if (retCode == 9) {
			return AdStrings.getInstance().networkErrorMessage;
			
		} else if (retCode == 6) {
			return AdStrings.getInstance().deviceNotSupportedMessage;
			
		} else if (retCode == 3) {
			return AdStrings.getInstance().adFinishedMessage;
			
		} else if (retCode == 10) {
			return AdStrings.getInstance().appNotInstalledMessage;
			
		} else if (retCode == 5) {
			return AdStrings.getInstance().notParticipatedMessage;
		}
		
		if (retMessage != null) {
			return retMessage;
		}
		return AdStrings.getInstance().rewardFailedMessage;
	}
	
	/**
	 * 리스트 아이템 등에 표시할 문자열을 리턴함
	 * @param context Context
	 * @return 리스트 아이템 등에 표시할 문자열
	 */
	public String getActionText(Context context) {		
		return getActionText(context, 0);
	}
	
	/**
	 * 리스트 아이템 등에 표시할 문자열을 리턴함
	 * @param context Context
	 * @param actionIndex 참여 인덱스
	 * @return 리스트 아이템 등에 표시할 문자열
	 */
	public String getActionText(Context context, int actionIndex) {
		// An index outside campaignItems throws IndexOutOfBoundsException.
		return getCampaignItem(actionIndex).getDisplayText(context);
	}
	
	/**
	 * 광고 종류에 따라 클릭 URL, 마켓 또는 광고 화면으로 이동함
	 * @param context Context
	 * @param vg ViewGroup
	 * @param l OnCompleteListener
	 * @return true = 이동이 있었음 / false = 아무 일도 일어나지 않음
	 */
	public boolean gotoMarket(Context context, ViewGroup vg, AdLayout.OnCompleteListener l) {
		return handleClick(context, vg, l);
	}
	
	/**
	 * 광고 종류에 따라 클릭 URL, 마켓 또는 광고 화면으로 이동함
	 * @param context Context
	 * @param vg ViewGroup
	 * @return true = 이동이 있었음 / false = 아무 일도 일어나지 않음
	 */
	public boolean gotoMarket(Context context, ViewGroup vg) {
		return gotoMarket(context, vg, null);
	}

	public String getMarketUrl() {
		return getLinkUrl();
	}
	
	private boolean handleClick(Context context, ViewGroup vg, AdLayout.OnCompleteListener l) {
		boolean result = false;
		
		// Opens the click URL unless it is null or starts with "empty". A failure to start the
		// activity is logged and leaves the result false. The listener is called in either case.
		if (adType == 0) {			
			if (clickUrl != null && !clickUrl.startsWith("empty")) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
					AdUtils.prepareIntent(i, true);
					context.startActivity(i);
					result = true;
				} catch(Exception e) {
					Logger.e("error while moving on click url : " + clickUrl + ", exception = " + e.toString());
				}
			}
			if (l != null) {
				l.onComplete();
			}
			
		} else if (adType == 1) {
			final String marketUrl;
			
			// The ViewGroup is passed on only when webviewYn is "Y"; otherwise openAd gets null.
			if (!"Y".equals(webviewYn)) {
				marketUrl = openAd(context, null, l);
			} else {
				marketUrl = openAd(context, vg, l);
			}
			// The click is saved only when openAd returned a URL. The boolean argument is true
			// when the first action is an install action.
			if (marketUrl != null) {
				AdHelper.saveClick(context, appId, getActionType() == 0, marketUrl, appPkg);
				result = true;
			}
			
		} else {			
			// Other ad types use the same webviewYn rule and return showInto's result.
			if (!"Y".equals(webviewYn)) {
				result = showInto(context, null, l);
			} else {
				result = showInto(context, vg, l);
			}
		}
		
		return result;
	}
	
	/**
	 * 광고 소재 이미지를 Bitmap 으로 읽음
	 * @param context Context
	 * @return 광고 소재 Bitmap
	 */
	public Bitmap loadFeaturedImage(Context context) {
		if (fadUrl != null) {
			// Loaded through the bitmap cache, keyed by the feature URL and image date. Without a
			// URL the result is null.
			return BitmapCache.loadBitmapAndPurge(context, fadUrl, imageDate);
		}
		return null;
	}
}
