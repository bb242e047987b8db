/*
 * Handles the cancel button of the dialog shown for a JavaScript confirm by cancelling its
 * JsResult, so the page's confirm() returns false.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final AdChromeClient chromeClient;

    JsConfirmCancelListener(AdChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
