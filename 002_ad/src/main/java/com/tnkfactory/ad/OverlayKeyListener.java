package com.tnkfactory.ad;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards WebView key events, so back walks history or closes the overlay. Other keys stay with
 * the WebView.
 */
class OverlayKeyListener implements View.OnKeyListener {
    final AdOverlay owner;

    OverlayKeyListener(AdOverlay paramAdOverlay) {
        owner = paramAdOverlay;
    }

    @Override
    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        return owner.onKeyDown(paramInt, paramKeyEvent);
    }
}
