package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TnkAdWallStyle; the untyped overrides forward to the typed helpers.
 */
final class TnkAdWallStyleCreator implements Parcelable.Creator {

	public TnkAdWallStyle readFromParcel(Parcel src) {
		return new TnkAdWallStyle(src);
	}

	public TnkAdWallStyle[] createStyleArray(int size) {
		return new TnkAdWallStyle[size];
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
