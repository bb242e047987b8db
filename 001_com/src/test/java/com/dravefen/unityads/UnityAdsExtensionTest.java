/*
 * Tests the Unity Ads extension by calling its functions as AIR does and launching the
 * ActivityUnityAds each call starts; every call must start that activity and see it finish once
 * the main looper runs. Init and show both go through that activity, and their results come back
 * as "unity_ads" event strings on the context. UnityAds' test hooks skip the next show or expose
 * the current listener.
 */
package com.dravefen.unityads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsExtensionTest {
    private FREContext context;
    private ActivityController<ActivityUnityAds> launched;

    @Before
    public void freshProcess() throws Exception {
        // Robolectric keeps app classes' static fields between tests: each test starts as a new
        // process would, with no cached context and the ad service not yet initialized.
        AneExtension.common_fre_context = null;
        // did_init_ is private, so it is cleared by reflection; set with a null target because the
        // field is static.
        Field didInit = ActivityUnityAds.class.getDeclaredField("did_init_");
        didInit.setAccessible(true);
        didInit.set(null, false);
        context = new AneExtension().createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Calls the function as AIR does, launches the activity it starts as Android does, then runs the main looper. */
    private ActivityUnityAds call(String name, FREObject... args) {
        context.getFunctions().get(name).call(context, args);
        Intent intent = shadowOf(context.getActivity()).getNextStartedActivity();
        assertEquals(ActivityUnityAds.class.getName(), intent.getComponent().getClassName());
        // The controller is kept in launched so a test can later end the activity as Android
        // would.
        launched = Robolectric.buildActivity(ActivityUnityAds.class, intent).setup();
        ActivityUnityAds activity = launched.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity finishes on every path here: init, a ready zone, an empty zone, a skipped
        // show and an init error.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private void init(String gameId) {
        call("init", FREObject.newObject(gameId), FREObject.newObject("video"), FREObject.newObject(true));
    }

    private void show(String zone) {
        call("show", FREObject.newObject("game"), FREObject.newObject(zone));
    }

    @Test
    public void initStartsTheActivityWhichFinishesWithoutEvent() {
        init("game");
        // A successful init sends no event; only show results and init errors do.
        assertEquals(Collections.emptyList(), context.getEvents());
    }

    @Test
    public void showOnAReadyZoneReportsOk() {
        init("game");
        show("video");
        assertEquals(Arrays.asList("unity_ads ok"), context.getEvents());
    }

    @Test
    public void showOnAnEmptyZoneReportsEmpty() {
        init("game");
        show("");
        // An empty zone name makes show fail with the reason empty.
        assertEquals(Arrays.asList("unity_ads fail|empty"), context.getEvents());
    }

    @Test
    public void aSkippedShowReportsSkipAndTheNextShowOk() {
        init("game");
        UnityAds.skipNextShow();
        show("video");
        show("video");
        // skipNextShow affects only the following show, so the first reports skip and the second
        // ok.
        assertEquals(Arrays.asList("unity_ads fail|skip", "unity_ads ok"), context.getEvents());
    }

    @Test
    public void aShowLetsGoOfTheListenerWhenItsActivityEnds() {
        init("game");
        show("video");
        launched.pause().stop().destroy(); // as Android ends the finished activity
        // Once the finished activity is destroyed, UnityAds holds no listener, so getListener
        // returns null.
        assertNull(UnityAds.getListener());
    }

    @Test
    public void anInitErrorReportsItsMessage() {
        // An empty game id fails init, and the event carries the error's message text.
        init("");
        assertEquals(Arrays.asList("unity_ads fail|game id is empty"), context.getEvents());
    }
}
