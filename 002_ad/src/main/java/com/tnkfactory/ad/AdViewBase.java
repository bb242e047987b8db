/*
 * Abstract base that stores a session and request params; the context argument is not kept, and
 * activity starts null.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

abstract class AdViewBase {

    protected AdSession session = null;
    protected RequestParams params = null;
    protected Activity activity = null;

    AdViewBase(Context context, AdSession session, RequestParams params)
    {
        this.session = session;
        this.params = params;
    }

}
