/*
 * Builds the style tree of the ad detail screen: a root TnkStyle with Header, Footer and Body
 * sections, each holding child styles whose parent fields point up the tree. The default
 * constructor sets sizes and colors. The Parcel constructor rebuilds the same tree from the stream
 * and sets the parent links again after each read. Both Parcel methods walk the tree in one fixed
 * order: root, then each section followed by its children, with Body.Tag last.
 */
package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;

/**
 * 광고 상세 화면의 스타일입니다: 상단(Header), 하단 버튼(Footer), 본문(Body).
 */
public class TnkAdDetailStyle extends TnkStyle {

	public HeaderStyle Header = null;
	public FooterStyle Footer = null;
	public BodyStyle Body = null;

	public static class HeaderStyle extends TnkStyle {
		public TnkStyle Title = null;
		public TnkStyle Subtitle = null;
	}

	public static class FooterStyle extends TnkStyle {
		public TnkStyle ConfirmButton = null;
		public TnkStyle CancelButton = null;
	}

	public static class BodyStyle extends TnkStyle {
		public TnkStyle Desc = null;
		public TnkAdTagStyle Tag = null;
	}

	/**
	 * Defaults: body text 14 in black, header title 17 in black and subtitle 12 in gray, both
	 * footer buttons 16 in white, description 13 in dark gray.
	 */
	public TnkAdDetailStyle() {
		super();
		textSize = 14;
		textColor = Color.BLACK;

		Header = new HeaderStyle();
		Header.parent = this;
		Header.Title = child(Header, 17, Color.BLACK);
		Header.Subtitle = child(Header, 12, Color.GRAY);

		Footer = new FooterStyle();
		Footer.parent = this;
		Footer.ConfirmButton = child(Footer, 16, Color.WHITE);
		Footer.CancelButton = child(Footer, 16, Color.WHITE);

		Body = new BodyStyle();
		Body.parent = this;
		Body.Desc = child(Body, 13, Color.DKGRAY);
		Body.Tag = new TnkAdTagStyle();
		Body.Tag.parent = Body;
	}

	public TnkAdDetailStyle(Parcel in) {
		super(in);
		Header = new HeaderStyle();
		// Each section reads its own TnkStyle fields before its children, matching the order
		// writeToParcel uses.
		Header.readFromParcel(in);
		Header.parent = this;
		Header.Title = child(Header, in);
		Header.Subtitle = child(Header, in);

		Footer = new FooterStyle();
		Footer.readFromParcel(in);
		Footer.parent = this;
		Footer.ConfirmButton = child(Footer, in);
		Footer.CancelButton = child(Footer, in);

		Body = new BodyStyle();
		Body.readFromParcel(in);
		Body.parent = this;
		Body.Desc = child(Body, in);
		Body.Tag = new TnkAdTagStyle(in);
		Body.Tag.parent = Body;
	}

	/**
	 * A new section or child must be written here at the same position the Parcel constructor
	 * reads it, or every later value is read into the wrong style.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Header.writeToParcel(dest, flags);
		Header.Title.writeToParcel(dest, flags);
		Header.Subtitle.writeToParcel(dest, flags);
		Footer.writeToParcel(dest, flags);
		Footer.ConfirmButton.writeToParcel(dest, flags);
		Footer.CancelButton.writeToParcel(dest, flags);
		Body.writeToParcel(dest, flags);
		Body.Desc.writeToParcel(dest, flags);
		Body.Tag.writeToParcel(dest, flags);
	}

	/**
	 * Makes a leaf style under parent with only text size and color set; all other fields keep the
	 * TnkStyle defaults.
	 */
	private static TnkStyle child(TnkStyle parent, int textSize, int textColor) {
		TnkStyle style = new TnkStyle();
		style.parent = parent;
		style.textSize = textSize;
		style.textColor = textColor;
		return style;
	}

	/**
	 * Reads a leaf style from the stream and hangs it under parent.
	 */
	private static TnkStyle child(TnkStyle parent, Parcel in) {
		TnkStyle style = new TnkStyle(in);
		style.parent = parent;
		return style;
	}
}
