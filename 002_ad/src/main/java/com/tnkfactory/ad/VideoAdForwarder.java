/*
 * Passes VideoAdListener callbacks on to a TnkAdListener with the same arguments, and ignores
 * video completion. With a null listener, every callback does nothing.
 */
package com.tnkfactory.ad;

class VideoAdForwarder implements VideoAdListener {

    private TnkAdListener listener = null;

    public VideoAdForwarder(TnkAdListener listener) {
        this.listener = listener;
    }

    public void onVideoCompleted(boolean isCompleted) {
    }

    public void onClose(int result) {
        if (listener != null) {
            listener.onClose(result			);
        }
    }

    public void onShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void onFailure(int result) {
        if (listener != null) {
            listener.onFailure(result);
        }
    }

    public void onLoad() {
        if (listener != null) {
            listener.onLoad();
        }
    }
}
