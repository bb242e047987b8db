/*
 * Reads and writes per-ad records as pipe-joined strings in shared preferences. It also keeps a
 * reverse map from each package name to its app id.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-device participation records, one per ad, kept in AdHelper's preferences under
 * "__tnk_install_<app id>" as "state|millis|package". A click creates it (state -1); a confirmed
 * reward sets its state (0 install, 3 video view).
 */
class InstallRecords {
	static final String PREFIX = "__tnk_install_";

	/** The record of the ad, or null when the device never joined it. */
	static String getRecord(Context ctx, long appId) {
		return AdHelper.prefs(ctx).getString(PREFIX + appId, null);
	}

	/** Stores the state of the record under prefix + appId; a null pkg keeps the stored one. */
	static void saveRecord(Context ctx, String appId, int state, String prefix, String pkg) {
		SharedPreferences prefs = AdHelper.prefs(ctx);
		// Splitting a missing record gives three nulls, so the first save for an ad works.
		String[] old = split(prefs.getString(prefix + appId, null));
		if (pkg == null)
			pkg = old[2];
		// Example: state 0 with pkg com.example.app stores "0|<now millis>|com.example.app"; with
		// a null pkg and none stored, the third field is written empty.
		SharedPreferences.Editor e = prefs.edit().putString(prefix + appId, state + "|" + System.currentTimeMillis() + "|" + (pkg == null ? "" : pkg));
		// Maps pkg_<package> to the app id, so a package can be traced back to its ad; this is
		// skipped when no package is known.
		if (pkg != null && pkg.length() > 0)
			e.putString("pkg_" + pkg, appId);
		// apply writes to disk in the background, while reads in this process see the new values
		// at once.
		e.apply();
	}

	/** {state, millis, package} of a record; each null when absent. */
	static String[] split(String record) {
		String[] r = new String[3];
		if (record != null) {
			// Limit -1 keeps trailing empty fields, so "0|123|" still yields a third field, which
			// is then stored as null.
			String[] f = record.split("\\|", -1);
			for (int i = 0; i < 3 && i < f.length; i++)
				r[i] = f[i].length() == 0 ? null : f[i];
		}
		return r;
	}
}
