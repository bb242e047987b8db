package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for BannerAdItem; the untyped overrides forward to the typed helpers.
 */
final class BannerAdItemCreator implements Parcelable.Creator {

	public BannerAdItem readFromParcel(Parcel src) {
		return new BannerAdItem(src);
	}

	public BannerAdItem[] createItemArray(int size) {
		return new BannerAdItem[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createItemArray(size);
	}

	@Override
	public Object createFromParcel(Parcel src) {
		return readFromParcel(src);
	}
}
