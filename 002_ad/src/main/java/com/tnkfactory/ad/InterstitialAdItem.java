/*
 * Extends ImageAdItem with full-screen ad settings: a window frame id, a scale factor, display
 * seconds, show and hide effect ids, a video rectangle string and three bitmaps. fillFrom, the
 * copy constructor and the Parcel methods move the plain settings. The bitmaps come only from
 * fillFrom.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 전면광고
 *
 */
public class InterstitialAdItem extends ImageAdItem {

	/**
	 * 윈도우 프레임 번호
	 */
	protected int frameId = 0;

	/**
	 * 간격 확대 비율 컨트롤 값
	 */
	protected int scaleFactor = 1000;
	
    /**
     * 전면 광고 노출 시간(초)
     */
    protected long displaySeconds = 0;
	
	/**
	 * 광고 이미지 노출 애니메이션 효과 ID
	 */
	protected int inEffect = 0;
	
	/**
	 * 광고 이미지 감춤 애니메이션 효과 ID
	 */
	protected int outEffect = 0;


    /**
     * 전면 광고 이미지
     */ 
    protected Bitmap fadImage = null;
    
    /**
     * 전면 광고 윈도우 프레임 Image
     */
    protected Bitmap frameImage = null;
    
    /**
     * 닫기 이미지
     */
    protected Bitmap closeImage = null;
	
	protected String videoRect = null;
	
	InterstitialAdItem() {
		// adForm is set to 1 here and again at the end of fillFrom, after the superclass fill.
		this.adForm = 1;
	}
	
	InterstitialAdItem(AdItem adItem) {
		super(adItem);
		// A source that is not an InterstitialAdItem leaves the defaults, including scaleFactor
		// 1000; the bitmaps are not copied in either case.
		if (adItem instanceof InterstitialAdItem) {
			InterstitialAdItem intersAd = (InterstitialAdItem) adItem;
			this.frameId = intersAd.frameId;
			this.scaleFactor = intersAd.scaleFactor;
			this.displaySeconds = intersAd.displaySeconds;
			this.inEffect  = intersAd.inEffect;
			this.outEffect = intersAd.outEffect;
			this.videoRect = intersAd.videoRect;
		}
    }
	
	InterstitialAdItem(ValueObject valueObject) {
		this.fillFrom(valueObject);
    }
    
    @Override
    void fillFrom(ValueObject valueObject) {
    	super.fillFrom(valueObject);

        // A null or empty object returns before adForm is set, so the item keeps whatever adForm
        // it had.
        if (valueObject == null || valueObject.size() == 0)
            return;

        // 광고 이미지 
        this.fadImage = (Bitmap)valueObject.get("fad_img");
    	this.frameId = valueObject.getInt("frame_id");
        this.scaleFactor = valueObject.getInt("scale_factor");
        this.inEffect = valueObject.getInt("fad_in_eff");
        this.outEffect = valueObject.getInt("fad_out_eff");
        this.displaySeconds = valueObject.getLong("fad_nsec");
        this.frameImage = (Bitmap)valueObject.get("frame_img");
        this.closeImage = (Bitmap)valueObject.get("close_img");
        this.videoRect = valueObject.getString("vdo_rect");
        
        this.adForm = 1;
    }
 		
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dst, int flags) {
		// Written after ImageAdItem's fields and read back in the same order; the three bitmaps
		// are not parceled.
		super.writeToParcel(dst, flags);
	    dst.writeInt(this.frameId);
	    dst.writeInt(this.scaleFactor);
		dst.writeLong(this.displaySeconds);
		dst.writeInt(this.inEffect);
		dst.writeInt(this.outEffect);
		dst.writeString(this.videoRect);
	}

	@Override
	public void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.frameId = src.readInt();
		this.scaleFactor = src.readInt();
		this.displaySeconds = src.readLong();
		this.inEffect = src.readInt();
		this.outEffect = src.readInt();
		this.videoRect = src.readString();
	}
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new InterstitialAdItemCreator();
	
	InterstitialAdItem(Parcel src) {
		this.readFromParcel(src);
	}
}
