/*
 * Set on the outgoing layout when rotateBanner replaces one row with the next. When the exit
 * animation ends, it removes all children of that layout (image view, side areas and any label)
 * and sets the controller's exitAnimation to null.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class ExitAnimationListener implements Animation.AnimationListener {
    final RelativeLayout layout;
    final BannerController manager;

    ExitAnimationListener(final BannerController manager, final RelativeLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    public void onAnimationStart(final Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        this.layout.removeAllViews();
        this.manager.exitAnimation = null;
    }

    public void onAnimationRepeat(final Animation animation) {
    }
}
