/*
 * Loads and shows one full-screen interstitial ad for AIR using the Google Mobile Ads library.
 * Each call makes a new ad object. Its listener then drives the rest: it shows the ad once loaded
 * and reports to AIR under the admob_interstitial_ad event.
 */
package com.dravefen.playgameservice;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FuncAdmobInterstitialAd implements FREFunction {
    private static final String TAG = "admob_interstitial_ad";
    private static final String EVENT_ADMOB = "admob_interstitial_ad";

    public FuncAdmobInterstitialAd() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        if (null != appActivity) {
            try {
                // args[0] is the ad unit id. The ad is shown as soon as it is loaded; "ok" goes out
                // when it closes, "fail|<error code>" when it cannot load.
                final InterstitialAd an_ad = new InterstitialAd(appActivity);
                an_ad.setAdUnitId(args[0].getAsString());
                an_ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // An ad can only be shown once it has loaded, which is why showing waits
                        // for this callback instead of following loadAd.
                        an_ad.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AneExtension.dispatch_event(EVENT_ADMOB, "fail|" + errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        AneExtension.dispatch_event(EVENT_ADMOB, "ok");
                    }
                });
                // Loading is asynchronous: this returns before any callback runs, so AIR learns
                // the outcome only from the event.
                an_ad.loadAd(new AdRequest.Builder().build());
            }
            catch (Exception e) {
                // Setup errors, such as a missing ad unit argument, are only logged, and AIR gets
                // no event for them.
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
