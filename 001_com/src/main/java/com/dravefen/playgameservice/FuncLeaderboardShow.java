/*
 * Opens the leaderboards screen for AIR by starting ActivityPlayGameService with the
 * leaderboard-show type. Sign-in and the screen belong to that activity. This call returns at once
 * and sends no event.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FuncLeaderboardShow implements FREFunction {
    private static final String TAG = "leaderboard_show";

    public FuncLeaderboardShow() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity appActivity = context.getActivity();
        // Without an activity on the context, nothing starts.
        if (null != appActivity) {
            try {
                // The activity signs in first when needed, then starts the leaderboards screen.
                Intent a_intent = new Intent(appActivity, ActivityPlayGameService.class);
                a_intent.putExtra (ActivityPlayGameService.INTENT_TYPE_SHOW_TYPE, ActivityPlayGameService.SHOW_TYPE_LEADERBOARD_SHOW);
                appActivity.startActivity (a_intent);
            }
            catch (Exception e) {
                // A failure to start is only logged, and only with debugging on.
                AneExtension.set_log (TAG, "error:"+e.toString(), true);
            }
        }
        return null;
    }
}
