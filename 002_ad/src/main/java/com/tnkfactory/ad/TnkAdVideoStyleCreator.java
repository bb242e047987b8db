/*
 * Rebuilds TnkAdVideoStyle objects from a Parcel: createFromParcel reads one style through its
 * Parcel constructor, and newArray returns a typed array whose slots start null.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TnkAdVideoStyle; the untyped overrides forward to the typed helpers.
 */
final class TnkAdVideoStyleCreator implements Parcelable.Creator {

	public TnkAdVideoStyle readFromParcel(Parcel src) {
		return new TnkAdVideoStyle(src);
	}

	public TnkAdVideoStyle[] createStyleArray(int k) {
		return new TnkAdVideoStyle[k];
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
