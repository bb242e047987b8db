/*
 * Tests the three ways the library shows its ad list against AdServer on port 18080:
 * AdWallActivity, the list inflated from the app's own layouts in AdExample.layout, and the grid
 * dialog, plus the point format and the default detail's size. setUp clears TnkStyle's static
 * values and makes a plain host activity visible with AdExample.appVisible. settle, from the same
 * class, runs the looper and launches started activities until things are quiet. listener records
 * TnkAdListener calls in events, so tests can assert the exact order. The view walkers at the end
 * find item views, count ids and collect texts.
 */
package com.tnkfactory.ad;

import static com.tnkfactory.ad.AdExample.appVisible;
import static com.tnkfactory.ad.AdExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.adserver.AdServer;

/** The ad wall activity, the list in the app's own layouts and the grid dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdWallTest {
	/**
	 * TnkAdListener calls in arrival order, written as "show", "close 2" and so on.
	 */
	private final List<String> events = new ArrayList<String>();
	private Activity app;

	@Before
	public void setUp() throws Exception {
		AdServer.start(18080);
		// TnkStyle's values are static, so they are cleared so that colours set by one test do not
		// leak into the next.
		TnkStyle.clear();
		app = appVisible(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void tearDown() {
		AdServer.stop();
	}

	@Test
	public void wallActivityShowsTheAdsFullScreenWithItsTitleKeepsItsStyleAndCloseFinishesIt() throws Exception {
		// The colours are set before the activity is built so that it picks them up.
		TnkStyle.AdWall.Header.textColor = 0xFFAA0000;
		TnkStyle.AdWall.dividerColor = 0xFF00AA00;
		Intent intent = new Intent(app, AdWallActivity.class).putExtra("extra_adwall_title", "Luna's ad wall");
		ActivityController<AdWallActivity> wall = Robolectric.buildActivity(AdWallActivity.class, intent).setup();
		appVisible(wall.get());
		settle(false);

		AdListView list = (AdListView) wall.get().findViewById(AdListView.ID);
		// The wall places its list directly in the activity's content frame, full screen.
		assertEquals(android.R.id.content, ((View) list.getParent()).getId());
		assertNull(list.findViewById(101)); // the popup's footer frame
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getChildAt(0).getLayoutParams().width);
		assertEquals("Luna's ad wall", ((TextView) list.findViewById(1)).getText().toString());
		// Titles in the list use a non-breaking space, so the search is for that form.
		assertTrue(texts(list).contains("Star\u00A0Farm"));
		assertEquals("ad.ad_list", AdServer.calls().get(0).service + "." + AdServer.calls().get(0).method);

		// rotation in a new process: the style comes back from the saved state
		Bundle saved = new Bundle();
		// The saved state is written to a Parcel and read back, and TnkStyle is cleared before the
		// new activity, as after the process has died. The colours checked afterwards can then
		// only come from the bundle.
		wall.saveInstanceState(saved);
		assertTrue(saved.containsKey("android:viewHierarchyState"));
		Parcel p = Parcel.obtain();
		saved.writeToParcel(p, 0);
		p.setDataPosition(0);
		Bundle restored = p.readBundle(AdWallActivity.class.getClassLoader());
		TnkStyle.clear();
		// The same intent is reused, so the title still comes from its extra.
		AdWallActivity turned = Robolectric.buildActivity(AdWallActivity.class, intent).setup(restored).get();
		AdListView turnedList = (AdListView) turned.findViewById(AdListView.ID);
		assertEquals(0xFFAA0000, ((TextView) turnedList.findViewById(1)).getCurrentTextColor());
		assertEquals(0xFF00AA00, ((ColorDrawable) turnedList.getListView().getDivider()).getColor());
		assertEquals("Luna's ad wall", ((TextView) turnedList.findViewById(1)).getText().toString());

		turned.findViewById(8).performClick();
		assertTrue(turned.isFinishing());
	}

	@Test
	public void listInTheAppsLayoutsShowsHeaderItemsAndDetailInThem() throws Exception {
		// The list is shown inside the host activity using the app's own layout ids, with
		// listener() recording its events.
		TnkSession.showAdList(app, "Luna's ads", AdExample.layout(), listener());
		settle(false);

		AdListView list = AdListView.getCurrentView(app);
		assertEquals("Luna's ads", ((TextView) list.findViewById(R.id.wall_title)).getText().toString());
		assertEquals("Install, run or watch to earn points.", ((TextView) list.findViewById(R.id.header_text)).getText().toString());
		// The empty sign stays INVISIBLE because ads arrived.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.wall_empty).getVisibility());
		ListView items = (ListView) list.findViewById(R.id.wall_list);
		// a portrait phone: numColumnsPortrait (1) ads a row
		View row = items.getChildAt(1);
		// Exactly one title in the row confirms that a single ad sits on each row.
		assertEquals(1, count(row, R.id.item_title));
		View title = row.findViewById(R.id.item_title);
		assertEquals("Star\u00A0Farm", ((TextView) title).getText().toString());
		// The tag holds the points and the point name on two lines, trimmed before it is compared.
		assertEquals("500\nP", ((TextView) row.findViewById(R.id.item_tag)).getText().toString().trim());

		findItemView(row).performClick();
		settle(false);
		AdDetailView detail = AdListView.getCurrentDetailView(app);
		assertNotNull(detail);
		// The detail title uses a plain space, unlike the list row's.
		assertEquals("Star Farm", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("Not now", ((TextView) detail.findViewById(R.id.detail_cancel)).getText().toString());
		// Opening the detail adds no event, so only the list's show has been heard.
		assertEquals("[show]", events.toString());
	}

	@Test
	public void gridDialogShowsAppsWithItsTextsOpensTheirLinksAndCancelCloses() throws Exception {
		TnkSession.popupAdList(app, "More apps", true, "Close", "Cancel", listener());
		settle(false);

		AdListDialog dialog = AdListDialog.find(app);
		assertEquals("More apps", ((TextView) dialog.findViewById(1)).getText().toString());
		assertEquals("Cancel", ((TextView) dialog.findViewById(7)).getText().toString());
		assertEquals("Close", ((TextView) dialog.findViewById(8)).getText().toString());
		// The dialog's first request is pay.payment_list rather than the ad list.
		assertEquals("pay.payment_list", AdServer.calls().get(0).service + "." + AdServer.calls().get(0).method);
		AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(9);
		assertTrue(texts(dialog).contains(AdStrings.getInstance().freeDownloadLabel));
		// a portrait phone: one column, the frame 0.889 of the screen's width
		assertEquals(1, ((android.widget.GridView) grid).getNumColumns());
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		// The frame's width is rounded to the nearest pixel: for example a 320-pixel width gives
		// 320 × 0.889 = 284.48, plus 0.5 is 284.98, which truncates to 284.
		assertEquals((int) (width * 0.889F + 0.5F), dialog.getChildAt(0).getLayoutParams().width);

		// An app opens its market link and a page item opens its web URL, both as ACTION_VIEW
		// intents.
		assertEquals("market://details?id=com.example.puzzleroad", click(grid, "Puzzle Road"));
		assertEquals("http://127.0.0.1:18080/page/1005", click(grid, "Luna News"));

		dialog.findViewById(7).performClick();
		settle(false);
		assertNull(AdListDialog.find(app));
		// Cancel closes the dialog and reports close with 2.
		assertEquals("[show, close 2]", events.toString());

		// the app's own dialog, created with the screen's width and height; dismiss closes it
		AdListDialog own = AdListDialog.create(app, width, height, false);
		// An AdListDialog created directly with false has no cancel button at all.
		own.show(app);
		settle(false);
		assertEquals(own, AdListDialog.find(app));
		assertNull(own.findViewById(7));
		assertEquals((int) (width * 0.889F + 0.5F), own.getChildAt(0).getLayoutParams().width);
		// The static dismiss finds the dialog shown in this activity and closes it.
		AdListDialog.dismiss(app);
		settle(false);
		assertNull(AdListDialog.find(app));
	}

	@Test
	public void wallWithoutTitleOrLayoutShowsTheDefaults() throws Exception {
		// With no extras the wall uses the library's default title and its own header frame.
		AdWallActivity plain = Robolectric.buildActivity(AdWallActivity.class, new Intent(app, AdWallActivity.class)).setup().get();
		AdListView list = (AdListView) plain.findViewById(AdListView.ID);
		assertEquals(AdStrings.getInstance().freePointsTitle, ((TextView) list.findViewById(1)).getText().toString());
		assertNotNull(list.findViewById(100)); // the library's own header frame

		// the layout as it comes from another process: through a Parcel
		Parcel p = Parcel.obtain();
		// The layout travels inside an Intent through a Parcel, as it would from another process.
		new Intent(app, AdWallActivity.class).putExtra("extra_adlist_layout", AdExample.layout()).writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent layoutOnly = Intent.CREATOR.createFromParcel(p);
		// Without the activity's class loader the TnkLayout extra could not be read back from the
		// parcel.
		layoutOnly.setExtrasClassLoader(AdWallActivity.class.getClassLoader());
		AdWallActivity custom = appVisible(Robolectric.buildActivity(AdWallActivity.class, layoutOnly).setup().get());
		settle(false);
		TextView title = (TextView) custom.findViewById(R.id.wall_title);
		// The app's layout still gets the default title, because no title extra was given.
		assertEquals(AdStrings.getInstance().freePointsTitle, title.getText().toString());
		assertNotNull(custom.findViewById(R.id.header_text));
		custom.findViewById(R.id.wall_close).performClick();
		assertTrue(custom.isFinishing());
	}

	@Test
	public void pointAmountsReadInTenThousandsAndZeroReadsZero() {
		// 12345 splits into 1 ten-thousand and 2345, written as "1만2345"; zero reads "0" rather
		// than an empty string.
		assertEquals("1만2345", AdStrings.getInstance().formatPoint(12345));
		assertEquals("0", AdStrings.getInstance().formatPoint(0));
	}

	@Test
	public void defaultDetailIsSizedForThePortraitScreenAndAWholeDescriptionHasNoMoreButton() throws Exception {
		ValueObject row = SdkContext.getInstance(app).getApi().requestIconAds(app, 0).getRowAsVo(0);
		// The first ad's description is replaced with three short lines to test the more button.
		row.set("app_desc", "Plant.\nHarvest.\nTrade.");
		int width = app.getResources().getDisplayMetrics().widthPixels;
		int height = app.getResources().getDisplayMetrics().heightPixels;
		AdDetailView detail = AdDetailView.create(app, new AdItem(row), width, height, null);
		// a portrait screen: the frame takes 0.92 of its width and 0.586 of its height
		ViewGroup.LayoutParams frame = detail.getChildAt(0).getLayoutParams();
		// Each frame side is rounded to the nearest pixel, for example a 1000-pixel width gives
		// 920.
		assertEquals((int) (width * 0.92f + 0.5f), frame.width);
		assertEquals((int) (height * 0.586f + 0.5f), frame.height);
		// three short lines show whole, so no more button; a fourth keeps it
		assertEquals(View.GONE, detail.findViewById(1008).getVisibility());
		// With a fourth line the description no longer shows whole, so the more button is VISIBLE.
		row.set("app_desc", "Plant.\nHarvest.\nTrade.\nRest.");
		assertEquals(View.VISIBLE, AdDetailView.create(app, new AdItem(row), width, height, null).findViewById(1008).getVisibility());
	}

	private TnkAdListener listener() {
		return new TnkAdListener() {
			@Override public void onShow() { events.add("show"); }
			@Override public void onLoad() { events.add("load"); }
			@Override public void onFailure(int errCode) { events.add("failure " + errCode); }
			@Override public void onClose(int type) { events.add("close " + type); }
		};
	}

	/** Clicks the grid's app with this title; answers the link it opened. */
	private static String click(AdapterView<?> grid, String title) {
		// Matches by title, clicks that position, and reads the next started activity from the
		// application shadow, which must be an ACTION_VIEW.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((AdItem) grid.getItemAtPosition(i)).getTitle().equals(title)) {
				grid.performItemClick(null, i, i);
				Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				return opened.getDataString();
			}
		}
		// A title that is not in the grid fails the test.
		throw new AssertionError("no " + title);
	}

	private static View findItemView(View view) {
		// Depth-first search that returns the first AdItemView found, or null.
		if (view instanceof AdItemView) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findItemView(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	private static int count(View view, int id) {
		// Counts the view itself and all of its descendants that carry the id.
		int n = view.getId() == id ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i), id);
		}
		return n;
	}

	private static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		// Collects the texts of this view and of all its descendants in depth-first order.
		if (view instanceof TextView) all.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all;
	}
}
