/*
 * Rebuilds TnkAdBannerStyle objects from a Parcel: createFromParcel reads one style through its
 * Parcel constructor, and newArray returns a typed array whose slots start null.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TnkAdBannerStyle; the untyped overrides forward to the typed helpers.
 */
final class TnkAdBannerStyleCreator implements Parcelable.Creator {

	public TnkAdBannerStyle readFromParcel(Parcel src) {
		return new TnkAdBannerStyle(src);
	}

	public TnkAdBannerStyle[] createStyleArray(int size) {
		return new TnkAdBannerStyle[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createStyleArray(size);
	}

	@Override
	public Object createFromParcel(Parcel src) {
		return readFromParcel(src);
	}
}
