/*
 * Loads and shows interstitial ads for each placement in two phases that share the base class's
 * requestQueue. The three-argument loadAd throttles by request interval, refuses a second fetch
 * for a placement while one is open, registers an InterstitialRequest as active and starts an
 * asynchronous ad fetch. The loadAd that takes a time shows a result already waiting for the
 * placement, or attaches its listener to the open fetch with an optional timeout. showLoadedAd
 * checks the item, image and orientation before showAd picks either the video activity or one of
 * several overlay views.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

class InterstitialAdController extends InterstitialController implements AdLoader {

    InterstitialAdController(Context context, AdSession session, RequestParams reqParams) {
        super(context, session, reqParams);
    }

    public void loadAd(Activity activity, String placementId, TnkAdListener listener) {
        // The interval check comes first and reports -4 without touching the queue.
        if(!AdHelper.checkRequestInterval(activity,  placementId)) {
            Logger.d ("prepareInterstitialAd() : interval check and canceled.");
            if(listener != null) {
                listener.onFailure(-4);
            }
            return;
        }

        // Only one fetch per placement is open at a time. A repeated call reports -4 and does not
        // add another request.
        Object openReq = requestQueue.peekActiveTaskName(placementId);
        if (openReq != null) {
            Logger.d ("prepareInterstitialAd() : previous ad-fetching not completed.");
            if(listener != null) {
                listener.onFailure(-4);
            }
        }
        else {
            Logger.d ("prepareInterstitialAd() : ad-fetching from server.");
            InterstitialRequest reqItem = new InterstitialRequest(this, placementId);
            reqItem.listener = listener;
            // The request is registered before the fetch starts, so a repeated call during the
            // fetch takes the branch above.
            requestQueue.addActiveTask(reqItem);

            int gender = AdUtils.getGender(activity);

			// The callback is given only the request's id, not the request object.
			session.requestFrameAdAsync(activity, gender, placementId, new InterstitialFetchCallback(this, reqItem.getId()));
        }
    }

    public void loadAd(Activity activity, String placementId, TnkAdListener listener, long time) {

        // Neither an open fetch nor a waiting result exists for the placement, so -5 is reported
        // and nothing is shown.
        if (requestQueue.peekActiveTaskName(placementId) == null && requestQueue.peekWaitingTaskName(placementId) == null) {
            if(listener != null) {
                listener.onFailure(-5);
            }
        }
        else if (requestQueue.peekWaitingTaskName(placementId) != null) {
            showLoadedAd (activity, (InterstitialRequest)requestQueue.pollWaitingTask(placementId), listener);
        }
        else {
            this.activity = activity;
            // A non-null result means the listener waits for the open fetch. When time is
            // positive, the request is posted as a Runnable to timeoutHandler after time
            // milliseconds. Zero or less waits with no timeout.
            InterstitialRequest loadingItem = (InterstitialRequest)requestQueue.acquireActiveTask(placementId, listener);
            if (loadingItem != null) {
                Logger.d("showInterstitialAd() : wait until ads arrives.");
                if(time > 0) {
                    timeoutHandler.postDelayed(loadingItem, time);
                }
            }
            else {
                Logger.d("showInterstitialAd() : retry...");
                // When no active task is acquired, the waiting queue is polled instead. A null
                // result there ends in -5 from showLoadedAd.
                loadingItem = (InterstitialRequest)requestQueue.pollWaitingTask(placementId);
                showLoadedAd(activity, loadingItem, listener);
            }
        }
    }

    public boolean isAdLoaded(String placementId) {
        // Only a waiting result counts as loaded; an open fetch gives false. The no-argument form
        // passes a null placement.
        Object loadedItem = requestQueue.peekWaitingTaskName(placementId);
        return loadedItem != null;
    }

    public boolean isAdLoaded() {
        return isAdLoaded(null);
    }

    private void showLoadedAd(Activity activity, InterstitialRequest loadedItem, TnkAdListener listener) {

        if (loadedItem == null) {
            if(listener != null) {
                listener.onFailure(-5);
            }
        }
        else {
            // A non-null listener replaces the one stored at load time, and a null one keeps it.
            if(listener != null) {
                loadedItem.listener = listener;
            }
            // The checks run in order: no item or app id 0 gives -1, no image gives -2, and an
            // orientation mismatch also gives -2.
            if (loadedItem.adItem == null || loadedItem.adItem.getAppId() == 0) {
                Logger.d("showInterstitialAd() : no ad from server.");
                if(loadedItem.listener != null) {
                    loadedItem.listener.onFailure(-1);
                }
            }
            else if (loadedItem.adItem.fadImage == null) {
                Logger.d("showInterstitialAd() : no ad image.");
                if(loadedItem.listener != null) {
                    loadedItem.listener.onFailure(-2);
                }
            }
            else {
                int currentOrientation;
                int adOrientation;

                int[] sizes = AdUtils.getScreenInfo(activity, TnkStyle.AdInterstitial.useWindowMode);
                currentOrientation = sizes[2];

                // A square image counts as portrait. For example, a 480x800 image on a landscape
                // screen fails with -2.
                if (loadedItem.adItem.fadImage.getWidth() > loadedItem.adItem.fadImage.getHeight()) {
                    adOrientation = Configuration.ORIENTATION_LANDSCAPE;
                }
                else {
                    adOrientation = Configuration.ORIENTATION_PORTRAIT;
                }

                if (currentOrientation != adOrientation) {
                    Logger.d ("showInterstitialAd() : no ad image.");
                    if(loadedItem.listener != null) {
                        loadedItem.listener.onFailure(-2);
                    }
                }
                else {
                    Logger.d ("showInterstitialAd() : show-up now.");
                    showAd(activity, loadedItem.adItem, loadedItem.listener);
                }
            }
        }
    }

    @Override
    protected void showAd(Activity activity, InterstitialAdItem adItem, TnkAdListener listener) {

        int[] screenSizes = AdUtils.getScreenInfo(activity, TnkStyle.AdInterstitial.useWindowMode);
        int width = screenSizes[0];
        int height = screenSizes[1];

        if (adItem.getVideoUrl() != null) {
            Intent intent = new Intent(activity, AdMediaActivity.class);
            intent.putExtra("extra_aditem", adItem);
            intent.putExtra("extra_ivideo", "Y");
            intent.putExtra("extra_video_rect", adItem.videoRect);
            // The orientation extra comes from the screen size, and equal width and height give
            // portrait.
            if (width > height) {
                intent.putExtra("extra_orientation", Configuration.ORIENTATION_LANDSCAPE);
            }
            else {
                intent.putExtra("extra_orientation", Configuration.ORIENTATION_PORTRAIT);
            }

            // Frame ids 1 to 511 add the two-button extra. The same range picks the CPC image
            // banner below.
            if (adItem.frameId > 0 && adItem.frameId < 512) {
                intent.putExtra("extra_2button", "Y");
            }
			// The video listener is set statically before the activity starts, and wraps the
			// caller's listener.
			AdMediaActivity.setVideoListener(new VideoAdForwarder(listener));
            activity.startActivity(intent);
        }
        else {

            AdBaseView adView = null;

            int popupType = adItem.scaleFactor;
            // Popup type 10 clears frameId. With adType 1 that leads to the toast view, since 10
            // is neither 0 nor 100 and 0 is not 2000. Otherwise it leads to the card view, since 0
            // is outside 1 to 511.
            if(popupType == 10) {
                adItem.frameId = 0;
            }

            // For adType 1, popup types 0 and 100 use the image banner. Any other type uses the
            // full banner when frameId is 2000, and the toast otherwise.
            if(adItem.adType == 1) {

                Logger.d("popupIntestitialAd for PPI");
                if (popupType != 0 && popupType != 100) {
                    if (adItem.frameId == 2000) {
                        AdFullBannerView fullBanner = AdFullBannerView.createFullBanner(activity, width, height);
                        fullBanner.setAdImage(adItem.fadImage);
                        // The title joins the action text with the point amount and unit in
                        // parentheses, the same format the toast and image banner use.
                        fullBanner.setTitle(adItem.getActionText(activity) + " (" + adItem.getPointAmount() + adItem.getPointUnit() + ")");
                        String buttonText = AdConfig.getInstance().defaultButtonText;
                        // Action type 2 uses the install button text, and every other type keeps
                        // the default text.
                        if(adItem.getActionType() == 2) {
                            buttonText = AdConfig.getInstance().installButtonText;
                        }
                        fullBanner.setButtonText(buttonText);
                        fullBanner.setImages(adItem.frameImage, adItem.closeImage);
                        adView = fullBanner;
                    }
                    else {
                        AdToastView toast = AdToastView.createToast(activity, width, height, adItem.frameId);
                        toast.setAdImage(adItem.fadImage);
                        toast.setMessage(adItem.getActionText(activity) + " (" + adItem.getPointAmount() + adItem.getPointUnit() + ")");
                        toast.setImages(adItem.frameImage, adItem.closeImage);
                        adView = toast;
                    }
                }
                else {
                    AdImageBannerView imageBanner = AdImageBannerView.createImageBanner(activity, width, height);
                    imageBanner.setAdImage(adItem.fadImage);
                    imageBanner.setTitle(adItem.getActionText(activity) + " (" + adItem.getPointAmount() + adItem.getPointUnit() + ")");
                    imageBanner.setImage(adItem.frameImage);
                    adView = imageBanner;
                }

            }
            else {
                Logger.d("popupIntestitialAd for CPC");
                if (adItem.frameId > 0 && adItem.frameId < 512) {
                    CpcImageBannerView imageBanner = CpcImageBannerView.create(activity, width, height, adItem.frameId);
                    imageBanner.setAdImage(adItem.fadImage);
                    imageBanner.setImage(adItem.frameImage);
                    adView = imageBanner;
                }
                else {
                    CardAdView cardBanner = CardAdView.create(activity, width, height, adItem.frameId);
                    cardBanner.setAdImage(adItem.fadImage);
                    cardBanner.setImages(adItem.frameImage, adItem.closeImage);
                    adView = cardBanner;
                }
            }

            // The shown app id (prevAppId, sent with the next request) is recorded before the view is shown.
            params.prevAppId = adItem.getAppId();
            // The view gets its item before prepare(), and is shown only after its listener and
            // in/out effects are set.
            adView.setAdItem(adItem);
            adView.prepare();
            adView.setListener(listener);
            adView.setAnimationType(adItem.inEffect, adItem.outEffect);
            adView.show(activity);
        }
    }
}
