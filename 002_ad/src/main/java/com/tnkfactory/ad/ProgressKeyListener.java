/*
 * Passes key events from the focused progress bar to the overlay's onKeyDown, so back still works
 * while loading.
 */
package com.tnkfactory.ad;

import android.view.KeyEvent;
import android.view.View;

class ProgressKeyListener implements View.OnKeyListener {
    final AdOverlay owner;

    ProgressKeyListener(AdOverlay overlay) {
        owner = overlay;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return owner.onKeyDown(keyCode, event);
    }
}
