/*
 * Connects the WebView to its AdOverlay: every navigation is routed through handleUrl, and page
 * start, finish and error set the pageLoading and lastPageFinishTime fields read by
 * PageLoadChecker and toggle the spinner.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
    final AdOverlay owner;

    AdWebViewClient(AdOverlay owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return owner.handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.pageLoading = true;
        owner.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.pageLoading = false;
        owner.lastPageFinishTime = System.currentTimeMillis();

        String title = view.getTitle();
        if (!AdUtils.isEmpty(title)) {
            if ((!title.startsWith("http")) && (url.indexOf(title) <= 0)) {
                owner.setTitle(view.getTitle());
            }
        }

        owner.hideProgress();
        view.requestFocus();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.pageLoading = false;
        owner.lastPageFinishTime = System.currentTimeMillis();
        owner.hideProgress();
        view.requestFocus();
        Logger.e("# onReceivedError : " + failingUrl);
    }
}
