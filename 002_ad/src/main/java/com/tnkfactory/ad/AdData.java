/*
 * Holds one ad's details and the outcome of each server call made for it. The copy constructor and
 * fillFrom set the fields. The load, check and report methods get the API from SdkContext, make
 * one request keyed by appId, and write ret_cd and ret_msg into retCode and retMessage. They
 * return retCode, which is set to 99 when the response is empty or a Throwable is caught.
 * loadDetail, joinAd and the two loadCpcUrl methods set linkUrl, marketId, apkKey and webviewYn,
 * and openAd reads them to choose an overlay, a URL or a store page, so one of them must run
 * before openAd. buildUrl and showInto work from appId and request parameters alone.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.ArrayList;
import java.util.List;

public class AdData {

	/**
	 * Printed by toString; no code in this class assigns it.
	 */
	protected long genMills = 0;
	/**
	 * Zero marks an empty ad: the copy constructor and fillFrom set it on null or empty input. It
	 * is also the key for every request, the icon cache and the install records.
	 */
	protected long appId = 0;
	protected String appName = "";
	protected String corpDesc = "";
	protected String appDesc = null;
	protected String devName = null;
	protected int starRate = 0;
	protected int styleInfo = 0;
	protected String clickUrl = null;
	protected int adType = 0;
	protected int adForm = 0;
	protected boolean flag = false;
	protected int validHour = 168;
	protected String osType = "A";
	protected String freeYn = "Y";
	protected String trType = "P";
	protected String appPkg = null;
	protected String extInfo = null;
	/**
	 * Raw list of AdCampaignItem; checkAttend and sendImpressionLog read only index 0.
	 */
	protected List campaignItems = new ArrayList();
	protected long updateDate = 0;
	protected String noInstall = "N";
	protected int badgeTag = 0;
	protected String bannerImageUrl = null;
	protected String fadUrl = null;
	protected long imageDate = 0;
	protected String videoUrl = null;
	protected String installedApps = null;
	/**
	 * 0 is success, 5 and 10 are set locally by checkInstall, 99 marks an empty response or a
	 * caught error, and any other value comes from the server. Each call overwrites it.
	 */
	protected int retCode = 0;
	protected String retMessage = null;
	protected String linkUrl = null;
	/**
	 * Chooses the branch in openAd: "W" opens a web link, "T", "G", "K" and "O" open a store page.
	 * The loadCpcUrl methods force "W".
	 */
	protected String marketId = null;
	protected String apkKey = null;
	protected String webviewYn = "Y";

	protected int weight = 1;
	protected int state = 0;

	protected AdData() {
	}

	/**
	 * A null source gives appId 0 and all defaults. genMills, flag, linkUrl, marketId, apkKey and
	 * state are not copied and stay at their defaults.
	 */
	protected AdData(AdData ad) {
		if (ad == null) {
			this.appId = 0;
			return;
		}

		this.retCode = ad.retCode;
		this.retMessage = ad.retMessage;

		// A failed source passes on only its code and message; the ad fields keep their defaults.
		if (this.retCode != 0)
			return;

		this.appId = ad.appId;
		this.appName = ad.appName;
		this.corpDesc = ad.corpDesc;
		this.osType = ad.osType;
		this.appPkg = ad.appPkg;
		this.appDesc = ad.appDesc;
		this.extInfo = ad.extInfo;
		this.devName = ad.devName;
		this.starRate = ad.starRate;
		this.styleInfo = ad.styleInfo;
		this.updateDate = ad.updateDate;
		this.badgeTag = ad.badgeTag;
		this.noInstall = ad.noInstall;
		this.bannerImageUrl = ad.bannerImageUrl;
		this.fadUrl = ad.fadUrl;
		this.imageDate = ad.imageDate;
		this.videoUrl = ad.videoUrl;
		this.clickUrl = ad.clickUrl;
		this.freeYn = ad.freeYn;
		this.installedApps = ad.installedApps;
		this.validHour = ad.validHour;
		this.trType = ad.trType;
		this.adType = ad.adType;
		this.adForm = ad.adForm;
		for (int i = 0; i < ad.campaignItems.size(); i++) {
			// Each item is copied through AdCampaignItem's copy constructor, so the two lists do
			// not share elements.
			AdCampaignItem ci = new AdCampaignItem((AdCampaignItem) ad.campaignItems.get(i));
			this.campaignItems.add(ci);
		}
		this.weight = ad.weight;
		this.webviewYn = ad.webviewYn;
	}

	/**
	 * The getters that take a default keep the current value when a key is missing. clck_url and
	 * inst_apps are read without a default, so they are always replaced.
	 */
	void fillFrom(ValueObject ad) {
		if (ad == null || ad.size() == 0) {
			this.appId = 0;
			return;
		}

		this.retCode = ad.getInt("ret_cd");
		this.retMessage = ad.getString("ret_msg");

		// On a server error the earlier ad fields are left as they were.
		if (this.retCode != 0)
			return;

		this.appId = ad.getLong("app_id", this.appId);
		this.appName = ad.getString("app_nm", this.appName);
		this.corpDesc = ad.getString("corp_desc", this.corpDesc);
		this.osType = ad.getString("os_type", this.osType);
		this.appPkg = ad.getString("app_pkg", this.appPkg);
		this.appDesc = ad.getString("app_desc", this.appDesc);
		this.extInfo = ad.getString("ext_info", this.extInfo);
		this.devName = ad.getString("dev_nm", this.devName);
		this.starRate = ad.getInt("star_rate", this.starRate);
		this.styleInfo = ad.getInt("style_info", this.styleInfo);
		this.updateDate = ad.getLong("updt_dt", this.updateDate);
		this.badgeTag = ad.getInt("badge_tag", this.badgeTag);
		this.noInstall = ad.getString("no_inst", this.noInstall);
		this.bannerImageUrl = ad.getString("bimg_url", this.bannerImageUrl);
		this.fadUrl = ad.getString("fad_url", this.fadUrl);
		this.imageDate = ad.getLong("img_dt", this.imageDate);
		this.videoUrl = ad.getString("vdo_url", this.videoUrl);
		this.clickUrl = ad.getString("clck_url");
		this.freeYn = ad.getString("free_yn", this.freeYn);
		this.installedApps = ad.getString("inst_apps");
		this.validHour = ad.getInt("valid_hour", this.validHour);
		this.trType = ad.getString("tr_type", this.trType);
		this.adType = ad.getInt("ad_type", this.adType);
		this.adForm = ad.getInt("ad_form", this.adForm);
		// The rows of the same response become the campaign items. This has to come after ad_type
		// is read, because each item is built with adType.
		this.campaignItems.clear();
		for (int i = 0; i < ad.size(); i++) {
			AdCampaignItem ci = new AdCampaignItem(this.adType, ad.getRowAsVo(i));
			this.campaignItems.add(ci);
		}
		this.weight = ad.getInt("weight", this.weight);
		this.webviewYn = ad.getString("webview_yn", this.webviewYn);
	}

	/**
	 * After filling, the icon is reloaded from the store when the cache has none newer than
	 * updateDate. The freshness check needs fillFrom to run first. It returns fillFrom's retCode,
	 * or 99.
	 */
	protected int load(Context ctx, int viewType) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject ad = api.requestAdDetail(ctx, this.appId, false, viewType);
			if (ad == null || ad.size() == 0) {
				this.retCode = 99;
				return this.retCode;
			}
			this.fillFrom(ad);

			if (IconCache.getInstance().loadIfFresh(ctx, this.appId, this.updateDate) == null) {
				IconCache.getInstance().loadFromStore(ctx, this.appId);
			}
		} catch (Throwable e) {
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		return this.retCode;
	}

	/**
	 * Reads the link fields from an action request. mkt_app_id goes into linkUrl. A null result
	 * throws inside the try and ends as 99.
	 */
	protected int loadDetail(Context ctx, int type, int idx, String tag) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestAdAction(ctx, this.appId, type, idx, tag);
			this.retCode = result.getInt("ret_cd");
			this.retMessage = result.getString("ret_msg");
			this.linkUrl = result.getString("mkt_app_id");
			this.marketId = result.getString("mkt_id");
			this.apkKey = result.getString("apk_key");
			this.webviewYn = result.getString("webview_yn", "Y");
		} catch (Throwable e) {
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		return this.retCode;
	}

	/**
	 * Same field mapping as loadDetail, but for the install-check request.
	 */
	protected int joinAd(Context ctx) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestInstallCheck(ctx, this.appId);
			this.retCode = result.getInt("ret_cd");
			this.retMessage = result.getString("ret_msg");
			this.linkUrl = result.getString("mkt_app_id");
			this.marketId = result.getString("mkt_id");
			this.apkKey = result.getString("apk_key");
			this.webviewYn = result.getString("webview_yn", "Y");
		} catch (Throwable e) {
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		return this.retCode;
	}

	protected int checkAttend(Context ctx) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			// Only the first campaign item is sent. An empty list throws inside the try and ends
			// as 99.
			long campaignId = ((AdCampaignItem) this.campaignItems.get(0)).campaignId;
			int actionType = ((AdCampaignItem) this.campaignItems.get(0)).actionType;
			ValueObject ad = api.requestPayForAttend(ctx, this.appId, campaignId,
					actionType);
			if (ad == null || ad.size() == 0) {
				this.retCode = 99;
				return this.retCode;
			}
			this.retCode = ad.getInt("ret_cd");
			this.retMessage = ad.getString("ret_msg");
		} catch (Throwable e) {
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		return this.retCode;
	}

	/**
	 * Local checks come before any request: with no install record it returns 5, and with the
	 * package absent it returns 10.
	 */
	protected int checkInstall(Context ctx) {
		if (InstallRecords.getRecord(ctx, this.appId) == null) {
			this.retCode = 5;
			return this.retCode;
		} 

		if(!AdUtils.isInstalled(ctx, appPkg)) {
			retCode = 10;
			return retCode;
		}

		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestPointHistory(ctx, this.appId);
			if (result == null || result.size() == 0) {
				this.retCode = 99;
				return this.retCode;
			}
			this.retCode = result.getInt("ret_cd");
			this.retMessage = result.getString("ret_msg");

			// Server codes 0 and 4 both store a type 0 record with the package. For example, 4
			// saves the record and is returned as 4; any other code saves nothing.
			switch (this.retCode) {
			case 0:
				InstallRecords.saveRecord(ctx, String.valueOf(appId), 0, InstallRecords.PREFIX, appPkg);
				break;

			case 4:
				InstallRecords.saveRecord(ctx, String.valueOf(appId), 0, InstallRecords.PREFIX, appPkg);
				break;

			default:
				break;
			}
		} catch (Throwable e1) {
			this.retCode = 99;
			this.retMessage = e1.toString();
			Logger.e(e1.toString());
		}

		return this.retCode;
	}

	/**
	 * Same flow as checkInstall but with no local checks first; codes 0 or 4 store a type 3 record
	 * with no package.
	 */
	protected int checkVideoView(Context ctx) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestPointDetail(ctx, this.appId);
			if (result == null || result.size() == 0) {
				this.retCode = 99;
				return this.retCode;
			}
			this.retCode = result.getInt("ret_cd");
			this.retMessage = result.getString("ret_msg");

			switch (this.retCode) {
			case 0:
				InstallRecords.saveRecord(ctx, String.valueOf(appId), 3, InstallRecords.PREFIX, null);
				break;

			case 4:
				InstallRecords.saveRecord(ctx, String.valueOf(appId), 3, InstallRecords.PREFIX, null);
				break;

			default:
				break;
			}
		} catch (Throwable e1) {
			this.retCode = 99;
			this.retMessage = e1.toString();
			Logger.e(e1.toString());
		}

		return this.retCode;
	}

	protected int loadCpcUrl(Context ctx) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestPayment(ctx, this.appId);
			// Success is set without reading ret_cd. A null result throws and ends as 99.
			this.retCode = 0;
			this.linkUrl = result.getString("cpc_url");
			// Forces the web branch of openAd.
			this.marketId = "W";
			this.webviewYn = result.getString("webview_yn", "Y");
		} catch (Throwable e) {
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		return this.retCode;
	}

	protected int loadCpcUrlWithParams(Context ctx, int type, int idx, String tag) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			ValueObject result = api.requestPaymentWithOption(ctx, this.appId, type, idx, tag);
			this.retCode = 0;
			this.linkUrl = result.getString("cpc_url");
			this.marketId = "W";
			this.webviewYn = result.getString("webview_yn", "Y");
		} catch (Throwable e) {
			this.retCode = 99;
			this.retMessage = e.toString();
			Logger.e(e.toString());
		}
		return this.retCode;
	}

	/**
	 * Type 1 reports the first item's action. Type 2 also reports "Y" or "N" for whether videoUrl
	 * is set. Other types send nothing. Errors are only logged, and retCode is left unchanged.
	 */
	protected void sendImpressionLog(Context ctx, int type, int idx, String videoTag) {
		try {
			AdApi api = SdkContext.getInstance(ctx).getApi();
			if (this.adType == 1) {
				api.reportAction(ctx, this.appId, ((AdCampaignItem) this.campaignItems.get(0)).actionType, type, idx, videoTag);
			} else if (this.adType == 2) {
				String v = this.videoUrl != null ? "Y" : "N";
				api.reportActionWithTag(ctx, this.appId,
						((AdCampaignItem) this.campaignItems.get(0)).actionType, type, idx, videoTag, v);
			}
		} catch (Exception ee) {
			Logger.e("SIP " + ee.toString());
		}
	}

	protected String getLinkUrl() {
		String link = this.linkUrl;
		// Adds apkKey as a query parameter: "page" gives "page?adkey=K", and "page?a=1" gives
		// "page?a=1&adkey=K".
		if (link != null && !AdUtils.isEmpty(this.apkKey)) {
			if (link.contains("?"))
				link = link + "&adkey=" + this.apkKey;
			else
				link = link + "?adkey=" + this.apkKey;
		}
		return link;
	}

	protected String getUrlSuffix() {
		// Empty here; buildUrl appends whatever this returns.
		return "";
	}

	protected String buildUrl(Context ctx) {
		RequestParams rp = SdkContext.getInstance(ctx).getRequestParams();
		StringBuilder sb = new StringBuilder();
		// The hash covers the publisher app id, this ad's appId, the ad id and SdkContext.hashKey,
		// in that order.
		sb.append(rp.appId).append(appId).append(rp.adId);
		String hash = AdUtils.hash(sb.toString() + SdkContext.hashKey);
		String url = ServerUrls.get(ServerUrls.adPage);
		// With pkgrYn set, an http base URL is changed to https; other schemes stay as they are.
		if (rp.pkgrYn && url.startsWith("http://"))
			url = "https://" + url.substring("http://".length());
		// Clears the builder so it can be reused for the URL.
		sb.setLength(0);
		sb.append(url).append(rp.appId).append("/").append(appId).append("/")
				.append(rp.adId).append("/").append(hash).append(getUrlSuffix());
		return sb.toString();
	}

	protected boolean showInto(Context ctx, ViewGroup parent, final AdLayout.OnCompleteListener l) {
		String url = buildUrl(ctx);
		// With no parent the page opens outside. The result is true, and the listener runs, only
		// when openUrl returns a key.
		if (parent == null) {
			final String resultKey = AdUtils.openUrl(ctx, url, false);
			if (resultKey != null && l != null)
				l.onComplete();
			return resultKey != null;
		} else {
			// Inside a parent the listener goes to the overlay, and the result is always true.
			AdOverlay.show(AdStrings.getInstance().webPageLabel, url, parent, l, true);
			return true;
		}
	}

	/**
	 * Returns a key for the opened target, or null after showing the invalid-market message.
	 */
	protected String openAd(Context context, ViewGroup parent, final AdLayout.OnCompleteListener l) {
		String resultKey = null;
		
		if ("W".equals(marketId)) {
			String url = getLinkUrl();
			if (url != null) {
				// A parent is used only when osType is not "W". Then http and https links go to
				// the overlay, and other schemes go to openUrl.
				if (!"W".equals(osType) && parent != null) {
					if (url.startsWith("http://") || url.startsWith("https://")) {
						AdOverlay.show(AdStrings.getInstance().webPageLabel, url, parent, l, true);
						// The "V" prefix marks the overlay case. The listener goes to the overlay
						// and is not called here.
						return "V" + url;
					}
					else
						resultKey = AdUtils.openUrl(context, url, false);
				} else {
					resultKey = AdUtils.openUrl(context, url, false);
				}
			} else {
				AdUtils.showMessage(context, AdStrings.getInstance().invalidMarketMessage);
				return null;
			}
		} else if ("T".equals(marketId)) {
			// Store branches pass the raw linkUrl, so no adkey is added.
			resultKey = AdUtils.openPlayStore(context, linkUrl, false);

		} else if ("G".equals(marketId)) {
			resultKey = AdUtils.openPlayStore(context, linkUrl, false);

		} else if ("K".equals(marketId)) {
			resultKey = AdUtils.openPlayStore(context, linkUrl, false);

		} else if ("O".equals(marketId)) {
			resultKey = AdUtils.openPlayStore(context, linkUrl, false);

		} else {
			AdUtils.showMessage(context, AdStrings.getInstance().invalidMarketMessage);
			return null;
		}
		
		// The listener runs only when opening returned a key.
		if (resultKey != null && l != null) 
			l.onComplete();
		
		return resultKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Gives, for example, "{(1) app_id=5,title=A,subtitle=B" followed by each item's text and
		// ",gen_mills=0}".
		sb.append("{(").append(adType).append(") app_id=").append(this.appId)
				.append(",title=").append(this.appName).append(",subtitle=")
				.append(this.corpDesc);

		for (AdCampaignItem ci : (List<AdCampaignItem>) this.campaignItems)
			sb.append(ci.toString());
		sb.append(",gen_mills=").append(this.genMills);
		sb.append("}");

		return sb.toString();
	}
}
