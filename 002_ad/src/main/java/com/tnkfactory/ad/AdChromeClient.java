/*
 * Replaces the WebView's JavaScript alert and confirm popups with dialogs shown through AdUtils,
 * whose button listeners complete each JsResult.
 */
package com.tnkfactory.ad;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdChromeClient extends WebChromeClient {
    final AdOverlay owner;

    AdChromeClient(AdOverlay owner) {
        this.owner = owner;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AdUtils.showAlert(view.getContext(), null, message,
                null, new JsAlertListener(this, result));
        // Returning true tells the WebView the dialog is handled here, so the page's script waits
        // until a listener confirms or cancels the JsResult.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AdUtils.showConfirm(view.getContext(), null, message,
                null, new JsConfirmOkListener(this, result),
                        null, new JsConfirmCancelListener(this, result));
        return true;
    }
}
