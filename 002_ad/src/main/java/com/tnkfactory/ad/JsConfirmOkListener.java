package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirming makes the page's confirm() call return true.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final AdChromeClient chromeClient;

    JsConfirmOkListener(AdChromeClient paramAdChromeClient, JsResult paramJsResult) {
        chromeClient = paramAdChromeClient;
        result = paramJsResult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        result.confirm();
    }
}
