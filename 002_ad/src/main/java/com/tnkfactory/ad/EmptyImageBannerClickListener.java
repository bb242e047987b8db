/*
 * Final listener with no fields and an empty onClick; one instance can serve any number of views.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Empty on purpose. Registering it only makes the view clickable so that taps are consumed.
 */
final class EmptyImageBannerClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {}
}
