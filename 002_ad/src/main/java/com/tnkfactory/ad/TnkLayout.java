/*
 * Wraps the ad-wall layout in a Parcelable, delegating serialization to TnkAdWallLayout's
 * writeParcel and its Parcel constructor.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 광고 화면 레이아웃 정보를 하나의 객체로 묶은 클래스입니다.
 *
 */
public class TnkLayout implements Parcelable {

	public TnkAdWallLayout adwall;

	/*
	 * 오브젝트를 전송할 경우.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only adwall is written, and the Parcel constructor reads only adwall back, so the two
		// stay symmetric.
		adwall.writeParcel(dest, 0);
	}
	
	/*
	 * 오브젝트를 수신할 경우.
	 */
	public TnkLayout(Parcel in) {
		adwall = new TnkAdWallLayout(in);
	}
	
	// 오브젝트 생성시 기본 데이터를 채워넣는다.
	public TnkLayout() {
		adwall = new TnkAdWallLayout();
	}
	

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<TnkLayout> CREATOR = new TnkLayoutCreator();
	
	/*
	 * 이미지 레이아웃 타입 값 
	 */
	public static int IMAGE_NONE = 0;
	public static int IMAGE_PORTRAIT = 1;
	public static int IMAGE_LANDSCAPE = 2;
	public static int IMAGE_SCREENSHOT = 9;

}
