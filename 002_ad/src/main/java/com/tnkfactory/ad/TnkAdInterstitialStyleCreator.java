/*
 * Rebuilds TnkAdInterstitialStyle objects from a Parcel: createFromParcel reads one style through
 * its Parcel constructor, and newArray returns a typed array whose slots start null.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TnkAdInterstitialStyle; the untyped overrides forward to the typed helpers.
 */
final class TnkAdInterstitialStyleCreator implements Parcelable.Creator {

	public TnkAdInterstitialStyle readFromParcel(Parcel src) {
		return new TnkAdInterstitialStyle(src);
	}

	public TnkAdInterstitialStyle[] createStyleArray(int k) {
		return new TnkAdInterstitialStyle[k];
	}

	@Override
	public Object[] newArray(int k) {
		return createStyleArray(k);
	}

	@Override
	public Object createFromParcel(Parcel src) {
		return readFromParcel(src);
	}
}
