/*
 * Parcelable creator for TnkLayout: createFromParcel builds a layout from the parcel, and newArray
 * returns a TnkLayout array of the given size with null entries.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class TnkLayoutCreator implements Parcelable.Creator {
		public TnkLayout readFromParcel(Parcel in) {
			return new TnkLayout(in);
		}
		
		public TnkLayout[] createLayoutArray(int size) {
			return new TnkLayout[size];
		}

		@Override
		public Object[] newArray(int size) {
			return createLayoutArray(size);
		}

		@Override
		public Object createFromParcel(Parcel in) {
			return readFromParcel(in);
		}
	}
