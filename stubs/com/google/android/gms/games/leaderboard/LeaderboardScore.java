// Stand-in for Play Games' LeaderboardScore (com.google.android.gms.games.leaderboard): one entry.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final String displayRank;
    private final String displayName;
    private final String displayScore;

    LeaderboardScore(String displayRank, String displayName, String displayScore) {
        this.displayRank = displayRank;
        this.displayName = displayName;
        this.displayScore = displayScore;
    }

    public String getDisplayRank() {
        return displayRank;
    }

    public String getScoreHolderDisplayName() {
        return displayName;
    }

    public String getDisplayScore() {
        return displayScore;
    }

    /**
     * Always null here, where Play Games gives the URL of the holder's icon.
     */
    public String getScoreHolderIconImageUrl() {
        return null;
    }
}
