/*
 * Set on the enter animation of the incoming slice layout in swapBanner. When it ends, it clears
 * that layout's animation and sets the controller's exitAnimation field to null; enterAnimation is
 * left unchanged.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SwapEnterAnimationListener implements Animation.AnimationListener {
    final RelativeLayout layout;
    final BannerController manager;

    SwapEnterAnimationListener(final BannerController manager, final RelativeLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    public void onAnimationStart(final Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        this.layout.clearAnimation();
        this.manager.exitAnimation = null;
    }

    public void onAnimationRepeat(final Animation animation) {
    }
}
