/*
 * Forwards a score submission from AIR to ActivityPlayGameService as intent extras of the
 * leaderboard-submit type. It returns at once, and no event is sent from here.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncLeaderboardSubmit implements FREFunction {
    private static final String TAG = "leaderboard_submit";

    public FuncLeaderboardSubmit() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        if (null != appActivity) {
            try {
                // args[0] is the leaderboard id, args[1] the score. The activity signs in first
                // when needed, then submits; it reads the score as a long.
                Intent a_intent = new Intent(appActivity, ActivityPlayGameService.class);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_SHOW_TYPE, ActivityPlayGameService.SHOW_TYPE_LEADERBOARD_SUBMIT);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_LEADERBOARD_ID, args[0].getAsString());
                // AIR's value is read as an int and widened to the long the activity reads. Only
                // int-sized scores, up to 2147483647, can therefore pass through this function.
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_LEADERBOARD_VALUE, (long) args[1].getAsInt());
                appActivity.startActivity (a_intent);
            }
            catch (Exception e) {
                // A missing or non-numeric argument is only logged, and AIR gets no answer.
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
