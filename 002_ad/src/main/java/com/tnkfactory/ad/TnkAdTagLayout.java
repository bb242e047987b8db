/*
 * Per-type text colors and background resources of the point tag, indexed 0 to 3, plus its label
 * formats, copied through a Parcel in a fixed order.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 포인트 표시(tag)의 글자색과 배경 리소스를 종류별로 지정합니다.
 * 종류: 0 무료, 1 일반, 2 웹, 3 완료. 배경 0 은 기본 이미지를 뜻합니다.
 * 형식 문자열은 {point}, {unit} 을 치환하며 null 이면 기본 형식을 사용합니다.
 */
public class TnkAdTagLayout {

	/**
	 * Each type's color starts from ImageResources.getButtonColor with the same index.
	 */
	public int[] textColor = { ImageResources.getButtonColor(0), ImageResources.getButtonColor(1), ImageResources.getButtonColor(2),
			ImageResources.getButtonColor(3) };
	public int[] background = { 0, 0, 0, 0 };

	public String pointLabelFormat = null;
	public String confirmLabelFormat = null;
	public String pointUnitFormat = null;

	public TnkAdTagLayout() { }

	public TnkAdTagLayout(Parcel in) {
		// readIntArray fills the existing four-element arrays, so the written arrays must have the
		// same length.
		in.readIntArray(textColor);
		in.readIntArray(background);
		pointLabelFormat = in.readString();
		confirmLabelFormat = in.readString();
		pointUnitFormat = in.readString();
	}

	public void writeParcel(Parcel dest, int flags) {
		dest.writeIntArray(textColor);
		dest.writeIntArray(background);
		dest.writeString(pointLabelFormat);
		dest.writeString(confirmLabelFormat);
		dest.writeString(pointUnitFormat);
	}

	/**
	 * type must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public int getTextColor(int type) {
		return textColor[type];
	}

	public int getBackgroundResource(int type) {
		return background[type];
	}
}
