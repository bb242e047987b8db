/*
 * Holds the resource ids an app supplies for its own ad detail screen and copies them through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeParcel writes them:
 * the fourteen ints, then the nested TnkAdTagLayout block, then the five ActionItem ints. Any
 * field added to one method must go in the same position in the other, or every later value
 * shifts.
 */
package com.tnkfactory.ad;

import android.os.Parcel;

/**
 * 광고 상세 화면의 레이아웃 id 들입니다. imgType 은 TnkLayout.IMAGE_* 값입니다.
 */
public class TnkAdDetailLayout {

	/**
	 * All ids start at 0 and keep that value until the app sets them.
	 */
	public int layout = 0;
	/**
	 * The default 2 is one of the TnkLayout.IMAGE_* values, kept when the app picks none.
	 */
	public int imgType = 2;

	public int idIcon = 0;
	public int idTitle = 0;
	public int idSubtitle = 0;
	public int idImage = 0;
	public int idTag = 0;
	public int idAction = 0;
	public int idActionList = 0;
	public int idAppDesc = 0;
	public int idDescButton = 0;
	public int idNotice = 0;
	public int idConfirm = 0;
	public int idCancel = 0;

	public TnkAdTagLayout tag = new TnkAdTagLayout();
	public ActionItem actionItem = new ActionItem();

	/**
	 * 참여 항목(캠페인) 하나의 레이아웃. layout 이 0 이면 첫 항목만 상세 화면의 idTag, idAction 에 표시합니다.
	 */
	public static class ActionItem {
		public int layout = 0;
		public int idTag = 0;
		public int idTagPoint = 0;
		public int idTagLabel = 0;
		public int idAction = 0;
	}

	public TnkAdDetailLayout() { }

	public TnkAdDetailLayout(Parcel in) {
		layout = in.readInt();
		imgType = in.readInt();
		idIcon = in.readInt();
		idTitle = in.readInt();
		idSubtitle = in.readInt();
		idImage = in.readInt();
		idTag = in.readInt();
		idAction = in.readInt();
		idActionList = in.readInt();
		idAppDesc = in.readInt();
		idDescButton = in.readInt();
		idNotice = in.readInt();
		idConfirm = in.readInt();
		idCancel = in.readInt();
		// The tag block is read as a whole, replacing the default built by the field initializer.
		tag = new TnkAdTagLayout(in);
		// ActionItem is not replaced but filled in place, so these five reads must match the tail
		// of writeParcel.
		actionItem.layout = in.readInt();
		actionItem.idTag = in.readInt();
		actionItem.idTagPoint = in.readInt();
		actionItem.idTagLabel = in.readInt();
		actionItem.idAction = in.readInt();
	}

	/**
	 * flags is only passed on to the nested tag layout.
	 */
	public void writeParcel(Parcel dest, int flags) {
		dest.writeInt(layout);
		dest.writeInt(imgType);
		dest.writeInt(idIcon);
		dest.writeInt(idTitle);
		dest.writeInt(idSubtitle);
		dest.writeInt(idImage);
		dest.writeInt(idTag);
		dest.writeInt(idAction);
		dest.writeInt(idActionList);
		dest.writeInt(idAppDesc);
		dest.writeInt(idDescButton);
		dest.writeInt(idNotice);
		dest.writeInt(idConfirm);
		dest.writeInt(idCancel);
		tag.writeParcel(dest, flags);
		dest.writeInt(actionItem.layout);
		dest.writeInt(actionItem.idTag);
		dest.writeInt(actionItem.idTagPoint);
		dest.writeInt(actionItem.idTagLabel);
		dest.writeInt(actionItem.idAction);
	}
}
