/*
 * Style tree of one ad list cell: the cell's own TnkStyle plus Title, Subtitle and Tag children
 * whose parent is the cell, and three drawable ids. The Parcel constructor reads base, Title,
 * Subtitle, Tag and then the three ints in writeToParcel's order, setting each child's parent
 * after reading it.
 */
package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;

/**
 * 광고 목록 한 칸의 스타일입니다. height 는 dp, background/backgroundStripe 는 짝수/홀수 줄 배경 리소스입니다.
 */
public class TnkAdItemStyle extends TnkStyle {

	public TnkStyle Title = null;
	public TnkStyle Subtitle = null;
	public TnkAdTagStyle Tag = null;

	public int backgroundStripe = 0;
	public int badgeNewDrawable = 0;
	public int badgeBestDrawable = 0;

	/**
	 * Defaults: height 86 on white, title 15 in black, subtitle 12 in gray, and a tag with the
	 * TnkAdTagStyle defaults.
	 */
	public TnkAdItemStyle() {
		super();
		height = 86;
		backgroundColor = Color.WHITE;

		Title = new TnkStyle();
		Title.parent = this;
		Title.textSize = 15;
		Title.textColor = Color.BLACK;

		Subtitle = new TnkStyle();
		Subtitle.parent = this;
		Subtitle.textSize = 12;
		Subtitle.textColor = Color.GRAY;

		Tag = new TnkAdTagStyle();
		Tag.parent = this;
	}

	public TnkAdItemStyle(Parcel in) {
		super(in);
		Title = new TnkStyle(in);
		Title.parent = this;
		Subtitle = new TnkStyle(in);
		Subtitle.parent = this;
		Tag = new TnkAdTagStyle(in);
		Tag.parent = this;
		backgroundStripe = in.readInt();
		badgeNewDrawable = in.readInt();
		badgeBestDrawable = in.readInt();
	}

	/**
	 * The order here must stay the same as the Parcel constructor's reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Title.writeToParcel(dest, flags);
		Subtitle.writeToParcel(dest, flags);
		Tag.writeToParcel(dest, flags);
		dest.writeInt(backgroundStripe);
		dest.writeInt(badgeNewDrawable);
		dest.writeInt(badgeBestDrawable);
	}
}
