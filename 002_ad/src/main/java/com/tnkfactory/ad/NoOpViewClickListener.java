/*
 * Click listener that ignores every click.
 */
package com.tnkfactory.ad;

import android.view.View;

final class NoOpViewClickListener implements View.OnClickListener {

	public void onClick(View v) {

	}
}
