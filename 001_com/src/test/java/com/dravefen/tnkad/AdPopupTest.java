/*
 * Drives the ad list popup end to end: the FREContext from AneExtension, the list and its rows,
 * the detail screen a row opens and the actions on it, with an AdServer on port 18080 answering
 * and recording the network calls. The list loads on its own threads while an endless animation
 * keeps posting to the main looper, so step runs a bounded number of tasks and await polls a
 * condition between steps. AneHost finds views by their shown text and plays clicks, long presses,
 * back and app installs; other views are read by numeric id. Started intents and AdServer.calls()
 * show what an action did.
 */
package com.dravefen.tnkad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dravefen.AneHost;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdMediaActivity;
import com.tnkfactory.ad.AdOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.adserver.AdServer;

/**
 * The ad list popup as AIR shows it (AneExtension -> BaseContext -> FuncShow -> AdListView), its
 * detail screen and actions, against the ad server stand-in on 18080.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPopupTest {
    /**
     * Matches the port AdServer starts on; the web-link and web-page tests expect page URLs under
     * it.
     */
    private static final String HOST = "http://127.0.0.1:18080";
    private FREContext context;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Started on the fixed port for every test and stopped in tearDown; the network-error test
        // stops it early.
        AdServer.start(18080);
        AneExtension.common_fre_context = null;
        context = new AneExtension().createContext("");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the window as visible to the user; the install-check test toggles this off and on
        // to act as a return from the store.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        context.setActivity(activity);
        // Every test starts with init for user7 with logging off; the first test calls init again
        // and expects user9 in later calls, so the latest init applies.
        call("init", FREObject.newObject("user7"), FREObject.newObject(false));
    }

    @After
    public void tearDown() {
        AdServer.stop();
    }

    private void call(String name, FREObject... args) {
        context.getFunctions().get(name).call(context, args);
    }

    /** Runs the main looper's due work, at most 100 tasks (an endless animation keeps posting). */
    private static void step() {
        // isIdle checks for due work; the cap of 100 keeps the animation's reposted frames from
        // looping forever.
        for (int k = 0; k < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); k++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the main looper (the ad calls run on their own threads) until the condition holds. */
    private <T> T await(Callable<T> condition) throws Exception {
        // 500 rounds of 20 ms, about ten seconds. A value counts as met when it is non-null and
        // not Boolean.FALSE, so one loop serves views, intents and booleans.
        for (int i = 0; i < 500; i++) {
            step();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private View await(final String text) throws Exception {
        return await(new Callable<View>() {
            public View call() {
                return AneHost.shown(text);
            }
        });
    }

    /** The user clicks (or long-presses) the view showing the text once it shows. */
    private void user(final String action, final String text) throws Exception {
        // AneHost.user throws IllegalStateException while the text is not on screen yet, which
        // here means keep waiting; after it succeeds, one step runs what the action posted.
        await(new Callable<Boolean>() {
            public Boolean call() {
                try {
                    AneHost.user(action, text);
                    return true;
                } catch (IllegalStateException notShownYet) {
                    return false;
                }
            }
        });
        step();
    }

    private Intent awaitStarted() throws Exception {
        return await(new Callable<Intent>() {
            public Intent call() {
                // Returns null until an activity has been started, so the wait ends on the next
                // started intent and consumes it.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
    }

    private boolean hasCall(String name, long adId) {
        // Iterates a copy, since calls may be added while the test reads them. An adId of 0
        // matches any call of that service and method; otherwise the id must appear in the call's
        // text, e.g. ad.ad_action for 1001.
        for (AdServer.Call c : new ArrayList<AdServer.Call>(AdServer.calls())) {
            if ((c.service + "." + c.method).equals(name) && (adId == 0 || c.toString().contains(String.valueOf(adId)))) {
                return true;
            }
        }
        return false;
    }

    /** The titles of the ads in the list, loaded or not on screen. */
    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        // The list view has id 9; until it has an adapter the result is empty, as the
        // network-error test expects.
        Adapter adapter = ((ListView) activity.findViewById(9)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only AdItem rows with a non-zero app id are counted; other rows in the adapter are
            // skipped.
            if (adapter.getItem(i) instanceof AdItem && ((AdItem) adapter.getItem(i)).getAppId() != 0) {
                titles.add(((AdItem) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    private List<String> showList() throws Exception {
        call("show");
        // The first ad's title appearing is taken as the sign that the list has loaded.
        await("Star Farm");
        return titles();
    }

    private View detail() {
        // 96 is the id of the detail screen's root view; null means the detail is closed.
        return activity.findViewById(96);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Joins an ad from its detail screen (the store opens), then its app is installed. */
    private void joinAndInstall(String title, String pkg) throws Exception {
        user("click", title);
        user("click", "참여하기");
        assertTrue(awaitStarted().getDataString().endsWith(pkg));
        // Makes the package count as installed, so later screens treat the ad's app as present.
        AneHost.install(pkg);
    }

    @Test
    public void initSendsTheUserWithLaterCallsAndTurnsLoggingOn() throws Exception {
        call("init", FREObject.newObject("user9"), FREObject.newObject(true));
        showList();
        // The most recent recorded call is the list fetch, and it carries the user from the second
        // init.
        AdServer.Call list = AdServer.calls().get(AdServer.calls().size() - 1);
        assertEquals("ad.ad_list", list.service + "." + list.method);
        assertEquals("user9", list.user);
        // true as init's second argument turns on logging under the tag tnkad.
        assertFalse(ShadowLog.getLogsForTag("tnkad").isEmpty());
    }

    @Test
    public void showListsTheStandInsAdsUnderItsTitleAndCloseGivesHide() throws Exception {
        assertEquals("[Star Farm, Puzzle Road, Sky Racer trailer, Luna News, Luna Check-in, Ocean Quest, Moon Builder]", showList().toString());
        assertTrue(context.getEvents().get(0).startsWith("show"));
        assertNotNull(AneHost.shown("스타스톤 충전소"));
        assertNotNull(AneHost.shown("Install, run or watch to earn points."));
        assertNotNull(AneHost.shown("Grow a farm among the stars"));
        // The list header, the description line, an ad's subtitle and its point label are each
        // found by their text; the row's point label ends with a space.
        assertNotNull(AneHost.shown("500\nP "));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The ImageView with id 3 gets its image asynchronously, so the test waits for it.
                return ((ImageView) activity.findViewById(3)).getDrawable() != null;
            }
        });

        // The view with id 8 closes the list, which sends a hide event with empty data after the
        // show event.
        activity.findViewById(8).performClick();
        assertEquals("hide ", context.getEvents().get(1));
    }

    @Test
    @Config(qualifiers = "land") // the detail shows the ad's image on a landscape screen
    public void anItemOpensItsDetailAndBackClosesDetailThenList() throws Exception {
        showList();
        user("click", "Star Farm");
        final View detail = await(new Callable<View>() {
            public View call() {
                return detail();
            }
        });
        // The detail's fields are read by ids from 1001 to 1012; its point label at 1005 has no
        // trailing space, unlike the row's.
        assertEquals("Star Farm", text(detail, 1001));
        assertEquals("500\nP", text(detail, 1005));
        assertEquals("설치 후 설치확인을 해주세요.", text(detail, 1006));
        assertTrue(text(detail, 1009).contains("신규 사용자만"));
        assertEquals("참여하기", text(detail, 1010));
        assertEquals("취소", text(detail, 1011));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) detail.findViewById(1012)).getDrawable() instanceof BitmapDrawable;
            }
        });

        // The first back closes only the detail and sends no event; the second closes the list and
        // sends hide.
        AneHost.user("back", null);
        assertNull(detail());
        assertEquals(1, context.getEvents().size());
        AneHost.user("back", null);
        assertEquals("hide ", context.getEvents().get(1));
    }

    @Test
    public void installJoinsThenOpensTheStoreOrTheWebLink() throws Exception {
        showList();
        user("click", "Star Farm");
        user("click", "참여하기");
        // Joining an install ad reports ad_action for 1001, opens its store page and closes the
        // detail; the web-link ad that follows opens its page on the server.
        assertEquals("market://details?id=com.example.starfarm", awaitStarted().getDataString());
        assertTrue(hasCall("ad.ad_action", 1001));
        assertNull(detail());

        user("click", "Luna News");
        user("click", "이동하기");
        assertEquals(HOST + "/page/1005", awaitStarted().getDataString());
    }

    @Test
    public void anInstalledAppRunsFromItsDetail() throws Exception {
        showList();
        joinAndInstall("Puzzle Road", "com.example.puzzleroad");
        // Once joined and installed, the same ad's detail offers to run the app, which starts its
        // launcher intent and closes the detail.
        user("click", "Puzzle Road");
        user("click", "앱 실행");
        Intent launch = awaitStarted();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.example.puzzleroad", launch.getComponent().getPackageName());
        assertNull(detail());
    }

    @Test
    public void aVideoAdStartsTheMediaActivityWithTheAd() throws Exception {
        showList();
        user("click", "Sky Racer trailer");
        user("click", "동영상 시청");
        Intent video = awaitStarted();
        assertEquals(AdMediaActivity.class.getName(), video.getComponent().getClassName());
        // The media activity receives the whole AdItem as a Parcelable extra named extra_aditem.
        assertEquals(1003, ((AdItem) video.getParcelableExtra("extra_aditem")).getAppId());
    }

    @Test
    public void aWebPageAdOpensInTheOverlay() throws Exception {
        showList();
        user("click", "Moon Builder");
        user("click", "참여하기");
        // The web page opens in an overlay on the activity whose WebView, id 10, loads the ad's
        // page URL; closing the overlay leaves no detail open.
        AdOverlay overlay = await(new Callable<AdOverlay>() {
            public AdOverlay call() {
                return AdOverlay.find(activity);
            }
        });
        assertEquals(HOST + "/page/1008", shadowOf((WebView) overlay.findViewById(10)).getLastLoadedUrl());
        overlay.close();
        assertNull(detail());
    }

    @Test
    public void attendanceIsRewardedOnceAndThenAnsweredAlreadyPaid() throws Exception {
        showList();
        user("click", "Luna Check-in");
        user("click", "이동하기");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return detail() == null;
            }
        });
        // The first join requests the attendance payment for 1006 and closes the detail; the
        // second join only shows a toast and the detail stays open.
        assertTrue(hasCall("ad.p2.requestPayForAttend", 1006));

        user("click", "Luna Check-in");
        user("click", "이동하기");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().startsWith("이미 지급된 항목입니다.");
            }
        });
        assertNotNull(detail());
    }

    @Test
    public void aJoinedInstalledAppAsksToConfirmThenChecksItsReward() throws Exception {
        showList();
        joinAndInstall("Star Farm", "com.example.starfarm");
        // back from the store, the list shows the row's install check, not a payment
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        await("설치\n확인");
        assertNull(AneHost.shown("지급완료"));
        user("click", "Star Farm");
        // Clicking the joined row asks for confirmation in a dialog; confirming opens the store
        // again, after which the ad leaves the list and a point_history call for 1001 is recorded.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("설치확인을 위하여"));
        user("click", "확인");
        assertEquals("market://details?id=com.example.starfarm", awaitStarted().getDataString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !titles().contains("Star Farm");
            }
        });
        assertTrue(hasCall("ad.point_history", 1001));
    }

    @Test
    public void installedAppsAreLeftOutOfTheList() throws Exception {
        // Installed before the list loads, so only that ad is left out while the others stay.
        AneHost.install("com.example.oceanquest");
        List<String> titles = showList();
        assertFalse(titles.contains("Ocean Quest"));
        assertTrue(titles.contains("Puzzle Road"));
    }

    @Test
    public void longPressHidesAnAdAndTheTitlesLongPressShowsHiddenAdsAgain() throws Exception {
        showList();
        // The long press opens a menu whose hide item removes the ad; long-pressing the list
        // header and confirming brings hidden ads back.
        user("long", "Puzzle Road");
        user("click", "숨기기");
        assertFalse(titles().contains("Puzzle Road"));

        user("long", "스타스톤 충전소");
        user("click", "확인");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return titles().contains("Puzzle Road");
            }
        });
    }

    @Test
    public void theFootersInquiryShowsTheSupportPageAndItsVersionLabelNothing() throws Exception {
        showList();
        user("click", "by AdPoint v6.36");
        // Clicking the version label opens no overlay.
        assertNull(AdOverlay.find(activity));
        // Set before the inquiry is opened so the page built then carries this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f3c2a9b7d4e60");
        user("click", "포인트 지급 관련 문의");
        AdOverlay overlay = AdOverlay.find(activity);
        // The overlay's ids 1 and 2 hold its title and the version label.
        assertEquals("포인트 지급 관련 문의", text(overlay, 1));
        assertEquals("by AdPoint v6.36", text(overlay, 2));
        // the page shows the device's id for the inquiry
        assertEquals("5e1f3c2a9b7d4e60", shadowOf((WebView) overlay.findViewById(10)).getLastLoadData().data);
    }

    @Test
    public void withTheServerStoppedTheListShowsTheNetworkErrorInsteadOfAds() throws Exception {
        // Stopped before show, so the list fetch fails and the list shows the error text with no
        // ad rows.
        AdServer.stop();
        call("show");
        await("시스템 또는 네트워크 오류입니다. 잠시후 다시 시도해주세요.");
        assertTrue(titles().isEmpty());
    }
}
