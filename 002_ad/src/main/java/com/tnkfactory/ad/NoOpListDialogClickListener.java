package com.tnkfactory.ad;

import android.view.View;

/**
 * UI 컨트롤의 배경창으로의 버블링을 막아주는 listener
 * 
 */
final class NoOpListDialogClickListener implements View.OnClickListener {
	/**
	 * An empty handler still consumes the click, so it stops at this view.
	 */
	@Override
	public void onClick(View v) {
		// no-op
	}
}
