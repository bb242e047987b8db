/*
 * Holds the layout and text view ids of the ad list header and copies both ints through a Parcel
 * in the same order.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 광고 목록 상단 메시지 영역의 레이아웃 id 들입니다. layout 이 0 이면 기본 화면을 사용합니다.
 */
public class TnkAdHeaderLayout {

	public int layout = 0;
	public int idText = 0;

	public TnkAdHeaderLayout() { }

	public TnkAdHeaderLayout(Parcel in) {
		layout = in.readInt();
		idText = in.readInt();
	}

	public void writeParcel(Parcel dest, int flags) {
		dest.writeInt(layout);
		dest.writeInt(idText);
	}
}
