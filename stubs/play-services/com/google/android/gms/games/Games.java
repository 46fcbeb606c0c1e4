/*
 * Stand-in for Google Play Games (no registry here serves Play Services): only the members the
 * game calls. Leaderboards and achievements record what they are given.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "games";
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static void signOut(GoogleApiClient client) {
        GoogleApiClient.signedIn = false;
        client.disconnect();
    }

    public static final class LeaderboardsApi {
        /** Each submission as "leaderboardId=score". */
        public final List<String> submitted = new ArrayList<String>();

        /**
         * Only records the submission in this stub, unlike Play Games, which sends the score to
         * the leaderboard service.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            submitted.add(leaderboardId + "=" + score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }

    public static final class AchievementsApi {
        public final List<String> unlocked = new ArrayList<String>();

        /**
         * Only records the id here, unlike Play Games, which unlocks the achievement for the
         * signed-in player.
         */
        public void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }
    }
}
