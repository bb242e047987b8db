/*
 * Drives the billing extension through the same FREContext function table AIR uses, against an
 * in-process PayServer on a free port that init is pointed at. Each test resets the extension's
 * static fields, starts a fresh server, calls set_product_id_list, init and buy by name, and reads
 * back the "iap_buy" event strings the context collects. Purchases are seeded through IabHelper's
 * static hooks before init or buy. awaitEvent keeps running the main looper because the server's
 * answer arrives off it.
 */
package com.dravefen.googleiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dravefen.googleiap.iap.IapBuyActivity;
import com.dravefen.googleiap.util.IabHelper;
import com.dravefen.googleiap.util.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.payserver.PayServer;

/** The billing extension as AIR drives it, with the pay server stand-in in-process. */
@RunWith(RobolectricTestRunner.class)
public class GoogleIapTest {
    private PayServer payServer;
    private FREContext context;

    @Before
    public void setUp() throws Exception {
        // The extension keeps its context, init flag, helper and product list in static fields,
        // which Robolectric carries from test to test; clearing them makes each test start
        // uninitialised, so buyNeedsInitAndPayload can see need_init.
        AneExtension.common_fre_context = null;
        AneExtension.DID_INIT = false;
        AneExtension.iab_instance = null;
        AneExtension.product_id_list = null;
        // Port 0 lets the server pick a free port; init reads it back through getPort, so the URL
        // always matches.
        payServer = new PayServer(0);
        payServer.start();
        AneExtension extension = new AneExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        payServer.stop();
    }

    @Test
    public void initConsumesAndProvidesAnOwnedListedPurchase() throws Exception {
        // The owned purchase is seeded before init, so init finds gem_10 owned, consumes and
        // verifies it, and sends a single ok event.
        IabHelper.addOwnedPurchase(purchase("token-1"));
        call("set_product_id_list", "gem_5", "gem_10");
        init();
        assertEquals("iap_buy ok|gem_10", awaitEvent(1));
    }

    @Test
    public void unpaidBuyFails() throws Exception {
        init();
        Activity buy = buy("order-1");
        // Without payNextPurchase the purchase flow ends unpaid; the failure text is the
        // IabResult's, and the buy activity finishes anyway.
        assertEquals("iap_buy fail|IabResult: purchase of gem_10 not paid", awaitEvent(1));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void buyNeedsInitAndPayload() throws Exception {
        // Before init, buy answers at once with need_init and starts no activity, which the null
        // next-started intent confirms.
        call("buy", "gem_10", "order-1");
        assertEquals("iap_buy fail|need_init", awaitEvent(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        init();
        Activity buy = buy("");
        assertEquals("iap_buy fail|payload_null", awaitEvent(2));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void paidBuyIsConsumedAndProvided() throws Exception {
        init();
        // Marks the next purchase flow as paid, so this buy goes through consume and verify to ok.
        IabHelper.payNextPurchase();
        buy("order-1");
        assertEquals("iap_buy ok|gem_10", awaitEvent(1));
    }

    @Test
    public void refusedOrMissingServerFailsVerify() throws Exception {
        call("set_product_id_list", "gem_10");
        IabHelper.addOwnedPurchase(purchase("token-2"));
        init();
        assertEquals("iap_buy ok|gem_10", awaitEvent(1));
        // the same purchase again, after a restart: its token was provided already
        AneExtension.DID_INIT = false;
        IabHelper.addOwnedPurchase(purchase("token-2"));
        init();
        assertEquals("iap_buy fail_verify|gem_10", awaitEvent(2));

        // With the server stopped, the paid buy's verify call cannot connect, which also yields
        // fail_verify as the third event.
        payServer.stop();
        IabHelper.payNextPurchase();
        buy("order-1");
        assertEquals("iap_buy fail_verify|gem_10", awaitEvent(3));
    }

    private static Purchase purchase(String token) {
        // Only the token varies between seeded purchases; the package, product, order id and
        // signature are fixed.
        return new Purchase(RuntimeEnvironment.getApplication().getPackageName(), "gem_10", "order-0", token, "sig");
    }

    private void init() {
        // Arguments in order: user id, the integer 0, false, the pay URL on the server's port, and
        // a key; idle runs what init posted.
        call("init", "user1", 0, false, "http://127.0.0.1:" + payServer.getPort() + "/pay", "key");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls buy for gem_10 and builds the activity it starts, as Android would. */
    private Activity buy(String payload) {
        call("buy", "gem_10", payload);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IapBuyActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started intents, so the activity is built from the intent and
        // set up here.
        Activity activity = Robolectric.buildActivity(IapBuyActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void call(String name, Object... values) {
        FREObject[] args = new FREObject[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // Any value that is neither String nor Integer is cast to Boolean, so other types
            // throw ClassCastException.
            args[i] = v instanceof String ? FREObject.newObject((String) v)
                    : v instanceof Integer ? FREObject.newObject((Integer) v) : FREObject.newObject((Boolean) v);
        }
        context.getFunctions().get(name).call(context, args);
    }

    /** Runs the main looper until the count-th event comes (the pay server is called off it). */
    private String awaitEvent(int count) throws InterruptedException {
        // Waits at most ten seconds; the assert then fails with the actual size. For example,
        // awaitEvent(2) returns the second event, at index 1.
        long limit = System.currentTimeMillis() + 10000;
        while (context.getEvents().size() < count && System.currentTimeMillis() < limit) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, context.getEvents().size());
        return context.getEvents().get(count - 1);
    }
}
