/*
 * Handles the OK button of the dialog shown for a JavaScript confirm by confirming its JsResult,
 * so the page's confirm() returns true.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final AdChromeClient chromeClient;

    JsConfirmOkListener(AdChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
