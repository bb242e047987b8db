/*
 * Handles a press on the dialog shown for a page's JavaScript alert by confirming its JsResult, so
 * the waiting script resumes.
 */
package com.tnkfactory.ad;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final AdChromeClient chromeClient;

    JsAlertListener(AdChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
