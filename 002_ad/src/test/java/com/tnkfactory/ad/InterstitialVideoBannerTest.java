/*
 * Drives interstitial, video and banner ads end to end against a local AdServer on port 18080,
 * which is restarted around every test. Each test hands a Listener to TnkSession, a VideoAdManager
 * or a BannerBaseAdView, then polls the shared heard list through NativeAdTest.await. That helper
 * idles the main looper between checks, so posted callbacks and view changes get to run.
 * Interstitials need a fixed order: prepare, wait for "load", show, wait for "show", then act on
 * the view returned by InterstitialAdView.getCurrentInterstitialAdView.
 */
package com.tnkfactory.ad;

import static com.tnkfactory.ad.NativeAdTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.adserver.AdServer;

/**
 * Interstitial and video ads started through TnkSession, and the banner view placed by an app,
 * against the ad server stand-in's ads (landscape 640x360 images, the trailer, two banners).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoBannerTest {
	private Activity activity;
	/** What the listener heard: "load", "show", "fail <code>", "close <type>", "click". */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	/**
	 * One class serves both listener interfaces, so each test can pass fresh instances and still
	 * read every event from one list; onVideoCompleted adds "completed true" or "completed false".
	 */
	private final class Listener implements VideoAdListener, BannerAdListener {
		public void onShow() { heard.add("show"); }
		public void onLoad() { heard.add("load"); }
		public void onFailure(int errCode) { heard.add("fail " + errCode); }
		public void onClose(int type) { heard.add("close " + type); }
		public void onVideoCompleted(boolean isCompleted) { heard.add("completed " + isCompleted); }
		public void onClick() { heard.add("click"); }
	}

	@Before
	public void setUp() throws Exception {
		AdServer.start(18080);
		// setup() carries the activity through create, start and resume, so ads can attach views
		// to it and have them laid out.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AdServer.stop();
	}

	@Test
	@Config(qualifiers = "land")
	public void aPreparedInterstitialShowsOnTheActivityAndItsCloseButtonClosesIt() throws Exception {
		// The land qualifier above makes the screen match the landscape frame ads; on a portrait
		// screen the same show fails with -2, as a later test checks.
		TnkSession.prepareInterstitialAd(activity, "frame_a", new Listener());
		await(() -> heard.contains("load"));
		assertTrue(TnkSession.isAdLoaded(activity, "frame_a"));

		TnkSession.showInterstitialAd(activity, "frame_a", new Listener(), 0);
		await(() -> heard.contains("show"));
		InterstitialAdView view = InterstitialAdView.getCurrentInterstitialAdView(activity);
		assertTrue(view instanceof AdImageBannerView);
		// Showing uses up the prepared ad, so isAdLoaded is false as soon as the view is up.
		assertFalse(TnkSession.isAdLoaded(activity, "frame_a"));

		// Clicking the child with id 3 must report close type 0; the callback and the view's
		// removal are awaited separately, since either may come first.
		view.findViewById(3).performClick();
		await(() -> heard.contains("close 0"));
		await(() -> InterstitialAdView.getCurrentInterstitialAdView(activity) == null);
	}

	@Test
	@Config(qualifiers = "land")
	public void backPressedAgainDuringTheExitAnimationClosesTheInterstitialOnce() throws Exception {
		TnkSession.prepareInterstitialAd(activity, "frame_a", new Listener());
		await(() -> heard.contains("load"));
		// The style flag only has to be set while the ad is shown: it is cleared right after
		// "show", yet the back presses below still close the view.
		TnkStyle.AdInterstitial.enableBackPressClose = true;
		TnkSession.showInterstitialAd(activity, "frame_a", new Listener(), 0);
		await(() -> heard.contains("show"));
		TnkStyle.clear();
		InterstitialAdView view = InterstitialAdView.getCurrentInterstitialAdView(activity);
		// Waiting for a nonzero width makes sure the view is attached and measured before the
		// animation type is set and the keys arrive.
		await(() -> view.getWidth() > 0);
		view.setAnimationType(1, 2);

		// Two full down and up pairs: the second back press lands during the first one's exit
		// animation, and the count below proves it reports no second close.
		for (int i = 0; i < 2; i++) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		await(() -> InterstitialAdView.getCurrentInterstitialAdView(activity) == null);
		assertEquals(1, heard.stream().filter("close 0"::equals).count());
	}

	@Test
	public void aClosedFullBannerLetsGoOfItsCloseButtonImageBeforeRecyclingIt() throws Exception {
		AdFullBannerView banner = AdFullBannerView.createFullBanner(activity, 360, 640);
		Bitmap close = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		banner.setImages(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), close);
		banner.show(activity);
		ImageButton button = (ImageButton) banner.findViewById(3);

		// Removing with false recycles the close bitmap; the button may then hold no bitmap or a
		// live one, but never the recycled one, which Android refuses to draw.
		banner.removeFromParent(false);
		assertTrue(close.isRecycled());
		Bitmap shown = ((BitmapDrawable) button.getDrawable()).getBitmap();
		assertTrue(shown == null || !shown.isRecycled());
	}

	@Test
	public void anInterstitialShowFailsWithNothingPreparedOrOnAScreenOfTheOtherOrientation() throws Exception {
		// Nothing was prepared on this activity, so the show fails with -5.
		TnkSession.showInterstitialAd(activity, "frame_a", new Listener(), 0);
		await(() -> heard.contains("fail -5"));

		// the stand-in's frame ads are landscape; this screen is portrait
		TnkSession.prepareInterstitialAd(activity, "frame_b", new Listener());
		await(() -> heard.contains("load"));
		TnkSession.showInterstitialAd(activity, "frame_b", new Listener(), 0);
		await(() -> heard.contains("fail -2"));
		assertEquals(null, InterstitialAdView.getCurrentInterstitialAdView(activity));
	}

	@Test
	public void aLoadedVideoAdPlaysInTheMediaActivityOnce() throws Exception {
		TnkSession.loadVideoAd(activity, "vid", new Listener(), false);
		await(() -> heard.contains("load"));
		assertTrue(TnkSession.hasVideoAd(activity, "vid"));

		// Playing starts AdMediaActivity; Robolectric records the intent, which carries the
		// parceled ad item under extra_aditem (app id 1003) and the name under extra_name.
		TnkSession.playVideoAd(activity, "vid");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AdMediaActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1003, ((AdItem) intent.getParcelableExtra("extra_aditem")).getAppId());
		assertEquals("vid", intent.getStringExtra("extra_name"));
		// After playing, hasVideoAd reports nothing for vid.
		assertFalse(TnkSession.hasVideoAd(activity, "vid"));
	}

	@Test
	public void aVideoManagerTellsThePlayItStartsAndItsShutdownEndsItsFetchThread() throws Exception {
		// The manager is built directly so that its executor field can be checked after shutdown;
		// the final 2 is passed as given.
		VideoAdManager manager = new VideoAdManager(activity, AdConfigManager.of(activity).getAdApi(),
				SdkContext.getInstance(activity).getRequestParams(), 2);
		manager.loadVideoAd(activity, "vid", new Listener(), false);
		await(() -> heard.contains("load"));
		assertTrue(manager.playVideoAd(activity, "vid"));
		// playVideoAd returns true for the loaded ad and false on a second try with nothing left
		// to play.
		assertFalse(manager.playVideoAd(activity, "vid"));

		manager.shutdown();
		// awaitTermination returning true within 5 s shows that shutdown ended the fetch thread.
		assertTrue(manager.executor.awaitTermination(5, TimeUnit.SECONDS));
	}

	@Test
	public void aBannerInTheAppsLayoutShowsItsImageAndAClickOpensItsMarketLink() throws Exception {
		BannerBaseAdView banner = new BannerBaseAdView(activity, new Listener());
		activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		banner.loadAd("bn_a");
		await(() -> heard.contains("show"));
		assertTrue(banner.hasBannerAd());
		// The image child is found by this fixed id and must hold a drawable once "show" was
		// heard.
		ImageView image = (ImageView) activity.findViewById(1703271923);
		assertNotNull(image.getDrawable());
		// a banner of one slice gives that slice each time
		BannerAdItem item = ((BannerAdImageView) image).getAdItem();
		assertNotNull(item.nextSlice());
		assertNotNull(item.nextSlice());

		// The click is reported before performClick returns, then a VIEW intent opens the ad's
		// market link.
		image.performClick();
		assertTrue(heard.contains("click"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.starfarm", intent.getDataString());
	}
}
