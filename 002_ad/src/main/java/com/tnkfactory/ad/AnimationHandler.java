/*
 * Handles the MESSAGE_FLOW messages that BannerController uses to slide through the slices of the
 * banner on screen. Each message first asks checkVisible(true); only when that returns true does
 * it call swapBanner, and otherwise checkVisible has already chosen a retry or a reload.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final BannerController manager;

    AnimationHandler(final BannerController manager) {
        this.manager = manager;
    }

    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case BannerController.MESSAGE_FLOW: {
                if (!this.manager.checkVisible(true)) {
                    return;
                }
                this.manager.swapBanner();
                break;
            }
        }
    }
}
