// Stand-in for Play Games' LeaderboardScoreBuffer (com.google.android.gms.games.leaderboard): scores, best first.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = scores;
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int position) {
        return scores.get(position);
    }

    /**
     * Frees the scores; the buffer is empty afterwards.
     */
    public void release() {
        scores.clear();
    }
}
