package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirming the alert lets the page's script continue.
 */
class JsAlertListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final AdChromeClient chromeClient;

    JsAlertListener(AdChromeClient paramAdChromeClient, JsResult paramJsResult) {
        chromeClient = paramAdChromeClient;
        result = paramJsResult;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        result.confirm();
    }
}
