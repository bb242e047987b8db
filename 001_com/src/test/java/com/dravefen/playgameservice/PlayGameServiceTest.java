/*
 * Exercises the Play Games extension as AIR calls it: each function is looked up in the
 * FREContext's table and called, and any ActivityPlayGameService it starts is built from the
 * recorded intent and run through its lifecycle. A GoogleApiClient steered with failNextConnect
 * produces connection failures with or without a resolution. AneExtension's static context, client
 * and debug flag are reset per test, while within a test the client stays in that static field
 * across calls, which logout and the reconnect test rely on. Results come back as event strings on
 * the context.
 */
package com.dravefen.playgameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayGameServiceTest {
    private FREContext context;
    /**
     * The last activity built by call, kept so a test can end it through pause, stop and destroy.
     */
    private ActivityController<ActivityPlayGameService> launched;

    @Before
    public void setUp() {
        // Robolectric keeps static fields between tests, so each test begins with no client;
        // finishDoesNotConnect checks that it stays null.
        AneExtension.common_fre_context = null;
        AneExtension.google_api_client = null;
        AneExtension.IS_DEBUG = false;
        context = new AneExtension().createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Calls the function as AIR does, launches the activity it starts as Android does, runs the looper. */
    private ActivityPlayGameService call(String name, FREObject... args) {
        context.getFunctions().get(name).call(context, args);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A function that starts no activity returns null, as the first admob call asserts.
        if (started == null) {
            return null;
        }
        // Only create runs first; if onCreate already finished the activity, the later lifecycle
        // steps are skipped. Otherwise start, postCreate, resume and visible run so the connection
        // callbacks and intent-sender requests can happen.
        launched = Robolectric.buildActivity(ActivityPlayGameService.class, started).create();
        if (!launched.get().isFinishing()) {
            launched.start().postCreate(null).resume().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launched.get();
    }

    private ActivityPlayGameService login() {
        return call("login", FREObject.newObject(false));
    }

    /** Waits (bounded) for the event that a background thread sends. */
    private String awaitEvent(int index) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The index is zero-based, so awaitEvent(2)
        // waits for a third event; on timeout get throws IndexOutOfBoundsException.
        for (int i = 0; i < 500 && context.getEvents().size() <= index; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return context.getEvents().get(index);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginSendsThePlayer() {
        ActivityPlayGameService activity = login();
        // A successful login sends exactly one event carrying the player, then finishes its
        // activity.
        assertEquals(Collections.singletonList("login_ans ok|p1|player"), context.getEvents());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutDisconnects() {
        login();
        assertTrue(call("logout").isFinishing());
        // logout acts on the client that login left in the static field; afterwards it is
        // disconnected and no new event is sent.
        assertFalse(AneExtension.google_api_client.isConnected());
        assertEquals(1, context.getEvents().size());
    }

    @Test
    public void leaderboardSubmitThenShow() {
        call("leaderboard_submit", FREObject.newObject("lb_test"), FREObject.newObject(1234));
        call("leaderboard_show");
        Intent shown = nextStarted();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shown.getAction());
        // The shown intent's data URI carries the submitted score as a query parameter named by
        // the leaderboard id, so 1234 reads back as the string "1234".
        assertEquals("1234", shown.getData().getQueryParameter("lb_test"));
    }

    @Test
    public void achievementSubmitThenShow() {
        call("achievement_submit", FREObject.newObject("ach_test"));
        call("achievement_show");
        Intent shown = nextStarted();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.getAction());
        // The submitted achievement id appears as a path segment of the shown intent's data.
        assertTrue(shown.getData().getPathSegments().contains("ach_test"));
    }

    @Test
    public void admobInterstitialClosesOrFails() {
        // With an ad unit id no activity starts and the ad ends with ok; an empty id gives fail
        // with code 1, in that order.
        assertNull(call("admob_interstitial_ad", FREObject.newObject("ca-app-pub-test")));
        call("admob_interstitial_ad", FREObject.newObject(""));
        assertEquals(Arrays.asList("admob_interstitial_ad ok", "admob_interstitial_ad fail|1"), context.getEvents());
    }

    @Test
    public void saveThenLoad() throws Exception {
        call("save", FREObject.newObject("slot"), FREObject.newObject("data"));
        // Before login there is no connected client, so save fails as event 0; login adds its
        // event at index 1, which is why the next save waits for index 2.
        assertEquals("save_ans fail|not_connected", awaitEvent(0));
        login();
        call("save", FREObject.newObject("slot"), FREObject.newObject("level 3"));
        assertEquals("save_ans ok", awaitEvent(2));
        call("load", FREObject.newObject("slot"));
        assertEquals("load_ans ok|level 3", awaitEvent(3));
        call("load", FREObject.newObject("unknown"));
        // An unknown slot fails the load with the numeric code 4000.
        assertEquals("load_ans fail|4000", awaitEvent(4));
    }

    @Test
    public void finishDoesNotConnect() {
        // finish only ends the activity and leaves the client null, so it never connects.
        assertTrue(call("finish").isFinishing());
        assertNull(AneExtension.google_api_client);
    }

    @Test
    public void notAvailableFailsTheLoginUnlessItCanBeResolved() {
        // Code 6 with no resolution fails the login as not_available and finishes; the client is
        // then cleared so the second login connects anew, and with a resolution the activity
        // starts its intent sender and stays open.
        GoogleApiClient.failNextConnect(6, null);
        assertTrue(login().isFinishing());
        assertEquals(Collections.singletonList("login_ans fail|not_available"), context.getEvents());

        AneExtension.google_api_client = null;
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE);
        GoogleApiClient.failNextConnect(6, resolution);
        ActivityPlayGameService activity = login();
        assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLaterLaunchRunsItsRequestOnReconnect() {
        login();
        // After logout, leaderboard_show must reconnect first, which sends a second login event
        // before the leaderboard intent starts and the activity finishes.
        launched.pause().stop().destroy(); // as Android ends the finished login activity
        call("logout");
        ActivityPlayGameService activity = call("leaderboard_show");
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", nextStarted().getAction());
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("login_ans ok|p1|player", "login_ans ok|p1|player"), context.getEvents());
    }

    @Test
    public void resolutionStartedThenSignsIn() {
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE);
        // Code 4 with a resolution starts it and waits with no event; RESULT_OK under the recorded
        // request code then completes the login.
        GoogleApiClient.failNextConnect(4, resolution);
        ActivityPlayGameService activity = login();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(resolution.getIntentSender(), request.intentSender);
        assertFalse(activity.isFinishing());
        assertTrue(context.getEvents().isEmpty());

        activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("login_ans ok|p1|player"), context.getEvents());
    }

    @Test
    public void resolutionFailedEndsWithoutLogin() {
        // Code 4 with no resolution shows the toast "error (4)" and finishes; with a resolution, a
        // cancelled result finishes without any login event.
        GoogleApiClient.failNextConnect(4, null);
        assertTrue(login().isFinishing());
        assertEquals("error (4)", ShadowToast.getTextOfLatestToast());

        AneExtension.google_api_client = null;
        GoogleApiClient.failNextConnect(4, PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE));
        ActivityPlayGameService activity = login();
        activity.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(context.getEvents().isEmpty());
    }
}
