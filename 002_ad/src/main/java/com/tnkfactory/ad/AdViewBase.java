package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

abstract class AdViewBase {

    protected AdSession adData = null;
    protected RequestParams adCallback = null;
    protected Activity activity = null;

    /**
     * The context is not kept; activity stays null unless a subclass sets it.
     */
    AdViewBase(Context context, AdSession adData, RequestParams adCallback)
    {
        this.adData = adData;
        this.adCallback = adCallback;
    }

}
