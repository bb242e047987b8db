/*
 * Style of the point tag: a base TnkStyle with one child style per tag type (Free, Review, Web,
 * Completed), label formats and a width. The default constructor takes each child's text color
 * from ImageResources. The Parcel constructor reads the base, the four children, the three strings
 * and the width in writeToParcel's order, and sets each child's parent to this tag style.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 포인트 표시(tag) 스타일입니다. 종류별(0 무료, 1 일반, 2 웹, 3 완료) 스타일과 표시 형식을 가집니다.
 * 형식 문자열은 {point}, {unit} 을 치환하며 null 이면 기본 형식을 사용합니다. width, height 는 dp 입니다.
 */
public class TnkAdTagStyle extends TnkStyle {

	public TnkStyle Free = null;
	public TnkStyle Review = null;
	public TnkStyle Web = null;
	public TnkStyle Completed = null;

	public String pointLabelFormat = null;
	public String confirmLabelFormat = null;
	public String pointUnitFormat = null;
	public int width = 60;

	public TnkAdTagStyle() {
		super();
		textSize = 12;
		// Base text size 12 and height 50, with width 60 from its initializer; each type child
		// only sets its own text color.
		height = 50;
		Free = typeStyle(ImageResources.getButtonColor(0));
		Review = typeStyle(ImageResources.getButtonColor(1));
		Web = typeStyle(ImageResources.getButtonColor(2));
		Completed = typeStyle(ImageResources.getButtonColor(3));
	}

	public TnkAdTagStyle(Parcel in) {
		super(in);
		// The four children must be read in the same order writeToParcel writes them.
		Free = typeStyle(in);
		Review = typeStyle(in);
		Web = typeStyle(in);
		Completed = typeStyle(in);
		pointLabelFormat = in.readString();
		confirmLabelFormat = in.readString();
		pointUnitFormat = in.readString();
		width = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Free.writeToParcel(dest, flags);
		Review.writeToParcel(dest, flags);
		Web.writeToParcel(dest, flags);
		Completed.writeToParcel(dest, flags);
		dest.writeString(pointLabelFormat);
		dest.writeString(confirmLabelFormat);
		dest.writeString(pointUnitFormat);
		dest.writeInt(width);
	}

	/**
	 * 종류에 맞는 스타일, 알 수 없는 종류는 null.
	 */
	public TnkStyle getStyle(int type) {
		// Type numbers map to the same children the default constructor colored with
		// getButtonColor(0) to getButtonColor(3).
		switch (type) {
			case 0: return Free;
			case 1: return Review;
			case 2: return Web;
			case 3: return Completed;
		}
		return null;
	}

	/**
	 * Makes a type child under this style with only its text color set.
	 */
	private TnkStyle typeStyle(int color) {
		TnkStyle style = new TnkStyle();
		style.parent = this;
		style.textColor = color;
		return style;
	}

	/**
	 * Reads a type child from the stream and sets its parent to this style.
	 */
	private TnkStyle typeStyle(Parcel in) {
		TnkStyle style = new TnkStyle(in);
		style.parent = this;
		return style;
	}
}
