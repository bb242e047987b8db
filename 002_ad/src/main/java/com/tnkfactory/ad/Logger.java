/*
 * Writes to the Android log under one tag; d() checks the static enabled flag on every call.
 */
package com.tnkfactory.ad;

import android.util.Log;

/** The library's log: errors always, debug lines only while TnkSession.enableLogging is on. */
class Logger {
	static boolean enabled = false;

	static void d(String msg) {
		if (enabled)
			Log.d("tnkad", msg);
	}

	static void e(String msg) {
		Log.e("tnkad", msg);
	}
}
