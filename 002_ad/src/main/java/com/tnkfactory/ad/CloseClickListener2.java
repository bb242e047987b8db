package com.tnkfactory.ad;

import android.view.View;

/**
 * Tap handler for the revealed close button; opens the landing page.
 */
class CloseClickListener2 implements View.OnClickListener {
    final BannerController manager;

    CloseClickListener2(final BannerController manager) {
        this.manager = manager;
    }

    public void onClick(final View view) {
        this.manager.openLanding();
    }
}
