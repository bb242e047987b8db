/*
 * Holds the resource ids and padding of the ad list footer area (help desk, privacy, contact) and
 * copies them through a Parcel.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 광고 목록 하단(고객센터, 개인정보, 문의) 영역의 레이아웃 id 들입니다.
 */
public class TnkAdFooterLayout {

	public int layout = 0;
	public int paddingLeft = 0;
	public int paddingTop = 0;
	public int paddingRight = 0;
	public int paddingBottom = 0;
	public int idHelpdesk = 0;
	public int idPrivacy = 0;
	public int idContact = 0;

	public TnkAdFooterLayout() { }

	public TnkAdFooterLayout(Parcel in) {
		layout = in.readInt();
		paddingLeft = in.readInt();
		paddingTop = in.readInt();
		paddingRight = in.readInt();
		paddingBottom = in.readInt();
		idHelpdesk = in.readInt();
		idPrivacy = in.readInt();
		idContact = in.readInt();
	}

	/**
	 * The write order must match the Parcel constructor field for field, since the ints carry no
	 * names in the stream.
	 */
	public void writeParcel(Parcel dest, int flags) {
		dest.writeInt(layout);
		dest.writeInt(paddingLeft);
		dest.writeInt(paddingTop);
		dest.writeInt(paddingRight);
		dest.writeInt(paddingBottom);
		dest.writeInt(idHelpdesk);
		dest.writeInt(idPrivacy);
		dest.writeInt(idContact);
	}
}
