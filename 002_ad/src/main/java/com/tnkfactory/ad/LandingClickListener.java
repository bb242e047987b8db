/*
 * Click listener that passes every tap to its BannerController's openLanding; that controller is
 * all it keeps.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Tap handler for the revealed close button; opens the landing page.
 */
class LandingClickListener implements View.OnClickListener {
    final BannerController manager;

    LandingClickListener(final BannerController manager) {
        this.manager = manager;
    }

    public void onClick(final View view) {
        this.manager.openLanding();
    }
}
