/*
 * Opens an ad list view on the context's activity, turning its show and close callbacks into
 * "show" and "hide" status events for AS3, then sets a title and displays it; it always returns
 * null.
 */
package com.dravefen.tnkad;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tnkfactory.ad.AdListView;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class FuncShow implements FREFunction {
    private static final String TAG = "FuncShow";

    /**
     * All AIR functions return a FREObject, and take an array of parameters.
     * @param context AIR interface
     * @param args    Parameter array
     * @return        AIR object
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity a_activity = context.getActivity();
        if(a_activity == null) {
            return null;
        }
        try {
            AdListView a_ad_list_view = TnkSession.createAdListView(a_activity, true);
            // The listener is set before show so the view's callbacks are wired when it appears.
            a_ad_list_view.setListener(new TnkAdListener() {
                @Override
                public void onShow() {
                    AneExtension.dispatch_event("show", "");
                }
                @Override
                public void onLoad() {
                }
                // Load and failure send no event, so AS3 gets no signal when the list fails.
                @Override
                public void onFailure(int errno) {
                }
                @Override
                public void onClose(int type) {
                    AneExtension.dispatch_event("hide", "");
                }
            });
            a_ad_list_view.setTitle("\uc2a4\ud0c0\uc2a4\ud1a4 \ucda9\uc804\uc18c");
            a_ad_list_view.show(a_activity);
        } catch (Exception e) {
            AneExtension.set_log(TAG, "error:" + e.toString(), true);
        }
        return null;
    }
}
