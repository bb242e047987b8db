/*
 * Every value lives in one private preferences file, under a prefix per kind (clk_, hide_, done_,
 * ivl_, ivm_, vdo_ and others), plus the record prefix owned by InstallRecords. getInstalledIds
 * and clearAdCache find their entries by scanning these key prefixes. Writes go through apply, so
 * a read in the same process sees the new value at once, while the disk copy is written later. The
 * reload flag is raised by onActionDone and clearAdCache and lowered only by saveLoadTime.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Per-device state of the ad library, kept in SharedPreferences: advertising id, user profile,
 * clicks and participation records (see InstallRecords), hidden ads, list loads, referrer, paid
 * actions, cache purge times, request intervals and saved video ads.
 */
class AdHelper {
	/**
	 * AdConfigManager reads user_name from this same file.
	 */
	private static final String PREFS = "tnkad_prefs";

	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void put(Context ctx, String key, Object value) {
		SharedPreferences.Editor e = prefs(ctx).edit();
		// The boxed type decides the stored type, so an int written by setReferrer must be read
		// with getInt and a long from saveRequestInterval with getLong. A value of any other type
		// fails the String cast with ClassCastException. A null reaches putString, which removes
		// the key.
		if (value instanceof Long)
			e.putLong(key, (Long) value);
		else if (value instanceof Integer)
			e.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			e.putBoolean(key, (Boolean) value);
		else
			e.putString(key, (String) value);
		e.apply();
	}

	// ---- request extras: no section or site is kept on the device, so nothing is added ----
	static void addSectionInfo(Context ctx, ValueObject req) {
	}

	static void addSiteInfo(Context ctx, ValueObject req) {
	}

	// ---- user profile ----
	static String getUserSex(Context ctx) {
		return prefs(ctx).getString("user_sex", null);
	}

	static int getUserBirth(Context ctx) {
		// Returns -1 when nothing is stored.
		return prefs(ctx).getInt("user_brth", -1);
	}

	static String getUserCat(Context ctx) {
		return prefs(ctx).getString("user_cat", null);
	}

	static String getUserCatExt(Context ctx) {
		return prefs(ctx).getString("user_cat_ext", null);
	}

	// ---- advertising id ----
	static void saveGaid(Context ctx, String adid) {
		put(ctx, "gaid", adid);
	}

	static String loadGaid(Context ctx) {
		return prefs(ctx).getString("gaid", null);
	}

	// ---- clicks and participation ----
	/** Records the click time and opens the ad's participation record (state -1) if it has none. */
	static void saveClick(Context ctx, long appId, boolean isInstall, String marketKey, String appPkg) {
		// The click time is overwritten on every click, but the record is created only once, so a
		// later click never resets a record's state. The state -1 matches neither 0 nor 3, so
		// isCompleted stays false until the record is updated.
		put(ctx, "clk_" + appId, System.currentTimeMillis());
		if (InstallRecords.getRecord(ctx, appId) == null)
			InstallRecords.saveRecord(ctx, String.valueOf(appId), -1, InstallRecords.PREFIX, appPkg);
	}

	static long getClickTime(Context ctx, long appId) {
		return prefs(ctx).getLong("clk_" + appId, 0L);
	}

