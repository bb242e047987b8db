/*
 * Holds a banner ad's image, timing and click settings read from a ValueObject. It cuts the image
 * into 100-pixel-high strips, and nextSlice hands out copies of them in a loop. Only the
 * superclass fields travel through a Parcel, so an item rebuilt from one has no image and no
 * slices, and nextSlice returns null for it.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.ArrayList;

/**
 * 배너 광고 객체
 *
 */
class BannerAdItem extends ImageAdItem {

	
	/**
	 * 배너 이미지
	 */
	private Bitmap bannerImage = null;
	
	/**
	 * 배너 이미지 슬라이스 Bitmap 객체 리스트 
	 */
	private ArrayList slices = null;
	
	/**
	 * 배너 광고 노출 시간(초)
	 */
	private long displaySeconds = 0;
	

	/**
	 * 애니메이션 효과 
	 */
	private int inEffect = 0;

	
	/**
	 * 액션 문구
	 */
	private String actionDesc = AdStrings.get().getRewardLabel;
	
	/**
	 * 어뷰징 체크 여부
	 */
	private String abuseCheckYn = "N";
	
	/**
	 * 배너 이미지 다음 광고 불러오기 시간(초) 
	 */
	private long reloadSeconds = 0;  
	
	/**
	 * 클릭후 연속해서 클릭할 수 없는 텀 
	 */
	private int bannerClickDelay = 0;
	
	/**
	 * 배너 이미지가 여러 슬라이스로 나뉘었는지 여부 
	 */
	private boolean sliced = false;
	
	/**
	 * 현재 슬라이스 인덱스
	 */
	private int sliceIndex = 0;
	
    BannerAdItem(Context context, ValueObject valueObject) {
        // fillFrom must run first, because splitBanner works on the bannerImage it sets and
        // returns without any slice list when that image is null.
        this.fillFrom(valueObject);
        this.splitBanner();
    }
    
    @Override
    void fillFrom(ValueObject valueObject) {
    	super.fillFrom(valueObject);

        // 배너 이미지 설정
        this.bannerImage = (Bitmap)valueObject.get("bnr_img");
        
        // 노출 시간 설정
        this.displaySeconds = (Long)valueObject.get("bnr_nsec");

        // 애니메이션 효과
        this.inEffect = (Integer)valueObject.get("bnr_in_eff");
        
        // An empty or missing actn_desc keeps the default reward label from AdStrings.
        if (!AdUtils.isEmpty(valueObject.getString("actn_desc"))) {
            this.actionDesc = valueObject.getString("actn_desc");
        }
        
        this.abuseCheckYn = valueObject.getString("bnr_abz_yn", this.abuseCheckYn);
        
        // 배너 광고 불러오기 간격 설정
        this.reloadSeconds = (Long)valueObject.get("bnr_rsec");
        
        this.bannerClickDelay = valueObject.getInt("bnr_clck_dly");
        
    	// 광고 형태 설정
        this.adForm = 4;
    }
    
    public long getDisplaySeconds() {
        return this.displaySeconds;
    }
    
    /**
     * @return 배너 애니메이션 효과
     */
    public int getInEffect() {
        return this.inEffect;
    }
    
    public String getActionDesc() {
    	return this.actionDesc;
    }

    public boolean isAbuseCheck() {
    	// The check is case-insensitive: "y" and "Y" both enable it, and any other value,
    	// including the default "N", disables it.
    	return this.abuseCheckYn.toUpperCase().equals("Y");
    }

    public long getReloadSeconds() {
    	return this.reloadSeconds;
    }
    
    public int getClickDelay() {
        return this.bannerClickDelay;
    }
    
    public boolean isSliced() {
    	return this.sliced;
    }
    
    /**
     * For an unsliced banner the list holds bannerImage itself, so the loop recycles it and the
     * isRecycled test below then skips it. After this call nextSlice returns null.
     */
    public void recycle() {
    	
    	if (this.slices != null) {
    		for (Bitmap slice : (ArrayList<Bitmap>)this.slices) {
    			if (slice != null && !slice.isRecycled()) {
    				slice.recycle();
    				slice = null;
    			}
    		}
    		this.slices.clear();
    		this.slices = null;
    	}
    	
    	if (this.bannerImage != null && !this.bannerImage.isRecycled()) {
    	    this.bannerImage.recycle();
    	    this.bannerImage = null;
    	}
    }
     
