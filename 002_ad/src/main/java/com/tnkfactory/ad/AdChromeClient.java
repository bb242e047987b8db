package com.tnkfactory.ad;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows page alerts and confirms as native dialogs. Returning true makes the page wait until a
 * dialog listener confirms or cancels the JsResult.
 */
class AdChromeClient extends WebChromeClient {
    final AdOverlay owner;

    AdChromeClient(AdOverlay paramAdOverlay) {
        owner = paramAdOverlay;
    }

    @Override
    public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, final JsResult paramJsResult) {
        AdUtils.showAlert(paramWebView.getContext(), null, paramString2,
                null, new JsAlertListener(this, paramJsResult));
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, final JsResult paramJsResult) {
        AdUtils.showConfirm(paramWebView.getContext(), null, paramString2,
                null, new JsConfirmOkListener(this, paramJsResult),
                        null, new JsConfirmCancelListener(this, paramJsResult));
        return true;
    }
}
