/*
 * Adds nothing to BaseCardAdLayout, and its package-private constructor limits subclasses to this
 * package.
 */
package com.tnkfactory.ad;

import android.content.Context;

/**
 * The content of AdMediaActivity: a card layout (BaseCardAdLayout) that gets the ad's card image.
 */
public abstract class AdContentView extends BaseCardAdLayout {

	AdContentView(Context context) {
		super(context);
	}
}
