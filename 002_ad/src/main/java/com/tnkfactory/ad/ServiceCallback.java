/*
 * Two callbacks per call, one for a result and one for an error; both receive a context.
 */
package com.tnkfactory.ad;

import android.content.Context;

/** Receives the result of an asynchronous server call on the UI thread (see ServiceTask). */
abstract class ServiceCallback {
	public abstract void onReturn(Context context, Object result);

	public abstract void onError(Context context, Throwable error);
}
