/*
 * Abstract card ad layout with no parent link: removing it from a parent does nothing, and
 * parentLayout returns null.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BaseCardAdLayout extends AdLayout {
		
	BaseCardAdLayout(Context context) {
		super(context);
	}

	@Override
	public void removeFromParent() {
	}

	@Override
	public AdLayout parentLayout() {
		return null;
	}
	
	public abstract void setCardImage(Bitmap bitmap);
}
