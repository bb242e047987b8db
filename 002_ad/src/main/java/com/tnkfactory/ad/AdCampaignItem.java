/*
 * Holds one reward action of an ad and turns it into list text or Parcel data. load fills it from
 * a server ValueObject, and the keys it reads depend on kind: kind 2 reads only the cpc type and
 * the action description, while any other kind also reads the point unit, point amount and user
 * description. getDisplayText picks the text from kind, actionType and user description.
 * writeToParcel and readFromParcel handle the same eight fields in the same order.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 캠페인 정보를 보관하는 클래스
 */
public class AdCampaignItem implements Parcelable {
	
	/** 광고 종류 (2=CPC) **/
	protected int kind = 0;
	
	/** 앱 고유번호 **/ 
	protected long appId = 0;
	/** 캠페인 고유번호 **/ 
	protected long campaignId = 0;
	/** 액션 종류 (0=CPI, 1=CPE, 100 초과=출석, CPC 광고는 cpc_type) **/
	protected int actionType = -1;
	/** 캠페인 설명 **/
	protected String actionDesc = null;
	/** 사용자에게 표시할 설명 **/
	protected String userDesc = null;
	/** 포인트 단위명 **/
	protected String pointUnit = null;
	/** 지급 포인트 금액 **/
	protected long pointAmount = 0;
	
	/**
	 * Field-by-field copy; the String fields end up shared with the source item.
	 */
	AdCampaignItem(AdCampaignItem item) {		
		kind = item.kind;
		appId = item.appId;
		campaignId = item.campaignId;
		actionType = item.actionType;
		actionDesc = item.actionDesc;
		userDesc = item.userDesc;
		pointUnit = item.pointUnit;
		pointAmount = item.pointAmount;
	}
	public AdCampaignItem(int kind, ValueObject o) {
		load(kind, o);
	}
	public void load(int kind, ValueObject o) {
		this.kind = kind;
		
		appId = o.getLong("app_id");
		// appId is passed as the second argument, so the campaign id can fall back to the app id
		// when "cmpn_id" is absent.
		campaignId = o.getLong("cmpn_id", appId);
		
		if (this.kind == 2) {
    		// For kind 2 the action type holds the cpc type. The current field values are passed
    		// as second arguments, so a later load can keep earlier values for keys it lacks.
    		actionType = o.getInt("cpc_type", actionType);
    		actionDesc = o.getString("actn_desc", actionDesc);
    	} else {
    		actionType = o.getInt("actn_id", actionType);
    		pointUnit = o.getString("pnt_unit", pointUnit);
    		pointAmount = o.getLong("pnt_amt", pointAmount);
    		actionDesc = o.getString("actn_desc", actionDesc);
    		userDesc = o.getString("user_desc", userDesc);
    	}
	}
	
	/**
	 * 리스트 아이템 등에 표시할 문자열을 리턴함
	 * @param context Context
	 * @return 리스트 아이템 등에 표시할 문자열
	 */
	protected String getDisplayText(Context context) {
		
		// Kinds other than 1 show userDesc when it is set, otherwise actionDesc, which may itself
		// be null.
		if (kind != 1) {
			if (userDesc != null) return userDesc;
			return actionDesc;
		}
		
		AdStrings strings = AdStrings.getInstance();
		StringBuilder b = new StringBuilder();
    	// For kind 1 the user description wins over every action type. Types 3 and 2 go through
    	// the builder, while 1, 0 and above 100 return directly. Example: actionType 105 gives
    	// attendCount 5, which replaces "{attend}". A type matching no branch, such as -1 or 50,
    	// yields an empty string.
    	if (userDesc != null) {
    		b.append(userDesc);
    		
    	} else if (actionType == 3) {
    		b.append(strings.watchVideoGuide);
    		
    	} else if (actionType == 2) {
    		b.append(actionDesc);
    		
    	} else if (actionType == 1) {
    		// A nonzero style resource id replaces the built-in guide text for this action type.
    		if (TnkStyle.resIdToastMessageCPE != 0) {
    			return context.getResources().getString(TnkStyle.resIdToastMessageCPE);
    		}
			return strings.installAndRunGuide.replace("{unit}", pointUnit);
    		
    	} else if (actionType == 0) {
    		if (TnkStyle.resIdToastMessageCPI != 0) {
    			return context.getResources().getString(TnkStyle.resIdToastMessageCPI);
    		}
			// The web promotion setting in the loaded config chooses the shorter install guide
			// over the install-then-check guide.
			if (AdConfigManager.getManager(context).getConfig().settings.isWebPromotion) {
				return strings.installAppShortGuide.replace("{unit}", pointUnit);
			} else {
				return strings.installThenCheckGuide.replace("{unit}", pointUnit);
			}
    		
    	} else if (actionType > 100) {
    		int attendCount = actionType - 100;
    		return strings.attendanceGuide.replace("{attend}", String.valueOf(attendCount));
    	}
    	return b.toString();
	}
	
	// Parcelable
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match readFromParcel exactly, or every later field is read
		// into the wrong member.
		dest.writeInt(kind);
		
		dest.writeLong(appId);
		dest.writeLong(campaignId);
		
		dest.writeInt(actionType);
		dest.writeString(actionDesc);
		dest.writeString(userDesc);
		
		dest.writeString(pointUnit);
		dest.writeLong(pointAmount);
	}
	public static final Parcelable.Creator CREATOR = new AdCampaignItemCreator();
	public void readFromParcel(Parcel in) {
		kind = in.readInt();
		
		appId = in.readLong();
		campaignId = in.readLong();
		
		actionType = in.readInt();
		actionDesc = in.readString();
		userDesc = in.readString();
		
		pointUnit = in.readString();
		pointAmount = in.readLong();
	}
	public AdCampaignItem(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		
		b.append("(").append(campaignId);
		// Example for kind 1: campaign 77, action 0, 100 points in unit "P" and description "x"
		// gives "(77:action=0,100P,x)". Kinds other than 1 and 2 print only the campaign id.
		if (kind == 1) {
			b.append(":action=").append(actionType);
			b.append(",").append(pointAmount).append(pointUnit);
			b.append(",").append(actionDesc);
		} else if (kind == 2) {
			b.append(":cpc_type=").append(actionType);
		}
		b.append(")");		
		return b.toString();
	}
}
