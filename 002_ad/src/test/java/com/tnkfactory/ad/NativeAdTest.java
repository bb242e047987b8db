/*
 * Tests NativeAdItem and NativeAdManager against a local AdServer on port 18080, checking both the
 * listener callbacks and the requests the server records. The listeners append to events, and the
 * tests read it through awaitEvent, which returns the first entry and then empties the list, so
 * each step must clear leftovers first. The static await helpers, also used by the other test
 * classes, poll a condition up to 300 times with 50 ms pauses and idle the main looper each time
 * so async work can post its results. count and await(String) search AdServer.calls() by the key
 * "service.method".
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.adserver.AdServer;

/** Native ads (NativeAdItem, NativeAdManager) against the ad server stand-in on 18080. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
	private Activity activity;
	/** What the listeners heard: "load", "fail <code>", "show", "click". */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Both listeners write into the same list, so after a clear only the first event matters to
	 * awaitEvent.
	 */
	private final NativeAdListener listener = new NativeAdListener() {
		public void onLoad(NativeAdItem adItem) { events.add("load"); }
		public void onFailure(int errCode) { events.add("fail " + errCode); }
		public void onShow() { events.add("show"); }
		public void onClick() { events.add("click"); }
	};

	private final NativeAdManagerListener managerListener = new NativeAdManagerListener() {
		public void onLoad() { events.add("load"); }
		public void onFailure(int errCode) { events.add("fail " + errCode); }
	};

	@Before
	public void setUp() throws Exception {
		AdServer.start(18080);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AdServer.stop();
	}

	@Test
	public void eachStyleLoadsItsTextsPointsAndTheImagesItAsksFor() throws Exception {
		int[] styles = {NativeAdItem.STYLE_TEXT_ONLY, NativeAdItem.STYLE_ICON, NativeAdItem.STYLE_LANDSCAPE};
		String[] names = {"feed", "story", "shop"};
		for (int i = 0; i < styles.length; i++) {
			NativeAdItem ad = load(new NativeAdItem(activity, names[i], styles[i], listener));
			assertEquals(NativeAdItem.STATE_LOADED, ad.getState());
			assertEquals("Star Farm", ad.getTitle());
			assertEquals("Grow a farm among the stars", ad.getDescription());
			assertEquals(500L, ad.getRewardPoint());
			assertEquals("P", ad.getPointName());
			assertEquals(AdStrings.getInstance().installThenCheckGuide.replace("{unit}", "P"), ad.getActionText());
			// Only STYLE_ICON downloads an icon and only STYLE_LANDSCAPE a cover image, so the
			// text-only "feed" ad has neither.
			assertEquals(styles[i] == NativeAdItem.STYLE_ICON, ad.getIconImage() != null);
			assertEquals(styles[i] == NativeAdItem.STYLE_LANDSCAPE, ad.getCoverImage() != null);

			// the request names the style and the logic name, and the ad shown before
			AdServer.Call call = AdServer.calls().get(AdServer.calls().size() - 1);
			// The last recorded call is this round's request: args[1] holds the style and args[2]
			// the logic name.
			assertEquals("native.native_ad", call.service + "." + call.method);
			assertEquals(styles[i], call.args[1]);
			assertEquals(names[i], call.args[2]);
			// From the second round on, the request map carries prev_app_id 1001, the ad loaded in
			// the round before.
			if (i > 0)
				assertEquals(1001L, ((Map<?, ?>) call.args[0]).get("prev_app_id"));
		}
	}

	@Test
	public void theImpressionIsReportedOnceTheLayoutShowsAndAClickOpensTheStore() throws Exception {
		NativeAdItem ad = load(new NativeAdItem(activity, "feed", NativeAdItem.STYLE_ICON, listener));

		// attached while hidden: nothing is reported until it shows
		FrameLayout layout = new FrameLayout(activity);
		layout.setVisibility(View.GONE);
		activity.setContentView(layout);
		ad.attachLayout(layout);
		// Half a second of idling with the layout gone must not produce "show"; the impression
		// waits for visibility.
		idle();
		assertFalse(events.contains("show"));
		layout.setVisibility(View.VISIBLE);
		// Making the layout visible sends action.report_action with ad id 1001 and fires onShow.
		AdServer.Call impression = await("action.report_action");
		assertEquals(1001L, impression.args[0]);
		assertTrue(events.contains("show"));
		// A further layout pass must not report again, so the count stays at 1.
		layout.requestLayout();
		idle();
		assertEquals(1, count("action.report_action"));

		// an install ad joins, then opens its store link
		layout.performClick();
		// The click is heard at once; the join (ad.ad_action with 1001 in args[1]) and the store
		// intent come later, hence the awaits.
		assertTrue(events.contains("click"));
		assertEquals(1001L, await("ad.ad_action").args[1]);
		Intent store = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.starfarm", store.getDataString());
	}

	@Test
	public void aManagerLoadsSeveralAdsAndHandsThemOutInTurn() throws Exception {
		// The request asks for 3 ads (args[3]), but the server answers with only 2 distinct ones.
		NativeAdManager manager = new NativeAdManager(activity, "feed", NativeAdItem.STYLE_ICON, 3);
		manager.setManagerListener(managerListener);
		manager.setAdListener(listener);
		manager.prepareAds();
		assertEquals("load", awaitEvent());
		assertEquals(3, AdServer.calls().get(0).args[3]);

		assertEquals(2, manager.getUniqueAdCount());
		// nextAdItem hands out ads in turn and wraps around: the third call gives a new object
		// with the first ad's title, while getAdItemAt(1) returns the very item handed out second.
		NativeAdItem first = manager.nextAdItem();
		NativeAdItem second = manager.nextAdItem();
		assertEquals("Star Farm", first.getTitle());
		assertEquals("Daily Deals", second.getTitle());
		assertNotNull(second.getIconImage());
		assertEquals("http://127.0.0.1:18080/img/image_orange.png", second.getCoverImageUrl());
		NativeAdItem third = manager.nextAdItem();
		assertNotSame(first, third);
		assertEquals("Star Farm", third.getTitle());
		assertSame(second, manager.getAdItemAt(1));

		// a web ad opens its ad page over the layout it is attached to
		FrameLayout layout = new FrameLayout(activity);
		activity.setContentView(layout);
		second.attachLayout(layout);
		// Attaching this web ad reports report.report_action_tag, which is awaited before the
		// click.
		await("report.report_action_tag");
		layout.performClick();
		assertTrue(events.contains("click"));
		// The click adds an AdOverlay with id 95 inside the attached layout; its WebView (id 10)
		// must have loaded the ad page for app 1004, with image id, sub id and form in the query.
		AdOverlay overlay = (AdOverlay) layout.findViewById(95);
		assertNotNull(overlay);
		String page = shadowOf((WebView) overlay.findViewById(10)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://127.0.0.1:18080/adpage/luna-test-app/1004/"));
		assertTrue(page, page.endsWith("?img_id=1004&sub_id=1&ad_form=2"));
		// The page is then fetched directly to show that the server serves it and that it names
		// the ad.
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		assertTrue(new String(AdUtils.readBytes(in), "UTF-8").contains("Daily Deals"));
		in.close();

		manager.detachAll();
		assertNull(second.getAttachedLayout());

		// a landscape manager's ads have their cover image and no error
		NativeAdManager landscape = new NativeAdManager(activity, "shop", NativeAdItem.STYLE_LANDSCAPE, 3);
		landscape.setManagerListener(managerListener);
		// Clearing drops the earlier show and click entries, which awaitEvent would otherwise
		// return instead of this manager's result.
		events.clear();
		landscape.prepareAds();
		assertEquals("load", awaitEvent());
		NativeAdItem cover = landscape.nextAdItem();
		assertNotNull(cover.getCoverImage());
		assertNull(cover.getErrorMessage());
	}

	@Test
	public void anOverlayFillsItsOwnersPaddedAreaAndShowsItsControlsWhenAsked() throws Exception {
		FrameLayout owner = new FrameLayout(activity);
		// There are 40 px of padding at top and bottom; idle() then lays the owner out, so its
		// width and height are real before the overlay takes its size.
		owner.setPadding(0, 40, 0, 40);
		activity.setContentView(owner);
		idle();
		AdOverlay.show("Page", "http://127.0.0.1:18080/page/1005", owner, null, false);
		AdOverlay overlay = (AdOverlay) owner.findViewById(95);
		assertEquals(owner.getWidth(), overlay.getLayoutParams().width);
		// The overlay takes the owner's full width and its height minus both paddings, for example
		// 600 - 80 = 520 for an owner 600 px high.
		assertEquals(owner.getHeight() - 80, overlay.getLayoutParams().height);
		// With the arguments passed here, the child with id 1011 is visible.
		assertEquals(View.VISIBLE, overlay.findViewById(1011).getVisibility());
	}

	@Test
	public void noFillAnIntervalAndAnErrorFailWithTheirCodes() throws Exception {
		// no ad for an unknown logic name
		new NativeAdItem(activity, "nowhere", NativeAdItem.STYLE_TEXT_ONLY, listener).prepareAd();
		// An unknown logic name gets no fill and fails with -1, both for a single item and for a
		// manager.
		assertEquals("fail -1", awaitEvent());
		NativeAdManager manager = new NativeAdManager(activity, "nowhere", NativeAdItem.STYLE_ICON, 3);
		manager.setManagerListener(managerListener);
		manager.prepareAds();
		assertEquals("fail -1", awaitEvent());

		// the default logic name loads; asking again inside its interval fails at once
		load(new NativeAdItem(activity, NativeAdItem.STYLE_TEXT_ONLY, listener));
		events.clear();
		// Asking again inside the interval fails with -4 before prepareAd returns, which is why
		// the list is checked without waiting; the manager on __tnk_cpc__ meets the same interval.
		new NativeAdItem(activity, NativeAdItem.STYLE_ICON, listener).prepareAd();
		assertEquals("[fail -4]", events.toString());
		events.clear();
		manager = new NativeAdManager(activity, "__tnk_cpc__", NativeAdItem.STYLE_ICON, 3);
		manager.setManagerListener(managerListener);
		manager.prepareAds();
		assertEquals("[fail -4]", events.toString());
		events.clear();

		// no server
		AdServer.stop();
		// With the server stopped the request cannot connect and fails with -9.
		new NativeAdItem(activity, "story", NativeAdItem.STYLE_TEXT_ONLY, listener).prepareAd();
		assertEquals("fail -9", awaitEvent());
	}

	@Test
	public void imageDownloadsLetGoOfTheConnectionWhenTheServerAnswersAnError() throws Exception {
		// Port 0 lets the system choose a free port, bound to loopback with a backlog of 5.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		final List<Boolean> closed = new CopyOnWriteArrayList<Boolean>();
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 2; i++) {
						// Two connections are served, one for each download below; each reads the
						// request headers up to the blank line, answers 500 with a 5-byte body,
						// then waits up to 3 s.
						Socket s = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
						while (!in.readLine().isEmpty()) { }
						s.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 5\r\n\r\nerror".getBytes("UTF-8"));
						s.setSoTimeout(3000);
						try {
							// read() returning -1 means the client closed its side and is recorded
							// as true; a timeout means the connection was held open and is
							// recorded as false.
							closed.add(in.read() < 0);
						} catch (SocketTimeoutException e) {
							closed.add(false);
						}
						s.close();
					}
				} catch (IOException e) {
					closed.add(false);
				}
			}
		}.start();
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/img/none.png";
		// Both caches must return null on the 500; each await waits for the thread's verdict on
		// that connection before the next request starts.
		assertNull(IconCache.getInstance().downloadIcon(activity, 0, url));
		await(() -> closed.size() == 1);
		assertNull(BitmapCache.loadBitmapAndPurge(activity, url, 0));
		await(() -> closed.size() == 2);
		server.close();
		assertEquals("[true, true]", closed.toString());
	}

	/**
	 * Clearing first keeps a stale entry from passing for this ad's "load"; any other first event
	 * fails the test.
	 */
	private NativeAdItem load(NativeAdItem ad) throws Exception {
		events.clear();
		ad.prepareAd();
		assertEquals("load", awaitEvent());
		return ad;
	}

	/** The first event heard, waiting for it up to 15 s; the list is then emptied. */
	private String awaitEvent() throws Exception {
		// Only the first entry is returned; later events from the same wait are lost in the clear.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !events.isEmpty();
			}
		});
		String first = events.get(0);
		events.clear();
		return first;
	}

	private Intent awaitStarted() throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first one found is kept in
		// started[0] rather than polled again.
		await(new Callable<Boolean>() {
			public Boolean call() {
				if (started[0] == null)
					started[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	static int count(String name) {
		int n = 0;
		// The list is iterated under its monitor because the server's threads may record calls at
		// the same time.
		synchronized (AdServer.calls()) {
			for (AdServer.Call c : AdServer.calls())
				if (name.equals(c.service + "." + c.method))
					n++;
		}
		return n;
	}

	/** The first call of that service.method the stand-in received, waiting up to 15 s. */
	static AdServer.Call await(final String name) throws Exception {
		// The earliest matching call is returned, not the latest; tests that need a fresh one
		// clear AdServer.calls() first.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return count(name) > 0;
			}
		});
		synchronized (AdServer.calls()) {
			for (AdServer.Call c : AdServer.calls())
				if (name.equals(c.service + "." + c.method))
					return c;
		}
		return null;
	}

	static void await(Callable<Boolean> done) throws Exception {
		// 300 rounds of 50 ms give about 15 s; the final assertTrue checks the condition once more
		// and fails the test if it never held.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	private static void idle() throws Exception {
		// Ten rounds of 50 ms, about half a second, with no condition: used before asserting that
		// something did not happen.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
