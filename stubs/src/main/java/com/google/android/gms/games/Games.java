/*
 * Stand-in for Google Play Games services, which is not to be had here. The current player is a
 * local one whose id and name come from the system properties gms.player.id and gms.player.name
 * (defaults "p1" and "player"). Scores (the best per leaderboard) and unlocked achievements are
 * kept for the process, and the intents that show them carry them in their data:
 * games://leaderboards?<id>=<score>&... and games://achievements/<id>/...
 * Each call needs a connected client built with Games.API.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class Games {
    public static final Api API = new Api("games");
    public static final Scope SCOPE_GAMES = new Scope("games");
    public static final Snapshots Snapshots = new Snapshots();

    /**
     * These are shared by every client and player in the process and lost when it ends, unlike
     * Play Games, which keeps them per player on its servers.
     */
    private static final Map<String, Long> scores = new TreeMap<String, Long>();
    private static final Set<String> unlocked = new TreeSet<String>();

    private Games() {
    }

    private static void check(GoogleApiClient client) {
        if (!client.hasConnectedApi(API)) {
            throw new IllegalStateException("GoogleApiClient is not connected to Games.API");
        }
    }

    public static final class Players {
        /** Null while the client is not connected. */
        public static Player getCurrentPlayer(GoogleApiClient client) {
            if (!client.hasConnectedApi(API)) {
                return null;
            }
            return new Player(System.getProperty("gms.player.id", "p1"), System.getProperty("gms.player.name", "player"));
        }
    }

    public static final class Leaderboards {
        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            Long best = scores.get(leaderboardId);
            // The larger score always wins; a Play Games leaderboard may be set so that smaller
            // scores are better.
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }

        public static synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            check(client);
            Uri.Builder data = new Uri.Builder().scheme("games").authority("leaderboards");
            for (Map.Entry<String, Long> score : scores.entrySet()) {
                data.appendQueryParameter(score.getKey(), String.valueOf(score.getValue()));
            }
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS", data.build());
        }
    }

    public static final class Achievements {
        public static synchronized void unlock(GoogleApiClient client, String id) {
            check(client);
            unlocked.add(id);
        }

        public static synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            check(client);
            Uri.Builder data = new Uri.Builder().scheme("games").authority("achievements");
            for (String id : unlocked) {
                data.appendPath(id);
            }
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS", data.build());
        }
    }
}
