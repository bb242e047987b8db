/*
 * Runs AdApi's requests against an AdServer that each test starts on port 18080 and stops
 * afterwards, and checks both the fields callers read and the calls the server recorded. The API
 * comes from SdkContext's single instance for the Robolectric application, so every request goes
 * through the same transport. The first test walks one ad from list to detail to join to reward
 * check. The second drives the failure path: an unknown service and method dispatched through
 * ServiceTask, a null answer given to InstalledCountConverter, and requests made after the server
 * has been stopped.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tnkfactory.framework.vo.ValueObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.adserver.AdServer;

/** AdApi's calls through the transport, answered by the ad server stand-in on 18080. */
@RunWith(RobolectricTestRunner.class)
public class AdApiTest {
	private Context ctx;
	private AdApi api;

	@Before
	public void setUp() throws Exception {
		// The server is started before the API is fetched, so every request in a test finds it
		// listening; tearDown stops it, and the failure test also stops it early on purpose.
		AdServer.start(18080);
		ctx = RuntimeEnvironment.getApplication();
		api = SdkContext.getInstance(ctx).getApi();
	}

	@After
	public void tearDown() {
		AdServer.stop();
	}

	@Test
	public void adListDetailAndJoinComeBackAsTheirCallersReadThem() {
		ValueObject list = api.requestIconAds(ctx, 0);
		assertTrue(list.size() > 0);
		assertEquals("Install, run or watch to earn points.", list.getString("hdr_msg"));
		ValueObject ad = list.getRowAsVo(0);
		assertEquals(0, ad.getInt("ret_cd"));
		long appId = ad.getLong("app_id");
		assertEquals("Star Farm", ad.getString("app_nm"));
		assertEquals(0, ad.getRowAsVo(0).getInt("actn_id"));
		assertEquals(500L, ad.getRowAsVo(0).getLong("pnt_amt"));

		// the call carries the manifest's app id, the device's advertising id and the user
		AdServer.Call call = AdServer.calls().get(0);
		// The ad list request just made is expected to be the first recorded call, and its name is
		// the service and method joined by a dot.
		assertEquals("ad.ad_list", call.service + "." + call.method);
		assertEquals("luna-test-app", call.appId);
		assertEquals(AdHelper.loadGaid(ctx), call.adId);
		// The advertising id is checked two ways: it must equal what AdHelper loads for this
		// context, and it must be exactly 32 characters long.
		assertEquals(32, call.adId.length());

		ValueObject detail = api.requestAdDetail(ctx, appId, false, 0);
		assertEquals(0, detail.getInt("ret_cd"));
		assertEquals("com.example.starfarm", detail.getString("app_pkg"));
		assertEquals(1, detail.size());
		assertEquals(10011L, detail.getRowAsVo(0).getLong("cmpn_id", appId));

		ValueObject join = api.requestInstallCheck(ctx, appId);
		assertEquals(0, join.getInt("ret_cd"));
		assertEquals("G", join.getString("mkt_id"));
		assertEquals("market://details?id=com.example.starfarm", join.getString("mkt_app_id"));

		// once paid, the reward check answers "already paid"
		assertEquals(0, api.requestPointHistory(ctx, appId).getInt("ret_cd"));
		// The same reward check made twice answers 0 and then 4, so the server keeps the paid
		// state between calls within a test.
		assertEquals(4, api.requestPointHistory(ctx, appId).getInt("ret_cd"));
	}

	@Test
	public void unknownCallAndNoServerEndInTheFailurePath() throws Exception {
		final Object[] got = new Object[2];
		new ServiceTask(api, ctx, false, new ServiceCallback() {
			@Override
			public void onReturn(Context context, Object result) {
				got[0] = result;
			}

			@Override
			public void onError(Context context, Throwable error) {
				got[1] = error;
			}
		}).dispatch("no_such", "call");
		// ServiceTask answers from another thread, so this polls up to 100 times at 50 ms each
		// (about five seconds). Each pass idles the main looper so that a callback posted there is
		// delivered; the loop stops at the first result or error.
		for (int i = 0; i < 100 && got[1] == null && got[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(got[0]);
		assertTrue(got[1] instanceof UnsupportedOperationException);
		// The error carries the unknown pair as its message, joined with a dot just as the
		// recorded call names are.
		assertEquals("no_such.call", ((Throwable) got[1]).getMessage());

		// a null answer counts no apps
		assertEquals("[0, 0]", java.util.Arrays.toString((int[]) new InstalledCountConverter(api).handleResult(ctx, null)));

		AdServer.stop();
		// With the server stopped, requestAdVersion answers -1, while invoke hands back the
		// IOException as its return value rather than throwing it.
		assertEquals(-1, api.requestAdVersion(ctx));
		assertTrue(api.invoke(AdConstants.COMMON, AdConstants.VERSION) instanceof java.io.IOException);
	}
}
