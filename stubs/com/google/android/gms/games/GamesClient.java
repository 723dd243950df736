/*
 * Stand-in for Google Play Games, a sign-in service that is not served here: it keeps the
 * best score it is sent for each leaderboard and gives the leaderboard screen's intent.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private static final Map<String, Long> scores = new HashMap<String, Long>();

    public GamesClient(Context context) {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    public Long getScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }
}
