/*
 * Closes the owning overlay when the header's close button is clicked.
 */
package com.tnkfactory.ad;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdOverlay owner;

    CloseClickListener(AdOverlay overlay) {
        owner = overlay;
    }

    @Override
    public void onClick(View view) {
        owner.close();
    }
}
