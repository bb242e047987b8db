/*
 * Style tree for the ad wall: the base text style plus Header, Footer, Section, Item, Detail and
 * CloseButton children, each pointing back to this object through parent. The default constructor
 * sets the sizes and colours. The parcel pair writes and reads the base style, the six children,
 * the divider and icon values, and four flags, all in one fixed order.
 */
package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * TnkAdWall 을 위한 화면 스타일 정보를 저장하는 클래스입니다.
 * 
 */
public class TnkAdWallStyle extends TnkStyle implements Parcelable {
	
	/**
	 * Each child is given parent = this both in the default constructor and when unparcelled.
	 */
	public TnkStyle Header = null;
	public TnkStyle Footer = null;
	public TnkStyle Section = null;
	public TnkAdItemStyle Item = null;
	public TnkAdDetailStyle Detail = null;
	public TnkStyle CloseButton = null;

	public int dividerHeight;
	public int dividerColor;

	/**
	 * 아이콘 타입
	 */
	public int iconType = 0;

	/**
	 * 하단부를 보여줄 것인가? 
	 */
	public boolean showFooter = true;

	/**
	 * Progress bar 를 보여줄 것인가? 
	 */
	public boolean showProgress = true;

	/**
	 * 닫기 버튼을 보여줄 것인가? 
	 */
	public boolean showCloseButton = true;
	
	/**
	 * 금액 Format 사용 여부 
	 */
	public boolean enableCurrencyFormat = true;
	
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
		
		// The base style is written first because the Parcel constructor calls super(in) before
		// reading the children.
		super.writeToParcel(dest, 0);
		
		// All six children are written without null checks, so they must be non-null when the
		// style is parcelled.
		Header.writeToParcel(dest, 0);
		Footer.writeToParcel(dest, 0);
		Section.writeToParcel(dest, 0);
		Item.writeToParcel(dest, 0);
		Detail.writeToParcel(dest, 0);
		CloseButton.writeToParcel(dest, 0);
		
		dest.writeInt(dividerHeight);
		dest.writeInt(dividerColor);
		
		dest.writeInt(iconType);
		
		dest.writeBooleanArray(new boolean[] {
				showFooter, showProgress,
				showCloseButton, enableCurrencyFormat
		});
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public TnkAdWallStyle(Parcel in) {
		super(in);
		
		Header = new TnkStyle(in);
		// The parent link is set here after each child is read.
		Header.parent = this;
		
		Footer = new TnkStyle(in);
		Footer.parent = this;
		
		Section = new TnkStyle(in);
		Section.parent = this;
		
		Item = new TnkAdItemStyle(in);
		Item.parent = this;
		
		Detail = new TnkAdDetailStyle(in);
		Detail.parent = this;
		
		CloseButton = new TnkStyle(in);
		CloseButton.parent = this;
		
		dividerHeight = in.readInt();
		dividerColor = in.readInt();

		iconType = in.readInt();
		
		// The length 4 matches the four flags written by writeToParcel, and their indices follow
		// the same order.
		boolean[] flags = new boolean[4];
		in.readBooleanArray(flags);
		
		this.showFooter = flags[0];
		this.showProgress = flags[1];
		this.showCloseButton = flags[2];
		this.enableCurrencyFormat = flags[3];
	}
	
	public TnkAdWallStyle() {
		super();
		
		// This colour is stored in the base style; the children point back to it through parent.
		textColor = Color.BLACK;

		Header = new TnkStyle();
		Header.parent = this;
		Header.textSize = 16;
		Header.textColor = -16711423;
		Header.height = 40;
		
		Footer = new TnkStyle();
		Footer.parent = this;
		Footer.textSize = 12;
		Footer.textColor = -7960954;
		Footer.height = 34;
		
		Section = new TnkStyle();
		Section.parent = this;
		Section.textSize = 12;
		Section.textColor = -16711423;
		
		Item = new TnkAdItemStyle();
		Item.parent = this;
		
		Detail = new TnkAdDetailStyle();
		Detail.parent = this;
		
		CloseButton = new TnkStyle();
		CloseButton.parent = this;
		
		// A 1-unit divider is drawn between rows by default.
		dividerHeight = 1;
		dividerColor = -3092272;

		iconType = 0;
		
		showFooter = true;
		showProgress = true;
		showCloseButton = true;
		enableCurrencyFormat = true;
	}
	
	public static final Parcelable.Creator<TnkAdWallStyle> CREATOR = new TnkAdWallStyleCreator();
}