    /**
     * 현재 슬라이스 이미지의 복사본을 반환하고 다음 슬라이스로 넘어간다.
     */
    public Bitmap nextSlice() {
    	Bitmap copy = null;
    	// Returns null when there are no slices or when the copy runs out of memory. The index
    	// advances even after out of memory, so that strip is skipped.
    	if (this.slices != null && this.sliceIndex < this.slices.size()) {
        	try {
	    		copy = ((Bitmap)this.slices.get(this.sliceIndex)).copy(Bitmap.Config.RGB_565, true);
	    	} catch (OutOfMemoryError oom) {
	    		copy = null;
	    	}
    		// Wraps around: with 3 slices, index 2 becomes -1 and then 0 after the increment
    		// below. An unsliced banner stays at its one slice.
    		if (this.sliced && this.sliceIndex == this.slices.size() - 1)  // 맨 마지막 슬라이스
    			this.sliceIndex =-1;
    		
            if (this.sliced)
        	    this.sliceIndex += 1;
        }
 
    	return copy;
    }

    private void splitBanner() {
    	
    	if (this.bannerImage == null)
    		return;
    	
    	this.slices = new ArrayList();
    	int height = this.bannerImage.getHeight();
    	// Worked cases: height 300 gives n=3, r=0 and strips at y=0, 100 and 200. Height 250 gives
    	// n=2, r=50, which is raised to 3, and the last strip sits at y=150 so it overlaps the
    	// previous one and ends at the bottom edge. A height of 100 or less is kept whole as one
    	// unsliced entry.
    	if (height > 100.0F) {
    		int n = (int)(height/100.0F);
    		int r = (int)(height%100.0F);
    		
    		if (n > 0 && r > 0)
    			n += 1;
    		
    		if (n < 1)
    			return;
    		
    		for (int i = 0; i < n; i++) {
    			try {
        			int sliceHeight = 100; // 1 slice is 100px
        			int y = sliceHeight * i;
        			int w = 720;
        			if ((i == (n - 1)) && r > 0) {
        			    y = height - sliceHeight;
        			}
        			Bitmap slice = Bitmap.createBitmap(this.bannerImage, 0, y, w, sliceHeight);
        			this.slices.add(slice);
        		} catch (OutOfMemoryError oom) {
        			// Running out of memory stops slicing and keeps the strips made so far; if
        			// only one is left, the banner counts as unsliced.
        			break;
        		}
    		}

    		if (this.slices.size() > 1) {
        		this.sliced = true;
    		} else {
    		    this.sliced = false;
        	}
        } else {
        	this.sliced = false;
        	this.slices.add(this.bannerImage);
        }

    }


	/**
	 * Reports through reportPaymentResult with the first campaign item's action type, in place of
	 * ImageAdItem's impression log. Any exception, including one from an empty campaign list, is
	 * logged and swallowed.
	 */
	@Override
	public void sendImpression(Context context) {
		try {
	    	// 노출 이력 설정
	    	AdConfigManager configManager = AdConfigManager.getInstance(context);
	    	AdApi adAPI = configManager.getAdApi();
	    	
	    	AdCampaignItem campaignItem = (AdCampaignItem) this.campaignItems.get(0);
	    	adAPI.reportPaymentResult(context, this.appId, campaignItem.actionType, this.subId, this.imgId, this.viewUrl);
		} catch (Exception ex) {
			Logger.e("SIP " + ex.toString());
		}

	}
	//-------------------------------------------------------------------------------------------------
	// Parceable methods
	//-------------------------------------------------------------------------------------------------
    
    public static final Parcelable.Creator CREATOR = new BannerAdItemCreator();

	/**
	 * Adds no fields, so the parcel layout equals ImageAdItem's; the bitmaps and the display,
	 * reload and delay settings are not carried.
	 */
	@Override
	public void writeToParcel(Parcel dst, int flags) {
		super.writeToParcel(dst, flags);
	}
	
 	@Override
	public void readFromParcel(Parcel src) {
		super.readFromParcel(src);
	}
	
	BannerAdItem(Parcel src) {
		this.readFromParcel(src);
	}

}
