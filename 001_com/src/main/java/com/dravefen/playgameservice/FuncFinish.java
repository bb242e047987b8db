/*
 * Handles "finish" by starting ActivityPlayGameService with show type FINISH, which closes that
 * activity in onCreate without touching the Google client. Errors from starting it are logged, not
 * rethrown. Nothing happens when the context has no activity, and the call always returns null.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncFinish implements FREFunction {
    private static final String TAG = "func_finish";

    public FuncFinish() {
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        if (null != appActivity) {
            try {
                Intent a_intent = new Intent(appActivity, ActivityPlayGameService.class);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_SHOW_TYPE, ActivityPlayGameService.SHOW_TYPE_FINISH);
                appActivity.startActivity (a_intent);
            }
            catch (Exception e) {
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
