/*
 * Checks AdHelper's per-name request throttle and its blocking of ads, both stored for the
 * Robolectric application context and carried across the calls within a test. The throttle holds a
 * name back only once an interval has been saved and a request time marked. An ad is blocked once
 * deleted or once an install record exists for it, and only until clearAdCache resets that state,
 * which also flags a reload until saveLoadTime records one.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void requestIntervalHoldsBackTheNameUntilItPassed() {
		assertTrue(AdHelper.checkRequestInterval(ctx, "main"));
		AdHelper.saveRequestInterval(ctx, "main", 60);
		AdHelper.markRequestTime(ctx, "main");
		assertFalse(AdHelper.checkRequestInterval(ctx, "main"));
		// A 60-second interval that was just marked leaves more than 59000 to wait, which shows
		// the delay is counted in milliseconds.
		assertTrue(AdHelper.getRetryDelay(ctx, "main") > 59000);
		// Intervals are kept per name, so a name with none saved passes.
		assertTrue(AdHelper.checkRequestInterval(ctx, "other"));

		AdHelper.saveRequestInterval(ctx, "main", 0);
		// Saving an interval of 0 lets the name through at once, even though a request time is
		// still marked.
		assertTrue(AdHelper.checkRequestInterval(ctx, "main"));
	}

	@Test
	public void hiddenAndCompletedAdsAreBlockedUntilTheCacheIsCleared() {
		assertFalse(AdHelper.isBlocked(ctx, "1001", 0));
		AdHelper.deleteAd(ctx, 1001);
		assertTrue(AdHelper.isBlocked(ctx, "1001", 0));
		assertFalse(AdHelper.isBlocked(ctx, "1002", 0));

		AdHelper.saveClick(ctx, 1002, true, "market://details?id=p", "com.example.p");
		assertEquals(1002L, AdHelper.getInstallAdId(ctx, "com.example.p"));
		// Recording a click with its package maps the package to the ad id but does not block the
		// ad by itself.
		assertFalse(AdHelper.isBlocked(ctx, "1002", 0));
		InstallRecords.saveRecord(ctx, "1002", 0, "__tnk_install_", null);
		assertTrue(AdHelper.isBlocked(ctx, "1002", 0));
		// The install record was saved under 0, so the same id checked under 3 is not blocked.
		assertFalse(AdHelper.isBlocked(ctx, "1002", 3));
		assertTrue(AdHelper.getInstalledIds(ctx).contains(1002L));

		AdHelper.clearAdCache(ctx);
		assertFalse(AdHelper.isBlocked(ctx, "1001", 0));
		// Clearing the cache also marks a reload as needed, until saveLoadTime records a load.
		assertTrue(AdHelper.isReloadRequired(ctx));
		AdHelper.saveLoadTime(ctx);
		assertFalse(AdHelper.isReloadRequired(ctx));
	}
}
