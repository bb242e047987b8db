/*
 * Holds the resource ids, height, backgrounds and padding of one cell in the app's own ad list
 * layout and copies them through a Parcel. The Parcel constructor reads the fifteen ints in
 * writeParcel's order and then the nested TnkAdTagLayout, so the two methods must change together.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 광고 목록 한 칸의 레이아웃 id 들입니다. height 는 dp 이며 0 이하는 그대로 (MATCH_PARENT, WRAP_CONTENT) 사용됩니다.
 */
public class TnkAdItemLayout {

	public int layout = 0;
	public int height = 0;

	public int idIcon = 0;
	public int idTitle = 0;
	public int idSubtitle = 0;
	public int idTag = 0;
	public int idTagPoint = 0;
	public int idTagLabel = 0;

	public int bgItemEven = 0;
	public int bgItemOdd = 0;
	public int colorBg = 0;

	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingBottom = 0;

	public TnkAdTagLayout tag = new TnkAdTagLayout();

	public TnkAdItemLayout() { }

	public TnkAdItemLayout(Parcel in) {
		layout = in.readInt();
		height = in.readInt();
		idIcon = in.readInt();
		idTitle = in.readInt();
		idSubtitle = in.readInt();
		idTag = in.readInt();
		idTagPoint = in.readInt();
		idTagLabel = in.readInt();
		bgItemEven = in.readInt();
		bgItemOdd = in.readInt();
		colorBg = in.readInt();
		paddingLeft = in.readInt();
		paddingTop = in.readInt();
		paddingRight = in.readInt();
		paddingBottom = in.readInt();
		// The tag block comes last in the stream; reading it at any other point would shift every
		// int that follows it.
		tag = new TnkAdTagLayout(in);
	}

	/**
	 * Every int is written in the constructor's read order, then the tag block, which receives
	 * flags.
	 */
	public void writeParcel(Parcel dest, int flags) {
		dest.writeInt(layout);
		dest.writeInt(height);
		dest.writeInt(idIcon);
		dest.writeInt(idTitle);
		dest.writeInt(idSubtitle);
		dest.writeInt(idTag);
		dest.writeInt(idTagPoint);
		dest.writeInt(idTagLabel);
		dest.writeInt(bgItemEven);
		dest.writeInt(bgItemOdd);
		dest.writeInt(colorBg);
		dest.writeInt(paddingLeft);
		dest.writeInt(paddingTop);
		dest.writeInt(paddingRight);
		dest.writeInt(paddingBottom);
		tag.writeParcel(dest, flags);
	}
}
