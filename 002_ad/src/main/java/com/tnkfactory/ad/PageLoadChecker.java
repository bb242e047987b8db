/*
 * Shows the overlay's controls once no page is loading and 700 ms have passed since the last
 * finish; otherwise it re-posts itself.
 */
package com.tnkfactory.ad;

class PageLoadChecker implements Runnable {
    final AdOverlay owner;

    PageLoadChecker(AdOverlay overlay) {
        owner = overlay;
    }

    @Override
    public void run() {
        if ((!owner.pageLoading) && (System.currentTimeMillis() - owner.lastPageFinishTime > 700L)) {
            owner.showControls();
        } else {
            owner.handler.postDelayed(this, 700L);
        }
    }
}
