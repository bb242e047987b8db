/*
 * Ad item carrying video settings: vdoNsec, a wifi flag that defaults to N, and a screen
 * orientation. It is filled from a ValueObject or copied from another item, and it parcels its
 * extra fields after the superclass's.
 */
package com.tnkfactory.ad;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

public class VideoAdItem extends ImageAdItem implements Parcelable
{

	protected long vdoNsec = 0;
	protected String vdoWifi = "N";
	protected int orientation = Configuration.ORIENTATION_UNDEFINED;
	
	public VideoAdItem(ValueObject adItemVo)
	{
		// The fields keep their defaults when the value object is null or empty, because fillFrom
		// returns early.
		fillFrom(adItemVo);
	}
	
	public VideoAdItem(AdItem copy) 
	{
		super(copy);
		// Copying from an item that is not a VideoAdItem keeps the video defaults.
		if (copy instanceof VideoAdItem)
		{
			VideoAdItem item = (VideoAdItem)copy;
			vdoNsec = item.vdoNsec;
			vdoWifi = item.vdoWifi;
			orientation = item.orientation;
		}
	}

	@Override
	void fillFrom(ValueObject vo)
	{
		super.fillFrom(vo);
		
		// super.fillFrom has already run, so base fields are handled even when this early return
		// is taken.
		if (vo == null || vo.size() == 0) return;
		
		vdoNsec = vo.getLong("vdo_nsec");
		vdoWifi = vo.getString("vdo_wifi", "N");
		orientation = vo.getInt("orientation");
		// adType becomes 3 only when the value object has entries.
		adType = 3;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(",vdo_url=").append(videoUrl).append(",vdo_nsec=").append(vdoNsec);
		sb.append(",vdo_wifi=").append(vdoWifi);
		return sb.toString();
	}
	
	/*
	 * Parcelable implements
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Video fields follow the superclass data, in the same order readFromParcel reads them.
		super.writeToParcel(out, flags);
		out.writeLong(vdoNsec);
		out.writeString(vdoWifi);
		out.writeInt(orientation);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		vdoNsec = in.readLong();
		vdoWifi = in.readString();
		orientation = in.readInt();
	}

	protected VideoAdItem(Parcel in)
	{
		// This calls the overridden readFromParcel, so base and video fields are restored in write
		// order.
		readFromParcel(in);
	}

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new VideoAdItemCreator();
}
