/*
 * Stand-in for the in-app billing helper, which talks to the store's billing service; neither is
 * here. It answers as for a user who pays nothing: setup succeeds, the inventory holds no purchase
 * and a purchase flow ends with a failure result. Only a test's own call changes that:
 * payNextPurchase makes the next purchase flow paid, addOwnedPurchase puts an owned purchase in the
 * inventory. A paid purchase is owned until it is consumed. Results reach the listeners through
 * the main looper, as the service's answers would.
 */
package com.dravefen.googleiap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static boolean nextPurchasePaid = false;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is dropped; the real helper keeps it to verify each purchase's signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /** For tests only: the next purchase flow is paid. */
    public static void payNextPurchase() {
        synchronized (owned) {
            nextPurchasePaid = true;
        }
    }

    /** For tests only: puts an owned purchase in the inventory. */
    public static void addOwnedPurchase(Purchase purchase) {
        synchronized (owned) {
            owned.put(purchase.getSku(), purchase);
        }
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                // Setup always succeeds here; the real helper reports failure when the billing
                // service is unavailable.
                listener.onIabSetupFinished(new IabResult(true, "setup successful"));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                Inventory inventory;
                synchronized (owned) {
                    inventory = new Inventory(owned);
                }
                listener.onQueryInventoryFinished(new IabResult(true, "inventory refreshed"), inventory);
            }
        });
    }

    /** The store's purchase screen is not here: the flow ends at once, through the listener. */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, final String extraData) {
        // There is no setup-done or operation-in-progress check, unlike the real helper, which
        // throws IllegalStateException for both.
        final boolean paid;
        synchronized (owned) {
            paid = nextPurchasePaid;
            nextPurchasePaid = false;
        }
        log("purchase flow " + sku + (paid ? " paid" : " not paid"));
        handler.post(new Runnable() {
            public void run() {
                if (!paid) {
                    listener.onIabPurchaseFinished(new IabResult(false, "purchase of " + sku + " not paid"), null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                // In the real flow the store signs each purchase; here the signature is only a
                // hash of these fields.
                String signature = Integer.toHexString((context.getPackageName() + sku + extraData + token).hashCode());
                Purchase purchase = new Purchase(context.getPackageName(), sku, extraData, token, signature);
                addOwnedPurchase(purchase);
                listener.onIabPurchaseFinished(new IabResult(true, "purchase successful"), purchase);
            }
        });
    }

    /** No purchase screen is started for a result, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, whereas the real helper handles the result and returns true when
        // requestCode is its own.
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                boolean wasOwned;
                synchronized (owned) {
                    wasOwned = owned.remove(purchase.getSku()) != null;
                }
                log("consume " + purchase.getSku() + (wasOwned ? "" : ": not owned"));
                listener.onConsumeFinished(purchase, new IabResult(wasOwned,
                        wasOwned ? "consumed " + purchase.getSku() : purchase.getSku() + " not owned"));
            }
        });
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
