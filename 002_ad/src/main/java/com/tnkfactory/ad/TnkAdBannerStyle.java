/*
 * Carries the banner ad's enabled flag and moves it across a Parcel as a one-element boolean
 * array.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 배너 광고를 위한 화면 스타일 정보를 저장하는 클래스입니다.
 * 
 */
public class TnkAdBannerStyle implements Parcelable {

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * 오브젝트를 전송할 경우. 
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// readFromParcel reads back into an array of length 1, so the two methods must keep the
		// same length.
		dest.writeBooleanArray(new boolean[] {enabled});
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public void readFromParcel(Parcel in) {
		boolean[] tmp = new boolean[1];
		in.readBooleanArray(tmp);
		this.enabled = tmp[0];
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public TnkAdBannerStyle(Parcel in) {
		
		readFromParcel(in);
	}
	
	public TnkAdBannerStyle() {
		enabled = true;
	}
	
	public static final Parcelable.Creator<TnkAdBannerStyle> CREATOR = new TnkAdBannerStyleCreator();
	
	/** 
	 * 사용 가능 여부
	 */
	public boolean enabled = true;
	
}
