/*
 * Adds image-ad fields to AdItem: image and sub IDs, image and view URLs, a logic name and a click
 * delay. fillFrom reads them from a ValueObject, getData exports them under the same keys, and the
 * Parcel methods write and read them. The sub and image IDs feed the AdItem helpers for
 * impressions, the click URL lookup and the join detail, and they also feed the query suffix.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 이미지 광고 클래스
 *
 */
public class ImageAdItem extends AdItem implements Parcelable {

	/**
	 * 서비스 구분 명칭
	 */
	protected String logicName = null;
	
	/**
	 * 서비스 구분 명칭 ID
	 */
	protected int subId = 1;
	
	/**
	 * 이미지 ID
	 */
	protected int imgId = 0;
	
	/**
	 * 이미지 URL
	 */
	protected String imageUrl = null;

	/**
	 * 이미지뷰 카운팅 URL
	 */
	protected String viewUrl = null;
	
	/**
	 * 클릭 후 연속적으로 클릭하지 못하는 시간
	 */
	protected int clickDelay = 0;
	
	ImageAdItem() {
		
	}
	
	ImageAdItem(AdItem adItem) {
    	super(adItem);
    	// Any other AdItem leaves the image fields at their defaults, such as subId 1 and imgId 0.
    	if (adItem instanceof ImageAdItem) {
            ImageAdItem o = (ImageAdItem) adItem;
            this.logicName = o.logicName;
            this.subId = o.subId;
            this.imgId = o.imgId;
            this.viewUrl = o.viewUrl;
            this.clickDelay = o.clickDelay;
        }
    }
	
	public ImageAdItem(ValueObject valueObject) {
    	this.fillFrom(valueObject);
    }
    
    @Override
    protected String getUrlSuffix() {

    	// Example: imgId 7, subId 1, adForm 4, a set videoUrl and clickUrl "a b&c" give
    	// ?img_id=7&sub_id=1&ad_form=4&iv_yn=Y&clck_url=a+b%26c.
    	StringBuilder param = new StringBuilder();

    	// img_id 설정
    	param.append("?").append("img_id").append("=").append(this.imgId);
    	
    	// subId 설정
    	param.append("&").append("sub_id").append("=").append(this.subId);
    	
    	// ad_form 설정
		param.append("&").append("ad_form").append("=").append(this.adForm);
		
		// 동영상인 경우 iv_yn 설정
		if (this.videoUrl != null)
			param.append("&").append("iv_yn").append("=").append("Y");
		
		// 클릭 URL
		if (this.clickUrl != null) {
    		try {
                param.append("&").append("clck_url").append("=").append(URLEncoder.encode(this.clickUrl, "utf-8"));
    		} catch (Exception ex) {
    		}
    	}
        
        return param.toString();
    }

    @Override
    void fillFrom(ValueObject valueObject) {
    	super.fillFrom(valueObject);

        // A null or empty object stops after the superclass fill and keeps the current values;
        // otherwise each missing key falls back to the field's present value.
        if (valueObject == null || valueObject.size() == 0)
        	return;

        this.imgId = valueObject.getInt("img_id", this.imgId);
        this.logicName = valueObject.getString("logic_nm", this.logicName);
        this.subId = valueObject.getInt("logic_id", this.subId);
        this.imageUrl = valueObject.getString("img_url", this.imageUrl);
        this.viewUrl = valueObject.getString("view_url", this.viewUrl);
        this.clickDelay = valueObject.getInt("clck_dly", this.clickDelay);
    }

	@Override
	public Map getData() {
		// Uses the same keys that fillFrom reads, with logic_id holding subId.
		Map data = super.getData();
		data.put("img_id", this.imgId);
		data.put("logic_nm", this.logicName);
		data.put("logic_id", this.subId);
		data.put("img_url", this.imageUrl);
		data.put("view_url", this.viewUrl);
		data.put("clck_dly", this.clickDelay);
		return data;
	}
	
    /**
     * Logs the impression with subId, imgId and viewUrl; BannerAdItem overrides this with its own
     * report.
     */
    public void sendImpression(Context context) {
	    super.sendImpressionLog(context, this.subId, this.imgId, this.viewUrl);
	}
    
    @Override
    public int requestPromotionUrl(Context context) {
        return super.loadCpcUrlWithParams(context, this.subId, this.imgId, this.clickUrl);
    }
    
    @Override
    public int requestJoin(Context context) {
        return super.loadDetail(context, this.subId, this.imgId, this.clickUrl);
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dst, int flags) {
		// Written after the superclass data and read back by readFromParcel in exactly this order;
		// imageUrl is not among the parceled fields.
		super.writeToParcel(dst, flags);
		dst.writeString(this.logicName);
		dst.writeInt(this.subId);
		dst.writeInt(this.imgId);
		dst.writeString(this.viewUrl);		
		dst.writeInt(this.clickDelay);
	}

	@Override
	public void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.logicName = src.readString();
		this.subId = src.readInt();
		this.imgId = src.readInt();
		this.viewUrl = src.readString();
		this.clickDelay = src.readInt();
	}

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new ImageAdItemCreator();
	
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(",img_id=").append(this.imgId).append(",logic_id=").append(this.subId);
		sb.append(",logic_nm=").append(this.logicName).append(",img_ur=").append(this.imageUrl);
		sb.append(",clck_url=").append(this.clickUrl).append(",view_url=").append(this.viewUrl);

		return sb.toString();
	}
	
	/**
	 * The implicit superclass constructor runs first, and then the fields are read in the order
	 * writeToParcel wrote them.
	 */
	ImageAdItem(Parcel src) {
		this.readFromParcel(src);
	}

}
