package com.tnkfactory.ad;

import android.content.Context;

/** Handler for API results. */
interface ResultHandler {
	/**
	 * ret may be null or a Throwable, and each implementation decides what it returns for those.
	 */
	Object handleResult(Context context, Object ret);
}
