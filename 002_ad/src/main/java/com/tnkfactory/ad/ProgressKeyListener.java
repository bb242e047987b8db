package com.tnkfactory.ad;

import android.view.KeyEvent;
import android.view.View;

/**
 * Same as OverlayKeyListener for the progress bar, which holds focus while a page loads.
 */
class ProgressKeyListener implements View.OnKeyListener {
    final AdOverlay owner;

    ProgressKeyListener(AdOverlay paramAdOverlay) {
        owner = paramAdOverlay;
    }

    @Override
    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        return owner.onKeyDown(paramInt, paramKeyEvent);
    }
}
