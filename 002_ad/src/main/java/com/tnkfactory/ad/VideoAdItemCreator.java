/*
 * Parcelable creator for VideoAdItem: createFromParcel builds an item from the parcel, and
 * newArray returns a VideoAdItem array of the given length.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAdItemCreator implements Parcelable.Creator {

	public VideoAdItem readFromParcel(Parcel src) {
		return new VideoAdItem(src);
	}

	public VideoAdItem[] createVideoAdItemArray(int k) {
		return new VideoAdItem[k];
	}

	@Override
	public Object[] newArray(int k) {
		return createVideoAdItemArray(k);
	}

	@Override
	public Object createFromParcel(Parcel src) {
		return readFromParcel(src);
	}
}
