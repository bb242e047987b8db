/*
 * Runs the one-second countdown for the current row and handles reload requests. A MESSAGE_REFRESH
 * tick that passes checkVisible(false) either decrements refreshCountdown and schedules the next
 * tick, or, at zero, sets refreshPending and lets rotateBanner show the next row. MESSAGE_RELOAD
 * repeats the last accepted load through reloadAds.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final BannerController manager;

    RefreshHandler(final BannerController manager) {
        this.manager = manager;
    }

    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case BannerController.MESSAGE_REFRESH: {
                if (!this.manager.checkVisible(false)) {
                    return;
                }
                if (this.manager.refreshCountdown > 0L) {
                    --this.manager.refreshCountdown;
                    this.sendEmptyMessageDelayed(BannerController.MESSAGE_REFRESH, 1000L);
                    return;
                }
                this.manager.refreshPending = true;
                this.manager.rotateBanner();
                break;
            }
            case BannerController.MESSAGE_RELOAD: {
                this.manager.reloadAds();
                break;
            }
        }
    }
}
