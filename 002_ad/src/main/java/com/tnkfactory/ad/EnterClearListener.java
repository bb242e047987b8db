/*
 * Ends the enter animation of the very first banner that rotateBanner builds: when it finishes,
 * the animation is cleared from that layout and the controller's enterAnimation reference is set
 * to null.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class EnterClearListener implements Animation.AnimationListener {
    final RelativeLayout layout;
    final BannerController manager;

    EnterClearListener(final BannerController manager, final RelativeLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    public void onAnimationStart(final Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        this.layout.clearAnimation();
        this.manager.enterAnimation = null;
    }

    public void onAnimationRepeat(final Animation animation) {
    }
}
