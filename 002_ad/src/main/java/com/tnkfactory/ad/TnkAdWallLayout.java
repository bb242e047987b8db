/*
 * Root of an app's own ad list screen layout: ids of the list, title, close button and empty sign,
 * column counts for each orientation and device size, a footer switch, and nested header, footer,
 * item and detail layouts. It copies the whole tree through a Parcel, writing its own ints first
 * and then each nested block in a fixed order that the Parcel constructor reads back the same way.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 앱이 직접 만든 광고 목록 화면 레이아웃의 리소스 id 들입니다. (TnkLayout.adwall)
 * layout 이 0 이면 기본 화면을 사용합니다.
 */
public class TnkAdWallLayout {

	public int layout = 0;
	public int iconType = 0;

	public int idList = 0;
	public int idTitle = 0;
	public int idClose = 0;
	public int idEmptySign = 0;

	/**
	 * Column defaults: 1 in portrait and 2 in landscape on phones, 2 and 3 on tablets.
	 */
	public int numColumnsPortrait = 1;
	public int numColumnsLandscape = 2;
	public int numColumnsPortraitTablet = 2;
	public int numColumnsLandscapeTablet = 3;

	public boolean showFooter = true;

	public TnkAdHeaderLayout header = new TnkAdHeaderLayout();
	public TnkAdFooterLayout footer = new TnkAdFooterLayout();
	public TnkAdItemLayout item = new TnkAdItemLayout();
	public TnkAdDetailLayout detail = new TnkAdDetailLayout();

	public TnkAdWallLayout() { }

	/*
	 * writeParcel 과 같은 순서로 읽는다.
	 */
	public TnkAdWallLayout(Parcel in) {
		layout = in.readInt();
		iconType = in.readInt();
		idList = in.readInt();
		idTitle = in.readInt();
		idClose = in.readInt();
		idEmptySign = in.readInt();
		numColumnsPortrait = in.readInt();
		numColumnsLandscape = in.readInt();
		numColumnsPortraitTablet = in.readInt();
		numColumnsLandscapeTablet = in.readInt();
		// The boolean travels as an int, 1 or 0, because writeParcel stores it with writeInt.
		showFooter = in.readInt() != 0;
		header = new TnkAdHeaderLayout(in);
		footer = new TnkAdFooterLayout(in);
		item = new TnkAdItemLayout(in);
		detail = new TnkAdDetailLayout(in);
	}

	public void writeParcel(Parcel dest, int flags) {
		dest.writeInt(layout);
		dest.writeInt(iconType);
		dest.writeInt(idList);
		dest.writeInt(idTitle);
		dest.writeInt(idClose);
		dest.writeInt(idEmptySign);
		dest.writeInt(numColumnsPortrait);
		dest.writeInt(numColumnsLandscape);
		dest.writeInt(numColumnsPortraitTablet);
		dest.writeInt(numColumnsLandscapeTablet);
		dest.writeInt(showFooter ? 1 : 0);
		header.writeParcel(dest, flags);
		footer.writeParcel(dest, flags);
		item.writeParcel(dest, flags);
		// The detail block comes last; a new field needs the same position in both this method and
		// the Parcel constructor.
		detail.writeParcel(dest, flags);
	}
}
