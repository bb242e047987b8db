/*
 * Parcelable.Creator for InterstitialAdItem. createFromParcel builds an item through its Parcel
 * constructor, and newArray returns a typed InterstitialAdItem array of size k.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for InterstitialAdItem; the untyped overrides forward to the typed helpers.
 */
final class InterstitialAdItemCreator implements Parcelable.Creator {

	public InterstitialAdItem readFromParcel(Parcel src) {
		return new InterstitialAdItem(src);
	}

	public InterstitialAdItem[] createItemArray(int k) {
		return new InterstitialAdItem[k];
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
