/*
 * Holds colors, sizes and a background for an ad view element and applies them to Android views.
 * Text color and size fall back along the parent chain when unset, while background resource,
 * color and drawable are tried in that order. Static fields keep one shared style per ad kind plus
 * global settings, and clear replaces the four per-kind styles with fresh ones. Parcel writing and
 * reading use the same five-int order.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

public class TnkStyle {

	/**
	 * Fallback only for text color and size; background values never consult it.
	 */
	public TnkStyle parent = null;
	public int background = 0;
	public int backgroundColor = 0;
	public int textColor = 0;
	public int textSize = 0;
	public int height = LayoutParams.WRAP_CONTENT;
	
	public static TnkAdWallStyle AdWall = new TnkAdWallStyle();
	public static TnkAdInterstitialStyle AdInterstitial = new TnkAdInterstitialStyle();
	public static TnkAdVideoStyle AdVideo = new TnkAdVideoStyle();
	public static TnkAdBannerStyle AdBanner = new TnkAdBannerStyle();

    public static NumberFormatter FormatCurrency = null;
	public static int resIdToastMessageCPI = 0;
	public static int resIdToastMessageCPE = 0;
	public static String defaultLanguage = "en";
	public static String availableLanguages = "en,ko,ja,in";

	/**
	 * The formatter, toast ids and language settings are left untouched.
	 */
	public static void clear()
	{
		AdWall = new TnkAdWallStyle();
		AdInterstitial = new TnkAdInterstitialStyle();
		AdVideo = new TnkAdVideoStyle();
		AdBanner = new TnkAdBannerStyle();
	}
	
	protected TnkStyle() { }

	protected TnkStyle(Parcel in)
	{
		readFromParcel(in);
	}

	/**
	 * Field order must match readFromParcel. Parent is not written, so a style read back from a
	 * parcel has no fallback.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(background);
		dest.writeInt(backgroundColor);
		dest.writeInt(textColor);
		dest.writeInt(textSize);
		dest.writeInt(height);
	}

	public void readFromParcel(Parcel in)
	{
		background = in.readInt();
		backgroundColor = in.readInt();
		textColor = in.readInt();
		textSize = in.readInt();
		height = in.readInt();
	}

	protected void applyTextStyle(TextView textview)
	{
		textview.setTextColor(getTextColor());
		// The size is in density-independent pixels, so 14 gives 14dp on any screen density.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
	}

	protected boolean applyBackground(View view)
	{
		// A resource id wins over a color. A color value of 0 counts as unset, so fully
		// transparent black cannot be applied this way.
		if (getBackground() != 0) {
			view.setBackgroundResource(getBackground());
			return true;
		}
		if (getBackgroundColor() != 0) {
			view.setBackgroundColor(getBackgroundColor());
			return true;
		}
		Context context = view.getContext();
		// Subclasses supply a drawable by overriding getBackgroundDrawable, which is called twice
		// here.
		if (getBackgroundDrawable(context) != null) {
			AdUtils.setBackground(view, getBackgroundDrawable(context));
			return true;
		}
		return false;
	}

	protected Drawable getBackgroundDrawable(Context context)
	{
		return null;
	}

	public int getBackground()
	{
		return background;
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public int getTextColor()
	{
		if (parent != null)
		{
			// Zero means unset, so textColor 0 with a parent color of 0xFF000000 returns the
			// parent's 0xFF000000.
			if (textColor == 0 ) return parent.getTextColor();
		}

		return textColor;
	}

	public int getTextSize()
	{
		if (parent != null)
		{
			// Sizes of zero or below defer to the parent; with no parent they are returned
			// unchanged.
			if (textSize <= 0) return parent.getTextSize();
		}

		return textSize;
	}

}
