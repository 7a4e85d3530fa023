// Stand-in for Play Games' leaderboards (com.google.android.gms.games.leaderboard): the one local
// player's best score on each leaderboard, kept in memory for the process.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    private static final String PLAYER_NAME = "Local player";

    private final Map<String, Long> bestScores = new HashMap<>();

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        checkConnected(client);
        Long best = bestScores.get(leaderboardId);
        // Keeps the higher score only, as a larger-is-better leaderboard would, while Play Games
        // can also rank smaller scores first; for example, 40 then 25 leaves 40.
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    /**
     * span and leaderboardCollection are ignored, where Play Games filters by time span and by
     * public or social collection; every call here sees the same single score.
     */
    public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        checkConnected(client);
        return new PendingResult<>(new LoadPlayerScoreResult(playerScore(leaderboardId)));
    }

    public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults) {
        checkConnected(client);
        List<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore score = playerScore(leaderboardId);
        if (score != null && maxResults > 0) {
            scores.add(score);
        }
        return new PendingResult<>(new LoadScoresResult(new LeaderboardScoreBuffer(scores)));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }

    /**
     * Play Games refuses calls on a client that is not connected.
     */
    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private LeaderboardScore playerScore(String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return best == null ? null : new LeaderboardScore("1", PLAYER_NAME, String.valueOf(best));
    }

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public Status getStatus() {
            return new Status(0);
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static class LoadScoresResult {
        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public Status getStatus() {
            return new Status(0);
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
