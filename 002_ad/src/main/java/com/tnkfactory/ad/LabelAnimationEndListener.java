/*
 * Animation listener that, when the owner's label animation ends, clears the animation and selects
 * the label. Start and repeat do nothing.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;

class LabelAnimationEndListener implements Animation.AnimationListener {
	final LabelClickListener owner;

	LabelAnimationEndListener(LabelClickListener labelClickListener) {
		owner = labelClickListener;
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Once the animation ends, it is cleared before the owner's label is marked selected.
	 */
	public void onAnimationEnd(Animation animation) {
		owner.label.clearAnimation();
		owner.label.setSelected(true);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
