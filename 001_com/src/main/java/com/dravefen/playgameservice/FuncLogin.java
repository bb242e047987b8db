/*
 * Handles "login": it stores the first argument as AneExtension.IS_DEBUG, then starts
 * ActivityPlayGameService with show type INIT, which connects and reports the outcome as a login
 * event. If args is empty or the start fails, the exception is logged and no activity starts. The
 * return is always null.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncLogin implements FREFunction {
    private static final String TAG = "login";

    public FuncLogin() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        if (null != appActivity) {
            try {
                AneExtension.IS_DEBUG = args[0].getAsBool();
                Intent a_intent = new Intent(appActivity, ActivityPlayGameService.class);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_SHOW_TYPE, ActivityPlayGameService.SHOW_TYPE_INIT);
                appActivity.startActivity (a_intent);
            }
            catch (Exception e) {
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
