/*
 * Parcelable creator for NativeAdItem; the untyped Creator methods hand off to typed helpers that
 * build an item from a Parcel or size an array.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class NativeAdItemCreator implements Parcelable.Creator {
	public NativeAdItem newItem(Parcel in) {
		return new NativeAdItem(in);
	}

	public NativeAdItem[] newItemArray(int size) {
		return new NativeAdItem[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return newItem(in);
	}
}
