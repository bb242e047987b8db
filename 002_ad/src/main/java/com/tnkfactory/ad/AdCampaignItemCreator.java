/*
 * Rebuilds AdCampaignItem objects from a Parcel for Android's Parcelable machinery. The untyped
 * interface methods forward to typed helpers that call the Parcel constructor or allocate an
 * array.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class AdCampaignItemCreator implements Parcelable.Creator {
	public AdCampaignItem createItem(Parcel parcel) {
		return new AdCampaignItem(parcel);
	}

	public AdCampaignItem[] newItemArray(int size) {
		return new AdCampaignItem[size];
	}
	
	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createItem(parcel);
	}
}
