/*
 * Carries the video ad's noClose flag and moves it across a Parcel as a one-element boolean array,
 * so the write and read lengths must match.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 동영상 광고를 위한 화면 스타일 정보를 저장하는 클래스입니다.
 * 
 */
public class TnkAdVideoStyle implements Parcelable {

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
		dest.writeBooleanArray(new boolean[] {noClose});
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public void readFromParcel(Parcel in) {
		boolean[] tmp = new boolean[1];
		in.readBooleanArray(tmp);
		this.noClose = tmp[0];
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public TnkAdVideoStyle(Parcel in) {
		
		readFromParcel(in);
	}
	
	public TnkAdVideoStyle() {
		noClose = false;
	}
	
	public static final Parcelable.Creator<TnkAdVideoStyle> CREATOR = new TnkAdVideoStyleCreator();
	
	/** 
	 * Close 버튼을 표시하지 않으려면 true 로 설정한다. 
	 */
	public boolean noClose = false;

}
