/*
 * Unlocks an achievement for AIR by passing its id to ActivityPlayGameService in an intent of the
 * achievement-submit type. The function returns at once and reports nothing itself.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncAchievementSubmit implements FREFunction {
    private static final String TAG = "achievement_submit";

    public FuncAchievementSubmit() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        // With no activity on the context, the call is dropped without any event.
        if (null != appActivity) {
            try {
                // args[0] is the achievement id. The activity signs in first when needed, then
                // unlocks it.
                Intent a_intent = new Intent(appActivity, ActivityPlayGameService.class);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_SHOW_TYPE, ActivityPlayGameService.SHOW_TYPE_ACHIEVEMENT_SUBMIT);
                // A missing argument throws here, before anything starts, and is only logged. The
                // id is passed on as given, without checks.
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_ACHIEVEMENT_ID, args[0].getAsString());
                appActivity.startActivity (a_intent);
            }
            catch (Exception e) {
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
