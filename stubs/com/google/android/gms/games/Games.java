// Stand-in for Play Games' entry point (com.google.android.gms.games): leaderboards, achievements and
// the local player, kept in memory for the process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static class Achievements {
        private static final Set<String> unlocked = new LinkedHashSet<>();

        /**
         * Works without a connected client, unlike Play Games and unlike Leaderboards.submitScore
         * here.
         */
        public static synchronized void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        /**
         * The achievements screen, handed the ids unlocked so far.
         */
        public static synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked));
        }
    }

    public static class Players {
        private static final Player currentPlayer = new Player();

        public static Player getCurrentPlayer(GoogleApiClient client) {
            return currentPlayer;
        }
    }
}
