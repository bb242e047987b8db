/*
 * Runnable example: a test activity opens one ad entry point chosen by the ad.entry system
 * property (popup by default) against an AdServer on port 18080. settle then does Android's part.
 * It runs the main looper, builds and shows each activity the library starts, and prints intents
 * that leave the app, until nothing changes for 1.5 seconds. Printer logs the listener calls of
 * the interstitial, video and banner entries, and layout supplies the app's own resource ids for
 * the layout entry. At the end every visible text in every window root is printed, plus the latest
 * toast; AdWallTest reuses appVisible, settle and layout.
 */
package com.tnkfactory.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.adserver.AdServer;

/**
 * 002_ad's example: an app's activity opens the ad library's entry named by -Dad.entry (popup,
 * wall, layout, dialog, native, interstitial, video, banner) against the ad server stand-in, which
 * it starts on 18080, and prints each activity it starts, each intent that leaves the app and, at the end, the texts on screen:
 *   mvn -q -pl 002_ad -am test -Dtest=AdExample -Dsurefire.failIfNoSpecifiedTests=false -Dad.entry=wall
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	/** The app's activity: open(entry) is what its buttons would do. */
	public static class ExampleActivity extends Activity {
		/**
		 * Any name outside the listed entries throws, so a mistyped ad.entry fails the run instead
		 * of silently printing nothing.
		 */
		void open(String entry) {
			if (entry.equals("popup")) {
				AdListView list = TnkSession.createAdListView(this, true);
				list.setTitle("Free points");
				list.show(this);
			} else if (entry.equals("wall")) {
				// Only the intent is issued here; settle later takes it from the shadow
				// application and builds the AdWallActivity it names.
				startActivity(new Intent(this, AdWallActivity.class).putExtra("extra_adwall_title", "Luna's ad wall"));
			} else if (entry.equals("layout")) {
				// Passes the ids from layout() so the list is inflated from the app's own
				// resources, with no listener.
				TnkSession.showAdList(this, "Luna's ads", layout(), null);
			} else if (entry.equals("dialog")) {
				TnkSession.popupAdList(this, "More apps", true, "Close", "Cancel", null);
			} else if (entry.equals("native")) {
				// the app shows a native ad in its own views: icon, title, description, points, action text
				new NativeAdItem(this, "feed", NativeAdItem.STYLE_ICON, new NativeAdListener() {
					// Runs once the ad has loaded. It builds a vertical box with the icon and four
					// texts, makes the box the content, and only then hands it to attachLayout, so
					// the ad is tied to views already on screen.
					public void onLoad(NativeAdItem ad) {
						LinearLayout box = new LinearLayout(ExampleActivity.this);
						box.setOrientation(LinearLayout.VERTICAL);
						ImageView icon = new ImageView(ExampleActivity.this);
						icon.setImageBitmap(ad.getIconImage());
						box.addView(icon);
						// The reward amount and the point name are joined with a space into a
						// single text, giving four texts after the icon.
						for (String s : new String[] {ad.getTitle(), ad.getDescription(), ad.getRewardPoint() + " " + ad.getPointName(), ad.getActionText()}) {
							TextView text = new TextView(ExampleActivity.this);
							text.setText(s);
							box.addView(text);
						}
						setContentView(box);
						ad.attachLayout(box);
					}
					public void onFailure(int errCode) { System.out.println("native onFailure " + errCode); }
					public void onShow() { System.out.println("native onShow"); }
					public void onClick() { System.out.println("native onClick"); }
				}).prepareAd();
			} else if (entry.equals("interstitial")) {
				// prepared ahead, shown once it is loaded
				TnkSession.prepareInterstitialAd(this, "frame_a", new Printer("interstitial") {
					// super prints the load first. The ad is then shown under the same name it was
					// prepared with, and this printer is passed again so the show's own calls are
					// printed too.
					public void onLoad() {
						super.onLoad();
						TnkSession.showInterstitialAd(ExampleActivity.this, "frame_a", this, 0);
					}
				});
			} else if (entry.equals("video")) {
				TnkSession.loadVideoAd(this, "vid", new Printer("video") {
					public void onLoad() {
						super.onLoad();
						// Plays under the same name that loadVideoAd was given, once its load has
						// been printed.
						TnkSession.playVideoAd(ExampleActivity.this, "vid");
					}
				}, false);
			} else if (entry.equals("banner")) {
				BannerBaseAdView banner = new BannerBaseAdView(this, new Printer("banner"));
				// The banner fills the width and wraps its height as the activity's only content.
				setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				banner.loadAd("bn_a");
			} else {
				throw new IllegalArgumentException("ad.entry is one of popup, wall, layout, dialog, native, interstitial, video, banner");
			}
		}
	}

	/** Prints each call of an ad's listener as "<kind> on<call>". */
	static class Printer implements VideoAdListener, BannerAdListener {
		/**
		 * Prefix of every printed line, telling which entry a listener call came from.
		 */
		final String kind;

		Printer(String kind) { this.kind = kind; }
		public void onShow() { System.out.println(kind + " onShow"); }
		public void onLoad() { System.out.println(kind + " onLoad"); }
		public void onFailure(int errCode) { System.out.println(kind + " onFailure " + errCode); }
		public void onClose(int type) { System.out.println(kind + " onClose " + type); }
		public void onVideoCompleted(boolean isCompleted) { System.out.println(kind + " onVideoCompleted " + isCompleted); }
		public void onClick() { System.out.println(kind + " onClick"); }
	}

	/** The app's own layouts (src/test/res/layout) for the ad list, its header, items and detail. */
	public static TnkLayout layout() {
		// Each id must name a view inside the matching layout; AdWallTest looks these same ids up
		// after the list and its detail are shown.
		TnkLayout layout = new TnkLayout();
		layout.adwall.layout = R.layout.example_wall;
		layout.adwall.idTitle = R.id.wall_title;
		layout.adwall.idClose = R.id.wall_close;
		layout.adwall.idList = R.id.wall_list;
		layout.adwall.idEmptySign = R.id.wall_empty;
		layout.adwall.header.layout = R.layout.example_header;
		layout.adwall.header.idText = R.id.header_text;
		layout.adwall.item.layout = R.layout.example_item;
		layout.adwall.item.idIcon = R.id.item_icon;
		layout.adwall.item.idTitle = R.id.item_title;
		layout.adwall.item.idSubtitle = R.id.item_subtitle;
		layout.adwall.item.idTag = R.id.item_tag;
		layout.adwall.detail.layout = R.layout.example_detail;
		layout.adwall.detail.idIcon = R.id.detail_icon;
		layout.adwall.detail.idTitle = R.id.detail_title;
		layout.adwall.detail.idSubtitle = R.id.detail_subtitle;
		layout.adwall.detail.idTag = R.id.detail_tag;
		layout.adwall.detail.idAction = R.id.detail_action;
		layout.adwall.detail.idNotice = R.id.detail_notice;
		layout.adwall.detail.idConfirm = R.id.detail_confirm;
		layout.adwall.detail.idCancel = R.id.detail_cancel;
		return layout;
	}

	/**
	 * Does Android's part: runs the main looper (and waits for the library's threads), launches
	 * each activity started, prints each intent that leaves the app, until all is quiet.
	 */
	public static void settle(boolean print) throws Exception {
		// quietSince is reset whenever there is work, so the loop ends only after 1500 ms in a row
		// with no looper work and no newly started activity. That lets a chain of posts and
		// launches be followed to its end.
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 1500) {
			// Busy is read before idling, because after idle() the looper would always report
			// idle.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			// Drains every activity started since the last pass; a new launch keeps the loop
			// going.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				busy = true;
				// An intent with a component is an activity in this process, so it is built and
				// made visible. One without a component, such as a market or web link, is only
				// printed.
				if (intent.getComponent() != null) {
					if (print) System.out.println("started " + intent.getComponent().getClassName());
					// setup() runs create, start and resume, which gives the decor view the view
					// root that appVisible needs.
					appVisible(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
				} else if (print) {
					System.out.println("intent " + intent.getAction() + " " + intent.getDataString());
				}
			}
			if (busy) quietSince = System.currentTimeMillis();
			// The real sleep gives the library's worker threads time to post back before the next
			// check.
			Thread.sleep(20);
		}
	}

	/**
	 * The window manager's part: on Android the window of a resumed activity is added as visible
	 * (setView's ADD_FLAG_APP_VISIBLE); Robolectric's window session leaves that flag out, so its
	 * views stay at window visibility GONE until told.
	 */
	public static <T extends Activity> T appVisible(T activity) {
		// The activity must already be set up and resumed, otherwise its decor view has no view
		// root yet.
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		// Marks the window as visible so its views report VISIBLE to visibility checks such as
		// printTexts.
		root.dispatchAppVisibility(true);
		return activity;
	}

	@Test
	public void run() throws Exception {
		AdServer.start(18080);
		try {
			// Without -Dad.entry the popup list is shown.
			String entry = System.getProperty("ad.entry", "popup");
			if (entry.equals("interstitial"))
				RuntimeEnvironment.setQualifiers("+land");   // the stand-in's frame ads are landscape
			// The host activity is made visible before any entry opens, so views the library adds
			// to it count as shown.
			ExampleActivity app = appVisible(Robolectric.buildActivity(ExampleActivity.class).setup().get());
			app.open(entry);
			settle(true);
			if (entry.equals("banner")) {
				app.findViewById(1703271923).performClick();   // the user taps the banner's image
				// A second settle follows the tap, so whatever the banner's click starts is
				// launched and printed too.
				settle(true);
			}
			// Every window root is walked, so dialogs and popups outside the activity's own window
			// are printed as well.
			for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
				printTexts(WindowManagerGlobal.getInstance().getRootView(name));
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			}
		} finally {
			AdServer.stop();
		}
	}

	private static void printTexts(View view) {
		// An invisible view is skipped together with its whole subtree, so only text the user
		// could see is printed.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Newlines and non-breaking spaces become plain spaces, so each text prints on one
			// line.
			System.out.println("text " + ((TextView) view).getText().toString().replace('\n', ' ').replace('\u00A0', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
