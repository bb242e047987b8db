/*
 * Started by notifyShown to call sendImpression for one banner item with the controller's context,
 * away from the thread that posted it.
 */
package com.tnkfactory.ad;

class ImpressionThread extends Thread {
    final BannerController manager;
    final BannerAdItem item;

    ImpressionThread(final BannerController manager, final BannerAdItem item) {
        this.manager = manager;
        this.item = item;
    }

    public void run() {
        this.item.sendImpression(this.manager.context);
    }
}
