/*
 * Set on the enter animation of the incoming layout when rotateBanner replaces one row with the
 * next. At the end it clears any animation on the image view it was given and sets the
 * controller's enterAnimation to null.
 */
package com.tnkfactory.ad;

import android.view.animation.Animation;

class EntryAnimationListener implements Animation.AnimationListener {
    final BannerAdImageView banner;
    final BannerController manager;

    EntryAnimationListener(final BannerController manager, final BannerAdImageView banner) {
        this.manager = manager;
        this.banner = banner;
    }

    public void onAnimationStart(final Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        this.banner.clearAnimation();
        this.manager.enterAnimation = null;
    }

    public void onAnimationRepeat(final Animation animation) {
    }
}
