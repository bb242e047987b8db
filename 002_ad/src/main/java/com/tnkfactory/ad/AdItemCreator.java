package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AdItem; the untyped overrides forward to the typed helpers.
 */
final class AdItemCreator implements Parcelable.Creator {

	public AdItem readFromParcel(Parcel src) {
		return new AdItem(src);
	}

	public AdItem[] createItemArray(int k) {
		return new AdItem[k];
	}

	@Override
	public Object[] newArray(int k) {
		return createItemArray(k);
	}

	@Override
	public Object createFromParcel(Parcel src) {
		return readFromParcel(src);
	}
}
