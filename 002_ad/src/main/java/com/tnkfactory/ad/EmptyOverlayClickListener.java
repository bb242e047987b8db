/*
 * Has no fields, and its empty onClick is its whole behaviour.
 */
package com.tnkfactory.ad;

import android.view.View;

/**
 * Consumes clicks on the overlay backdrop so they don't fall through to views beneath.
 */
final class EmptyOverlayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
