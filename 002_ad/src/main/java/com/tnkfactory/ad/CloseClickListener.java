package com.tnkfactory.ad;

import android.view.View;

/**
 * Close button handler. Closing also notifies the completion listener.
 */
class CloseClickListener implements View.OnClickListener {
    final AdOverlay owner;

    CloseClickListener(AdOverlay paramAdOverlay) {
        owner = paramAdOverlay;
    }

    @Override
    public void onClick(View paramView) {
        owner.close();
    }
}
