/*
 * Drives AdMediaActivity through the playback of video ad 1003 served by AdServer on port 18080,
 * with Robolectric's ShadowMediaPlayer as the player. The create listener keeps the newest
 * MediaPlayer in player, so each test works on the player of the activity it started last. play
 * does Android's part in order: it registers 5000 ms media info for the URL, fires surfaceCreated
 * on the fake holder, idles so the player prepares, then reports a 320x180 video size. idle moves
 * the main looper's clock, so a video ends once more than 5000 ms have been idled after play.
 * listener records every VideoAdListener call in heard for exact sequence checks.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.adserver.AdServer;

/**
 * AdMediaActivity playing the stand-in's video ad (1003, its trailer under /media/), reached from
 * the ad list's video item or started with the extras it reads. The player is Android's shadow:
 * the test does Android's part, creating the surface and reporting the video's size.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediaActivityTest {
	private Context ctx;
	private MediaPlayer player;
	/**
	 * Each listener call is appended here as text, in the order it arrives.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final VideoAdListener listener = new VideoAdListener() {
		public void onShow() {
			heard.add("show");
		}

		public void onLoad() {
			heard.add("load");
		}

		public void onFailure(int errCode) {
			heard.add("failure " + errCode);
		}

		public void onClose(int type) {
			heard.add("close " + type);
		}

		public void onVideoCompleted(boolean isCompleted) {
			heard.add("completed " + isCompleted);
		}
	};

	@Before
	public void setUp() throws Exception {
		AdServer.start(18080);
		ctx = RuntimeEnvironment.getApplication();
		// Each new player replaces the last, so player always refers to the one created most
		// recently.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
	}

	@After
	public void tearDown() {
		AdServer.stop();
		// The video listener is held statically by AdMediaActivity, so it is cleared to keep one
		// test's listener out of the next.
		AdMediaActivity.setVideoListener(null);
	}

	@Test
	public void videoOfTheListPlaysWithItsControlsAndItsCompletionShowsTheEndCard() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TnkSession.createAdListView(host, true).show(host);
		// The list loads from the server off the main thread, so the row's title is awaited. Its
		// space is a non-breaking one, and findText matches by prefix.
		View row = await(() -> findText(host.getWindow().getDecorView(), "Sky\u00a0Racer"));
		// Climbs from the title to the ancestor whose tag is an Integer, which is the view that
		// takes the row's click.
		while (!(row.getTag() instanceof Integer))
			row = (View) row.getParent();
		row.performClick();
		View confirm = await(() -> host.getWindow().getDecorView().findViewById(1010));
		// Android shows the window (Robolectric leaves it GONE): the detail binds its buttons then
		host.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		confirm.performClick();
		// The confirm click starts AdMediaActivity with the ad as the extra_aditem parcelable.
		Intent intent = await(() -> shadowOf(host).getNextStartedActivity());
		assertEquals(AdMediaActivity.class.getName(), intent.getComponent().getClassName());
		AdItem item = intent.getParcelableExtra("extra_aditem");
		assertEquals(1003, item.getAppId());

		// the detail's own listener hears the video's end
		AdMediaActivity a = Robolectric.buildActivity(AdMediaActivity.class, intent).setup().get();
		VideoOverlayView video = play(a, item.videoUrl);
		assertTrue(player.isPlaying());
		// The 5000 ms video shows as two digits, "05", right after it starts.
		assertEquals("05", video.getTimeView().getText().toString());
		assertEquals(1003L, awaitCall("report.report_count").args[0]);

		// the controls hide after three seconds; a tap on the video shows them again
		idle(3000);
		// After 3000 ms of looper time the controls, the volume button among them, are INVISIBLE.
		assertEquals(View.INVISIBLE, video.getVolumnButton().getVisibility());
		int[] screen = AdUtils.getScreenSize(a);
		// A touch-down at the centre of the screen brings the controls back at once.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen[0] / 2, screen[1] / 2, 0));
		assertEquals(View.VISIBLE, video.getVolumnButton().getVisibility());

		// volume: off, then back to the device's music volume
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// The music stream is set to half its maximum, so unmuting should restore about 0.5 on the
		// player.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		video.getVolumnButton().performClick();
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
		video.getVolumnButton().performClick();
		// The tolerance of 0.05 allows for the stream's whole-step volume levels.
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.05f);

		// the end: the end card, the listener hears it, the stand-in gets the completion (the show
		// was reported when the video appeared)
		idle(2500);
		AdCardLayout card = (AdCardLayout) ViewFactory.findViewInView(a.contentView, 300);
		assertNotNull(card);
		// with the ad's image (fad_url) from the stand-in
		await(() -> card.getImageView().getDrawable());
		// The card's image arrives from the server asynchronously, so it is awaited before being
		// checked.
		assertNotNull(card.getImageView().getDrawable());
		AdServer.Call done = awaitCall("action.report_action");
		// The completion report carries the ad id and 3 as its first two arguments.
		assertEquals(Arrays.asList(1003L, 3), Arrays.asList(done.args[0], done.args[1]));
		// and asks for the video's reward
		assertEquals(1003L, awaitCall("ad.point_detail").args[1]);

		// replay plays the video again
		card.getReplayButton().performClick();
		// Android's part is done again for the replayed video; afterwards the end card is gone
		// from the content view.
		play(a, item.videoUrl);
		assertTrue(player.isPlaying());
		assertNull(ViewFactory.findViewInView(a.contentView, 300));
	}

	@Test
	public void endCardOpensTheAdPageAndCloseFinishesTheActivity() throws Exception {
		// Type 3 takes the end-card path at the video's end, while type 1 in a later test opens
		// the market instead.
		AdItem item = videoAd(3);
		AdMediaActivity a = start(item);
		play(a, item.videoUrl);
		// 6000 ms of looper time passes the 5000 ms video, so the end card exists.
		idle(6000);
		AdCardLayout card = (AdCardLayout) ViewFactory.findViewInView(a.contentView, 300);
		card.getImageView().performClick();
		// the ad's page in the activity's web view; closing it finishes the activity
		AdOverlay page = AdOverlay.find(a);
		String url = shadowOf((WebView) page.findViewById(10)).getLastLoadedUrl();
		// The page URL begins with the adPage base, then the manifest's app id, then the ad id.
		assertTrue(url, url.startsWith(ServerUrls.get(ServerUrls.adPage) + "luna-test-app/1003/"));
		assertFalse(a.isFinishing());
		page.close();
		assertTrue(a.isFinishing());
		// Each run hears show first. The page's close reports 1, and completion is reported as
		// false here.
		assertEquals(Arrays.asList("show", "completed false", "close 1"), heard);

		// the end card's close button, and the close button during the video
		heard.clear();
		AdMediaActivity b = start(item);
		play(b, item.videoUrl);
		idle(6000);
		((AdCardLayout) ViewFactory.findViewInView(b.contentView, 300)).getCloseButton().performClick();
		assertTrue(b.isFinishing());
		AdMediaActivity c = start(item);
		// play returns the overlay, so its close button is clicked during playback, before any end
		// card; that run reports show and close 0 with no completion.
		play(c, item.videoUrl).getCloseButton().performClick();
		assertTrue(c.isFinishing());
		assertEquals(Arrays.asList("show", "completed false", "close 0", "show", "close 0"), heard);
	}

	@Test
	public void endCardOfTheSecondStyleHasItsBackground() throws Exception {
		// a video ad's detail card (orientation 3) in style 1: white texts on the dark background
		VideoAdItem item = new VideoAdItem(videoAd(3));
		// Orientation 3 and style 1 are set on the copied item before it goes into the intent.
		item.orientation = 3;
		item.styleInfo = 1;
		AdMediaActivity a = start(item);
		play(a, item.videoUrl);
		idle(6000);
		View back = ViewFactory.findViewInView(a.contentView, 300).findViewById(12);
		// The background at view 12 of the card must be a bitmap drawable carrying a bitmap.
		assertNotNull(((android.graphics.drawable.BitmapDrawable) back.getBackground()).getBitmap());
	}

	@Test
	public void appAdVideoOpensTheMarketAtItsEndOrShowsTheErrorMessageAndFinishes() throws Exception {
		// an app ad (type 1) with a video: at the end the activity joins the ad and opens its market
		AdItem item = videoAd(1);
		AdMediaActivity a = start(item);
		play(a, item.videoUrl);
		idle(6000);
		// At the end of an app ad's video the activity joins the ad and starts the market link
		// that the join answered.
		Intent market = await(() -> shadowOf(a).getNextStartedActivity());
		assertEquals("market://details?id=com.example.skyracer", market.getDataString());
		assertTrue(a.isFinishing());

		// with the stand-in unreachable the player fails, which Android ends as a completion, and
		// the join fails: the activity's error message, then it finishes
		AdServer.stop();
		// The server is stopped before the activity starts, so the join it makes later fails.
		AdMediaActivity b = start(item);
		// Unlike play, no video size is reported here; the error listener is fired instead, and
		// the player treats the error as a completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.videoUrl), new ShadowMediaPlayer.MediaInfo(5000, -1));
		VideoSurfaceView view = (VideoSurfaceView) ViewFactory.findViewInView(b.contentView, 201);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		// A ProgressDialog can be the latest dialog while the join runs, so the wait passes over
		// it until the alert appears.
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog ? null
				: (AlertDialog) ShadowAlertDialog.getLatestDialog());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals(b.adItem.getErrorMessage(), message.getText().toString());
		assertFalse(b.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs the work the positive button posted, after which the activity is finishing.
		idle(0);
		assertTrue(b.isFinishing());
	}

	@Test
	public void interstitialVideoOnAScreenAlreadyInItsOrientationShowsAndReplaysAfterItsSurfaceWentAway() throws Exception {
		// as the interstitial controller starts it, on this portrait screen
		AdItem item = videoAd(3);
		AdMediaActivity.setVideoListener(listener);
		// Started with the extras the interstitial path reads, the ivideo flag and the screen's
		// portrait orientation, rather than through start().
		Intent intent = new Intent(ctx, AdMediaActivity.class).putExtra("extra_aditem", item)
				.putExtra("extra_ivideo", "Y").putExtra("extra_orientation", Configuration.ORIENTATION_PORTRAIT);
		AdMediaActivity a = Robolectric.buildActivity(AdMediaActivity.class, intent).setup().get();
		assertNotNull(a.contentView);

		// a tap on the dimmer plays the video; at its end the dimmer replays it
		View dimmer = await(() -> a.contentView.findViewById(204));
		// The video plays only after this tap, so the media info and surface are set up after the
		// click rather than before.
		dimmer.performClick();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.videoUrl), new ShadowMediaPlayer.MediaInfo(5000, 0));
		VideoSurfaceView view = (VideoSurfaceView) a.contentView.findViewById(201);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
		idle(0);
		// The video size is reported only after the looper has run the prepare step.
		view.onVideoSizeChanged(player, 320, 180);
		assertTrue(player.isPlaying());
		// 6000 ms passes the 5000 ms video, so it has ended and the dimmer replays it on a tap.
		idle(6000);
		// the surface goes away (the app leaves the screen) before the user taps replay
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceDestroyed(view.getHolder());
		// Replay after surfaceDestroyed must leave the activity running rather than finishing it.
		dimmer.performClick();
		assertFalse(a.isFinishing());
	}

	/** The stand-in's video ad as its ad list row gives it, as an ad of the given type. */
	private AdItem videoAd(int adType) {
		// Fetches a fresh ad list from the server and looks for the row with app_id 1003.
		ValueObject list = SdkContext.getInstance(ctx).getApi().requestIconAds(ctx, 0);
		for (int i = 0; i < list.size(); i++) {
			ValueObject row = list.getRowAsVo(i);
			if (row.getLong("app_id") == 1003) {
				// ad_type is overwritten on the row, so the same video can be tried as an app ad
				// (1) or as type 3.
				row.set("ad_type", adType);
				return new AdItem(row);
			}
		}
		throw new AssertionError("no video ad");
	}

	private AdMediaActivity start(AdItem item) {
		// The listener is set before the activity is built, so its first calls are heard.
		AdMediaActivity.setVideoListener(listener);
		Intent intent = new Intent(ctx, AdMediaActivity.class).putExtra("extra_aditem", item);
		return Robolectric.buildActivity(AdMediaActivity.class, intent).setup().get();
	}

	/** Android's part: the video's surface is created, the player prepares and reports the size. */
	private VideoOverlayView play(AdMediaActivity a, String url) {
		// 5000 ms long and prepared with no delay, which is why 6000 ms of idling always reaches
		// the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
		VideoOverlayView video = (VideoOverlayView) ViewFactory.findViewInView(a.contentView, 200);
		VideoSurfaceView view = video.getMediaView();
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
		// idle(0) runs only the tasks due now, letting the player prepare without moving the
		// clock.
		idle(0);
		view.onVideoSizeChanged(player, 320, 180);
		return video;
	}

	private static void idle(long millis) {
		// Advances the main looper's clock by the given time and runs every task that falls due in
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The first value that is not null, each try after the worker threads and the main looper have run a little. */
	private static <T> T await(Callable<T> value) throws Exception {
		T found = null;
		// Up to 100 tries of about 50 ms real time and 100 ms of looper time each, so roughly five
		// seconds in all before null is returned. The value is read before each wait, so a value
		// that just appeared is returned after one more wait.
		for (int i = 0; i < 100 && found == null; i++)
			found = later(value.call());
		return found;
	}

	/** Gives the value back once the worker threads and the main looper have run a little. */
	private static <T> T later(T value) throws InterruptedException {
		// The real sleep lets worker threads post, and the idle then delivers what they posted.
		Thread.sleep(50);
		idle(100);
		return value;
	}

	private static View findText(View v, String text) {
		// Matching by prefix lets a text that continues after the title still match.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static AdServer.Call awaitCall(String name) throws Exception {
		AdServer.Call found = await(() -> {
			// Iterates over a copy, so calls recorded meanwhile do not disturb the loop; the first
			// call with the name wins.
			for (AdServer.Call call : new ArrayList<AdServer.Call>(AdServer.calls()))
				if (name.equals(call.service + "." + call.method))
					return call;
			return null;
		});
		// A wait that ends without the call fails with the call's name.
		if (found == null)
			throw new AssertionError("no call " + name);
		return found;
	}
}
