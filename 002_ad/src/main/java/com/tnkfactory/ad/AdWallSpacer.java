/*
 * Builds a blank list item that fills the height left below the ad rows, using sizes kept in
 * AdLayoutMetrics.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

class AdWallSpacer extends LinearLayout {

	public static AdWallSpacer create(Context context, int position) {

		// With listHeight 1000, topHeight 200, no extra rows, rowHeight 150, rowOffset 0 and
		// position 4, the spacer is 1000 - 200 - 600 = 200.
		int spacerHeight =	AdLayoutMetrics.listHeight
							- AdLayoutMetrics.topHeight
							- AdLayoutMetrics.extraRowCount * AdLayoutMetrics.extraRowHeight
							- position * (AdLayoutMetrics.rowHeight - AdLayoutMetrics.rowOffset);

		if (spacerHeight < 0) {
			spacerHeight = 0;
		}

		AdWallSpacer spacer = new AdWallSpacer(context);
		spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, spacerHeight));

		return spacer;
	}//create

	public AdWallSpacer(Context context) {
		super(context);
	}

}
