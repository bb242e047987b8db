/*
 * Sends TnkReceiver's broadcasts through the application context, as Android delivers them to
 * receivers declared in the manifest. The tests then check what the receiver stores through
 * AdHelper, InstallRecords and AdSession, and what it sends to the local AdServer on port 18080.
 * Broadcasts are delivered on the main looper, so each send is followed by idling or by
 * NativeAdTest.await, which idles while it polls.
 */
package com.tnkfactory.ad;

import static com.tnkfactory.ad.NativeAdTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.adserver.AdServer;

/** TnkReceiver's broadcasts, sent through the application as Android sends them to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class TnkReceiverTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		AdServer.start(18080);
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AdServer.stop();
	}

	@Test
	public void referrerIsStoredAndSentWithTheNextPayCall() throws Exception {
		// The referrer value arrives percent-encoded; once decoded, its tnk_ref of 77 and tnk_sid
		// of s9 are stored.
		referrer("utm_source%3Dluna%26tnk_ref%3D77%26tnk_sid%3Ds9");
		assertEquals(77, AdHelper.getReferral(ctx));
		assertEquals("s9", AdHelper.getSid(ctx));

		// The next pay-for-start request carries the stored referral fields plus have_ref "Y".
		ctx.sendBroadcast(new Intent("com.tnkfactory.action.PAY_FOR_START").putExtra("app_hex", "partner-app"));
		Map<?, ?> req = (Map<?, ?>) await("pay_start_service.pay_start_method").args[0];
		assertEquals(77, req.get("tnk_ref"));
		assertEquals("s9", req.get("tnk_sid"));
		assertEquals("Y", req.get("have_ref"));
	}

	@Test
	public void referrerWithoutTnkFieldsStoresNothingAndASecondOneIsIgnored() throws Exception {
		// Only the first referrer counts: this one has no tnk fields, so nothing is stored, and
		// the second is ignored although it has them, leaving referral 0 and sid null.
		referrer("utm_source=luna&utm_medium=cpc");
		referrer("tnk_ref=5&tnk_sid=late");
		assertEquals(0, AdHelper.getReferral(ctx));
		assertNull(AdHelper.getSid(ctx));
	}

	@Test
	public void packageAddedOfAJoinedAdIsCheckedAndItsRewardRecorded() throws Exception {
		// the app joins ad 1001 (com.example.starfarm) and records the click, as an ad item does
		assertEquals(0, AdConfigManager.of(ctx).getApi().requestInstallCheck(ctx, 1001L).getInt("ret_cd"));
		// The click ties ad 1001 to its market URL and package name; clearing the calls afterwards
		// makes the final count cover only what the broadcasts cause.
		AdHelper.saveClick(ctx, 1001L, true, "market://details?id=com.example.starfarm", "com.example.starfarm");
		AdServer.calls().clear();

		// both packages are installed, then announced; only the first is named by an ad
		for (String pkg : new String[] {"com.example.starfarm", "com.example.other"}) {
			// Both packages are installed in the shadow package manager before either broadcast is
			// sent.
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(ctx.getPackageManager()).installPackage(info);
		}
		// The package that no ad names goes first, to show that it neither triggers a call nor
		// disturbs the later match.
		packageAdded("com.example.other");
		packageAdded("com.example.starfarm");

		// The install check names ad 1001 in args[1], its record comes to start with "0|", and the
		// single recorded call shows com.example.other caused none.
		assertEquals(1001L, await("url_install_check.method_install_check").args[1]);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return InstallRecords.getRecord(ctx, 1001L).startsWith("0|");
			}
		});
		assertEquals("com.example.starfarm", AdHelper.findPackageName(ctx, 1001L));
		assertEquals(1, AdServer.calls().size());
	}

	@Test
	public void payForStartAndPayForActionReachTheServerAndAreRecorded() throws Exception {
		ctx.sendBroadcast(new Intent("com.tnkfactory.action.PAY_FOR_START").putExtra("app_hex", "partner-app").putExtra("adid", "dev1"));
		// The app_hex and adid extras reach the server as appId and adId, and action 1 is then
		// marked done for that app.
		AdServer.Call start = await("pay_start_service.pay_start_method");
		assertEquals("partner-app", start.appId);
		assertEquals("dev1", start.adId);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AdHelper.isActionDone(ctx, "partner-app", 1);
			}
		});

		// a named action waits 10 s before it pays
		ctx.sendBroadcast(new Intent("com.tnkfactory.action.PAY_FOR_ACTION").putExtra("actn_nm", "level_3")
				.putExtra("app_hex", "partner-app").putExtra("adid", "dev1"));
		// The 15 s await covers the named action's 10 s delay; the action name arrives in args[1]
		// and its time is stored once paid.
		AdServer.Call action = await("pay_action_service.pay_action_method");
		assertEquals("partner-app", action.appId);
		assertEquals("level_3", action.args[1]);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AdHelper.getActionTime(ctx, "level_3") > 0;
			}
		});
	}

	@Test
	public void twoUnnamedPayActionsPayOnce() throws Exception {
		// both threads pass their first check before either pays (the session lock holds them)
		final AdSession session = AdManager.getInstance(ctx).getAdSession();
		// Holding the session's monitor keeps both calls from paying until the 500 ms sleep ends,
		// so both have started before either marks action 2 done.
		synchronized (session) {
			session.payForActionWithAdId(ctx, null, null, "dev1");
			session.payForActionWithAdId(ctx, null, null, "dev1");
			Thread.sleep(500);
		}
		await(new Callable<Boolean>() {
			public Boolean call() {
				return AdHelper.isActionDone(ctx, session.params.appId, 2);
			}
		});
		// The extra second gives a duplicate payment time to reach the server before exactly one
		// call is required.
		Thread.sleep(1000);
		assertEquals(1, NativeAdTest.count("pay_action_service.pay_action_method"));
	}

	@Test
	public void advertisingIdIsTheSameOnEachRequest() throws Exception {
		AdvertisingIdInfo first = AdvertisingIdInfo.requestIdInfo(ctx);
		assertNotNull(first.getId());
		assertFalse(first.isLimited());
		assertEquals(first.getId(), AdvertisingIdInfo.requestIdInfo(ctx).getId());
	}

	@Test
	public void invokeMethodCallsTheNamedMethodWithTheArguments() {
		// String.replace has two 2-argument forms: the one that takes the arguments is used
		assertEquals("mona", TnkHelper.invokeMethod("luna", "replace", new Object[] {"lu", "mo"}));
		// Results come back boxed, so length gives the Integer 4, and an unknown method gives
		// null.
		assertEquals(4, TnkHelper.invokeMethod("luna", "length", null));
		assertNull(TnkHelper.invokeMethod("luna", "noSuchMethod", new Object[0]));
	}

	private void referrer(String value) {
		ctx.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value));
		// Idling runs the receiver, whose delivery the broadcast queues on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric registers the manifest's receivers with their actions only, so an intent with
	 * data is handed to the receiver that the package manager resolves from the manifest.
	 */
	private void packageAdded(String pkg) throws Exception {
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		List<ResolveInfo> found = ctx.getPackageManager().queryBroadcastReceivers(intent, 0);
		// The manifest must declare exactly one receiver for the added-package intent; that
		// receiver is built from its class name and called directly.
		assertEquals(1, found.size());
		((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance()).onReceive(ctx, intent);
	}
}
