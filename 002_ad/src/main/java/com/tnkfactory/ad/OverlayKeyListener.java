/*
 * Passes WebView key events to the overlay's onKeyDown, so back steps through history or closes
 * the overlay.
 */
package com.tnkfactory.ad;

import android.view.KeyEvent;
import android.view.View;

class OverlayKeyListener implements View.OnKeyListener {
    final AdOverlay owner;

    OverlayKeyListener(AdOverlay overlay) {
        owner = overlay;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return owner.onKeyDown(keyCode, event);
    }
}