	/** The ad whose participation record names this package, or 0. */
	static long getInstallAdId(Context ctx, String pkg) {
		try {
			// A missing key falls back to the text "0". A value that is not a number also gives 0.
			return Long.parseLong(prefs(ctx).getString("pkg_" + pkg, "0"));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/** The time the device joined the ad (as text), or null if it never did. */
	static String getJoinedValue(Context ctx, long appId) {
		// Relies on InstallRecords.split returning at least three entries, also for a missing
		// record, because this reads [1] and findPackageName reads [2] directly.
		return InstallRecords.split(InstallRecords.getRecord(ctx, appId))[1];
	}

	static String findPackageName(Context ctx, long appId) {
		return InstallRecords.split(InstallRecords.getRecord(ctx, appId))[2];
	}

	/** True when the ad's record reached the state of the action type (0 install, 3 video). */
	static boolean isCompleted(Context ctx, String appId, int actionType) {
		// Reads the raw preference under InstallRecords.PREFIX, and entry 0 is the state. For
		// example, a record in state 0 gives true for actionType 0 and false for 3. A missing
		// record gives false, and a state that is not a number throws NumberFormatException.
		String state = InstallRecords.split(prefs(ctx).getString(InstallRecords.PREFIX + appId, null))[0];
		return state != null && Integer.parseInt(state) == actionType;
	}

	/** Ads whose install was confirmed on this device. */
	static Set<Long> getInstalledIds(Context ctx) {
		Set<Long> ids = new HashSet<Long>();
		for (Map.Entry<String, ?> e : prefs(ctx).getAll().entrySet()) {
			// Scans every preference. Only keys with the record prefix and state 0 count, and the
			// rest of the key after the prefix is parsed as the ad id.
			if (e.getKey().startsWith(InstallRecords.PREFIX) && "0".equals(InstallRecords.split((String) e.getValue())[0]))
				ids.add(Long.parseLong(e.getKey().substring(InstallRecords.PREFIX.length())));
		}
		return ids;
	}

	static void launchApp(Context ctx, long appId) {
		String pkg = findPackageName(ctx, appId);
		// If the record has no package, or the package has no launcher activity, nothing is
		// started.
		Intent launcher = pkg == null ? null : ctx.getPackageManager().getLaunchIntentForPackage(pkg);
		if (launcher != null) {
			AdUtils.prepareIntent(launcher, false);
			ctx.startActivity(launcher);
		}
	}

	// ---- hidden ads and the list ----
	static void deleteAd(Context ctx, long appId) {
		put(ctx, "hide_" + appId, true);
	}

	/** Hidden by the user, or already done for the action type. */
	static boolean isBlocked(Context ctx, String appId, int actionType) {
		// For example, an ad in state 0 checked with actionType 0 is blocked even if the user
		// never hid it.
		return prefs(ctx).getBoolean("hide_" + appId, false) || isCompleted(ctx, appId, actionType);
	}

	/** Shows the hidden ads again and asks for a fresh list. */
	static void clearAdCache(Context ctx) {
		SharedPreferences.Editor e = prefs(ctx).edit();
		// Keys come from a snapshot taken before the edit. The removals and the raised reload flag
		// are written together in one apply.
		for (String key : prefs(ctx).getAll().keySet()) {
			if (key.startsWith("hide_"))
				e.remove(key);
		}
		e.putBoolean("reload", true).apply();
	}

	static void onActionDone(Context ctx) {
		put(ctx, "reload", true);
	}

	static boolean isReloadRequired(Context ctx) {
		return prefs(ctx).getBoolean("reload", false);
	}

	static long getLastLoadTime(Context ctx) {
		return prefs(ctx).getLong("load_time", 0L);
	}

	static void saveLoadTime(Context ctx) {
		// Stamping the load time lowers the reload flag in the same apply, so the next list load
		// is no longer forced.
		prefs(ctx).edit().putLong("load_time", System.currentTimeMillis()).putBoolean("reload", false).apply();
	}

	// ---- install referrer ----
	static boolean isReferrerHandled(Context ctx) {
		return prefs(ctx).getBoolean("ref_handled", false);
	}

	static void setReferrerHandled(Context ctx) {
		put(ctx, "ref_handled", true);
	}

	static void setReferrer(Context ctx, int ref) {
		put(ctx, "tnk_ref", ref);
	}

	static void setReferrerSid(Context ctx, String sid) {
		put(ctx, "tnk_sid", sid);
	}

	static int getReferral(Context ctx) {
		return prefs(ctx).getInt("tnk_ref", 0);
	}

	static String getSid(Context ctx) {
		return prefs(ctx).getString("tnk_sid", null);
	}

	/** A referral is known, or was already waited for once. */
	static boolean hasReferral(Context ctx) {
		// Also true after markReferralWaited when no referral arrived, so the wait happens only
		// once per install.
		return getReferral(ctx) != 0 || prefs(ctx).getBoolean("ref_waited", false);
	}

	static void markReferralWaited(Context ctx) {
		put(ctx, "ref_waited", true);
	}

	static void setInstallRef(Context ctx, boolean installed) {
		put(ctx, "install_ref", installed);
	}

	/** "Y" once an install referrer reached the device. */
	static String getHaveRef(Context ctx) {
		// Based on ref_handled, not on the install_ref flag.
		return isReferrerHandled(ctx) ? "Y" : "N";
	}

	// ---- paid actions (see AdResultCallback) ----
	static boolean isActionDone(Context ctx, String appId, int kind) {
		// The key joins kind and appId, so kind 2 and ad 15 give done_2_15, and each kind is
		// tracked separately for the same ad.
		return prefs(ctx).getBoolean("done_" + kind + "_" + appId, false);
	}

	static void setActionDone(Context ctx, String appId, int kind) {
		put(ctx, "done_" + kind + "_" + appId, true);
	}

	static long getActionTime(Context ctx, String actionName) {
		return prefs(ctx).getLong("actn_" + actionName, 0L);
	}

	static void setActionTime(Context ctx, String actionName) {
		put(ctx, "actn_" + actionName, System.currentTimeMillis());
	}

	// ---- cache purge stamps ----
	static long getLastPurgeTime(Context ctx) {
		return prefs(ctx).getLong("purge_time", 0L);
	}

	static void updatePurgeTime(Context ctx) {
		put(ctx, "purge_time", System.currentTimeMillis());
	}

	static long getLastIconPurgeTime(Context ctx) {
		return prefs(ctx).getLong("icon_purge_time", 0L);
	}

	static void updateIconPurgeTime(Context ctx) {
		put(ctx, "icon_purge_time", System.currentTimeMillis());
	}

	// ---- request intervals per logic (placement) name ----
	/** Stores the interval, in seconds, that must pass between two requests of the name. */
	static void saveRequestInterval(Context ctx, String name, long seconds) {
		put(ctx, "ivl_" + name, seconds);
	}

	/** Stamps now as the name's last request. */
	static void markRequestTime(Context ctx, String name) {
		put(ctx, "ivm_" + name, System.currentTimeMillis());
	}

	/** Milliseconds still to wait before the name may be requested again (0 when allowed). */
	static long getRetryDelay(Context ctx, String name) {
		// For example, with the last request at T, an interval of 60 s and now at T + 45,000 ms: T
		// + 60,000 - (T + 45,000) = 15,000 ms left. With nothing stored, both stored terms are 0,
		// so the result is negative and clamps to 0.
		long wait = prefs(ctx).getLong("ivm_" + name, 0L) + prefs(ctx).getLong("ivl_" + name, 0L) * 1000L - System.currentTimeMillis();
		return wait > 0 ? wait : 0L;
	}

	static boolean checkRequestInterval(Context ctx, String name) {
		return getRetryDelay(ctx, name) == 0L;
	}

	// ---- saved video ads ----
	static void saveVideoItem(Context ctx, String name, byte[] data) {
		// Bytes are stored as Base64 text without line breaks, and loadVideoItem decodes them with
		// the same flag.
		put(ctx, "vdo_" + name, Base64.encodeToString(data, Base64.NO_WRAP));
	}

	static byte[] loadVideoItem(Context ctx, String name) {
		String s = prefs(ctx).getString("vdo_" + name, null);
		return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
	}

	// ---- current media ad ----
	static void setCurrentAdId(Context ctx, long appId) {
		// Stored as a long, so getCurrentAdId reads it back with getLong.
		put(ctx, "cur_ad", appId);
	}

	static long getCurrentAdId(Context ctx) {
		return prefs(ctx).getLong("cur_ad", 0L);
	}
}
