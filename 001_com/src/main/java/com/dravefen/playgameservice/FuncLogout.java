/*
 * Handles "logout" by starting ActivityPlayGameService with show type LOGOUT. There, a connected
 * client is disconnected, while an idle or missing client only finishes the activity. Start errors
 * are logged, nothing runs without a context activity, and the call returns null.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncLogout implements FREFunction {
    private static final String TAG = "logout";

    public FuncLogout() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        if (null != appActivity) {
            try {
                Intent a_intent = new Intent(appActivity, ActivityPlayGameService.class);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_SHOW_TYPE, ActivityPlayGameService.SHOW_TYPE_LOGOUT);
                appActivity.startActivity (a_intent);
            }
            catch (Exception e) {
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
