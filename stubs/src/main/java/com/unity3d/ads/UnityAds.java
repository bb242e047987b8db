/*
 * Stand-in for the Unity Ads SDK, which is not to be had here: a plain ad service that lets the
 * project's code run, with only the members it calls. State is per process: initialize with a
 * non-empty game id makes every non-empty placement ready (placements asked about before that
 * hear onUnityAdsReady); an empty placement has no fill; an empty game id is an error. Showing a
 * ready placement reports start, then finish COMPLETED, or SKIPPED after a test's skipNextShow.
 * Every callback reaches the listener, while one is set, on the main thread.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, NO_FILL }

    public enum FinishState { SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final String TAG = "UnityAds";
    private static IUnityAdsListener listener;
    private static boolean debug;
    private static String gameId;
    private static final Set<String> waiting = new LinkedHashSet<String>();
    private static boolean skipNext;

    private UnityAds() {
    }

    public static boolean isSupported() {
        // Always true in this stub, whereas the Unity Ads SDK answers whether the device and its
        // Android version can run ads.
        return true;
    }

    public static String getVersion() {
        // A fixed text in this stub, whereas the Unity Ads SDK answers the version name of the SDK
        // itself.
        return "stand-in";
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** null (no listener) is allowed: callbacks then reach no one. */
    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static void initialize(Activity activity, final String newGameId, IUnityAdsListener newListener, boolean testMode) {
        listener = newListener;
        gameId = null;
        log("initialize " + newGameId + ", test mode " + testMode);
        post(new Runnable() {
            @Override
            public void run() {
                if (newGameId == null || newGameId.isEmpty()) {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
                    }
                    return;
                }
                gameId = newGameId;
                for (String placement : waiting) {
                    if (!placement.isEmpty() && listener != null) {
                        listener.onUnityAdsReady(placement);
                    }
                }
                waiting.clear();
            }
        });
    }

    public static PlacementState getPlacementState(String placement) {
        if (gameId == null) {
            waiting.add(placement == null ? "" : placement);
            return PlacementState.NOT_AVAILABLE;
        }
        return placement == null || placement.isEmpty() ? PlacementState.NO_FILL : PlacementState.READY;
    }

    public static boolean isReady(String placement) {
        return getPlacementState(placement) == PlacementState.READY;
    }

    public static void show(Activity activity, final String placement) {
        if (!isReady(placement)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placement + " is not ready");
                    }
                }
            });
            return;
        }
        final FinishState result = skipNext ? FinishState.SKIPPED : FinishState.COMPLETED;
        skipNext = false;
        log("show " + placement + ": " + result);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsStart(placement);
                    listener.onUnityAdsFinish(placement, result);
                }
            }
        });
    }

    /** Only tests call this: the next show ends SKIPPED instead of COMPLETED. */
    public static void skipNextShow() {
        skipNext = true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
