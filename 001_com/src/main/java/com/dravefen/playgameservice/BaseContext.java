/*
 * Exposes the extension's native functions to the AIR side. getFunctions maps each name that the
 * ActionScript code calls to a handler. A new map and new handler objects are built on every call,
 * and dispose releases nothing.
 */
package com.dravefen.playgameservice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class BaseContext extends FREContext {
    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("login", new FuncLogin());
        functionMap.put("logout", new FuncLogout());
        functionMap.put("leaderboard_submit", new FuncLeaderboardSubmit());
        functionMap.put("leaderboard_show", new FuncLeaderboardShow());
        functionMap.put("achievement_submit", new FuncAchievementSubmit());
        functionMap.put("achievement_show", new FuncAchievementShow());
        functionMap.put("admob_interstitial_ad", new FuncAdmobInterstitialAd());
        functionMap.put("save", new FuncSave());
        functionMap.put("load", new FuncLoad());
        functionMap.put("finish", new FuncFinish());

        return functionMap;
    }
}
