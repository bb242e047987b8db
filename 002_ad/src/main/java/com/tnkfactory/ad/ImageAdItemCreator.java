/*
 * Parcelable.Creator for ImageAdItem. createFromParcel builds an item through its Parcel
 * constructor, and newArray returns a typed ImageAdItem array of the requested size.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ImageAdItem; the untyped overrides forward to the typed helpers.
 */
final class ImageAdItemCreator implements Parcelable.Creator {

	public ImageAdItem readFromParcel(Parcel src) {
		return new ImageAdItem(src);
	}

	public ImageAdItem[] createItemArray(int size) {
		return new ImageAdItem[size];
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
