package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games: leaderboards keep the best score submitted per leaderboard id;
 * the screens are plain intents for the activity to start.
 */
public final class Games {
    public static final Api API = new Api();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    public static final class Leaderboards {
        public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
        public final Map<String, Long> scores = new HashMap<>();

        public Intent getAllLeaderboardsIntent(GoogleApiClient pClient) {
            return new Intent(ACTION_SHOW_LEADERBOARDS);
        }

        public void submitScore(GoogleApiClient pClient, String pLeaderboardId, long pScore) {
            if (!pClient.isConnected())
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            // Keeps only the highest score per id in this map, while the real call sends the score
            // to the Play Games service.
            scores.merge(pLeaderboardId, pScore, Math::max);
        }
    }

    public static final class Achievements {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

        public Intent getAchievementsIntent(GoogleApiClient pClient) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }
}
