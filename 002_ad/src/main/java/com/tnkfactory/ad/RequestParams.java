/*
 * Holds per-session device, app and user settings and turns them into request ValueObjects.
 * buildBaseRequest writes device fields, app and platform flags, user info and build properties,
 * and buildRequest adds section and site info on top of it. buildFullRequest carries only device,
 * user, section and site data. fillUserInfo stores user values read from AdHelper back into the
 * fields, so later builds reuse them.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Build;

import com.tnkfactory.framework.vo.ValueObject;

/** Global request parameter. */
class RequestParams {
	String appId = null;
	String appPkg = null;
	String appVer = null;
	String osVer = null;
	String phoneModel = null;
	String phoneOs = null;
	String phoneNation = null;
	String phoneLang = null;
	int phoneTimezone = 0;
	String deviceKey = null;
	String deviceToken = null;
	String adId = null;
	String adTitle = null;
	long prevAppId = 0;
	long lastFillTime = 0;
	boolean tabletYn = false;
	String phoneTelco = null;
	String sessionKey = null;
	String userSex = null;
	int userBirth = -1;
	String userCat = null;
	String userCatExt = null;
	boolean hasTag = false;
	boolean hasKeyword = false;
	boolean hasOffer = false;
	boolean traceYn = false;
	boolean adidLimit = false;		// advertiser id limit
	boolean pkgrYn = false;
	boolean pkgrFlag = false;
	boolean ivYn = false;
	String installMarket = null;
	String rootYn = "N"; // boolean: root device
	String vmYn = "N";   // boolean: virtual machine
	int resultCode = 0;

	float screenScale = 1.0f;
	float fontScale = 1.0f;
	float screenWidth = 320.0f;

	String errorMessage = null;

	/**
	 * Joins the enabled flags with '|' in the order T, K, O, so tag plus offer gives "T|O"; with
	 * no flag set it returns null, not an empty string.
	 */
	public String marketFlags() {
		StringBuilder mkt = new StringBuilder();
		if (hasTag) {
			mkt.append("|").append("T"); // TNK tag
		}

		if (hasKeyword) {
			mkt.append("|").append("K"); // Keyword ad
		}

		if (hasOffer) {
			mkt.append("|").append("O"); // Offer ad
		}

		String str = mkt.toString();
		if (str.length() > 0) {
			// Drops the leading '|' that each flag appends before itself.
			return str.substring(1);
		} else {
			return null;
		}
	}

	public void setUserBirth(int birth) {
		this.userBirth = birth;
	}

	public void setUserSex(String sex) {
		this.userSex = sex;
	}

	public void setUserCat(String cat) {
		this.userCat = cat;
	}

	public void setUserCatExt(String catExt) {
		this.userCatExt = catExt;
	}

	public ValueObject buildRequest(Context ctx) {
		ValueObject req = buildBaseRequest(ctx);

		// section
		AdHelper.addSectionInfo(ctx, req);

		// site
		AdHelper.addSiteInfo(ctx, req);

		return req;
	}

	public ValueObject buildFullRequest(Context ctx) {
		ValueObject p = new ValueObject();

		fillDeviceInfo(p);

		fillUserInfo(ctx, p);

		// section
		AdHelper.addSectionInfo(ctx, p);

		// site
		AdHelper.addSiteInfo(ctx, p);

		return p;
	}

	public ValueObject buildBaseRequest(Context ctx) {
		ValueObject p = new ValueObject();

		fillDeviceInfo(p);

		p.set("res_cd", resultCode);

		p.set("app_ver", appVer);
		p.set("app_pkg", appPkg);

		p.set("os_type", "A");

		/* ext_mkt 를 수행하기 위해서, 해당 market 광고 수신 여부를 전송한다. - TNK T, Keyword K, Offer O */
		p.set("all_ext_mkt", marketFlags());

		p.set("vdo_yn", "Y");
		p.set("root_yn", rootYn);
		p.set("vm_yn", vmYn);
		p.set("os_ver", osVer);

		// prev_app_id is sent only when it is positive, so the default 0 leaves the key out.
		if (prevAppId > 0) {
			p.set("prev_app_id", prevAppId);
		}

		p.set("dsp_yn", "Y");
		p.set("do_trace", traceYn ? "Y" : "N");

		// user info: sex | brth | cat | cat_ext
		fillUserInfo(ctx, p);

		p.set("cpm_yn", "Y");

		if (errorMessage != null) {
			p.set("err_msg", errorMessage);
		}

		// adid_limit is always written as Y or N, unlike the optional keys above.
		if (adidLimit) {
			p.set("adid_limit", "Y");
		} else {
			p.set("adid_limit", "N");
		}

		// 빌드 정보 (빌드플랫폼버전)
		p.set("bld_osv", System.getProperty("os.version"));
		p.set("bld_prd", Build.PRODUCT);

		p.set("jcp", System.getProperty("java.class.path"));
		p.set("pkgr_yn", pkgrFlag ? "Y" : "N");
		p.set("inst_mkt", installMarket);
		p.set("iv_yn", ivYn ? "Y" : "N");

		return p;
	}

	/**
	 * Writes the device keys with their values as stored; only tblt_yn is converted, to Y or N.
	 */
	private void fillDeviceInfo(ValueObject p) {
		p.set("ph_mdl", phoneModel);
		p.set("ph_os", phoneOs);
		p.set("ph_ntn", phoneNation);
		p.set("ph_lang", phoneLang);
		p.set("ph_telco", phoneTelco);
		p.set("ph_tz", phoneTimezone);
		p.set("tblt_yn", tabletYn ? "Y" : "N");
	}

	/**
	 * Each user value is loaded from AdHelper only while it is unset (null, or a birth of 0 or
	 * less) and is kept in the field. It is sent only if it ended up set, so a stored birth of 0
	 * leaves user_brth out and is read again on the next call.
	 */
	private void fillUserInfo(Context ctx, ValueObject p) {

		/* user info */
		if (userSex == null) {
			userSex = AdHelper.getUserSex(ctx);
		}
		if (userSex != null) {
			p.set("user_sex", userSex);
		}

		if (userBirth <= 0) {
			userBirth = AdHelper.getUserBirth(ctx);
		}
		if (userBirth > 0) {
			p.set("user_brth", userBirth);
		}

		if (userCat == null) {
			userCat = AdHelper.getUserCat(ctx);
		}
		if (userCat != null) {
			p.set("user_cat", userCat);
		}

		if (userCatExt == null) {
			userCatExt = AdHelper.getUserCatExt(ctx);
		}
		if (userCatExt != null) {
			p.set("user_cat_ext", userCatExt);
		}

	}

}
