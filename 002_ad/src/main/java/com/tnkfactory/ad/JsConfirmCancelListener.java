package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancelling makes the page's confirm() call return false.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final AdChromeClient chromeClient;

    JsConfirmCancelListener(AdChromeClient paramAdChromeClient, JsResult paramJsResult) {
        chromeClient = paramAdChromeClient;
        result = paramJsResult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        result.cancel();
    }
}
