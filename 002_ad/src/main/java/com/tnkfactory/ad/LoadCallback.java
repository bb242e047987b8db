/*
 * Receives the result of the request that loadAds started and takes the controller out of
 * STATE_REQUESTING. A non-empty result becomes the row list, sets the reload interval from row 0
 * and posts an immediate tick that shows the first row. An empty result or an error returns to
 * idle, schedules a reload and reports a failure code. After destroy, both paths stop at once.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

class LoadCallback extends ServiceCallback {
    final BannerController manager;

    LoadCallback(final BannerController manager) {
        this.manager = manager;
    }

    public void onReturn(final Context context, final Object o) {
        final ValueObject valueObject = (ValueObject) o;
        if (this.manager.lifecycle == BannerController.LIFECYCLE_DESTROYED) {
            return;
        }
        if (valueObject == null || valueObject.size() == 0) {
            this.manager.state = BannerController.STATE_IDLE;
            // The banner on screen is removed only once the last success is at least
            // refreshInterval old, e.g. 40 minutes under the 30-minute default; before any
            // success, lastLoadTime is 0, so any banner there qualifies.
            if (System.currentTimeMillis() - this.manager.lastLoadTime >= this.manager.refreshInterval && this.manager.container != null && this.manager.container.getChildCount() > 0) {
                this.manager.container.removeAllViews();
                this.manager.container.invalidate();
            }
            if (this.manager.refreshHandler != null) {
                // Message 1 is MESSAGE_RELOAD; an empty result retries after 30 minutes, and an
                // error retries after 20 s.
                this.manager.refreshHandler.sendEmptyMessageDelayed(1, 1800000L);
            }
            if (this.manager.adListener != null) {
                this.manager.adListener.notifyFailure(-1);
            }
            return;
        }
        this.manager.lastLoadTime = System.currentTimeMillis();
        this.manager.adRows = valueObject;
        final BannerAdItem item = this.manager.getItem(0);
        if (item != null) {
            // Reload seconds become milliseconds, e.g. 600 gives 600000; a value of 0 or less
            // keeps the 30-minute default.
            this.manager.refreshInterval = ((item.getReloadSeconds() > 0L) ? (item.getReloadSeconds() * 1000L) : 1800000L);
        }
        this.manager.state = BannerController.STATE_VISIBLE;
        if (this.manager.refreshHandler != null) {
            // loadAds reset the countdown and cursor, so this tick shows row 0 right away once
            // checkVisible passes.
            this.manager.refreshHandler.sendEmptyMessage(0);
        }
        if (this.manager.adListener != null) {
            this.manager.adListener.notifySuccess();
        }
    }

    public void onError(final Context context, final Throwable t) {
        Logger.e((t.getMessage() == null) ? t.toString() : t.getMessage());
        if (this.manager.lifecycle == BannerController.LIFECYCLE_DESTROYED) {
            return;
        }
        this.manager.state = BannerController.STATE_IDLE;
        if (System.currentTimeMillis() - this.manager.lastLoadTime >= this.manager.refreshInterval && this.manager.container != null && this.manager.container.getChildCount() > 0) {
            this.manager.container.removeAllViews();
            this.manager.container.invalidate();
        }
        if (this.manager.refreshHandler != null) {
            this.manager.refreshHandler.sendEmptyMessageDelayed(1, 20000L);
        }
        if (this.manager.adListener != null) {
            this.manager.adListener.notifyFailure(-9);
        }
    }
}
