package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
    final AdOverlay owner;

    AdWebViewClient(AdOverlay paramAdOverlay) {
        owner = paramAdOverlay;
    }

    /**
     * True for store, intent, close and other non-web schemes, so the WebView loads only http and
     * https itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        return owner.handleUrl(paramString);
    }

    /**
     * Marking the page as loading keeps PageLoadChecker from revealing the controls.
     */
    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        owner.pageLoading = true;
        owner.showProgress();
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        owner.pageLoading = false;
        owner.lastPageFinishTime = System.currentTimeMillis();

        String wvtitle = paramWebView.getTitle();
        if (!AdUtils.isEmpty(wvtitle)) {
            // The page title replaces the header title only when it doesn't start with "http" and
            // isn't found past the URL's first character.
            if ((!wvtitle.startsWith("http")) && (paramString.indexOf(wvtitle) <= 0)) {
                owner.setTitle(paramWebView.getTitle());
            }
        }

        owner.hideProgress();
        paramWebView.requestFocus();
    }

    /**
     * Clearing the flag on error lets PageLoadChecker still reveal the controls after a failed
     * load.
     */
    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        owner.pageLoading = false;
        owner.lastPageFinishTime = System.currentTimeMillis();
        owner.hideProgress();
        paramWebView.requestFocus();
        Logger.e("# onReceivedError : " + paramString2);
    }
}
