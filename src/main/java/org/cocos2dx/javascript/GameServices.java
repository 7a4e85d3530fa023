/*
 * Wraps a GameHelper to give an activity Google Play Games sign-in, achievements and leaderboards.
 * The constructor builds the helper through getGameHelper and calls setup with the listener, and
 * onStart, onStop and onActivityResult pass lifecycle events straight to that helper. Most public
 * calls first check that mHelper exists and the player is signed in, and otherwise fall back to an
 * alert, null, an empty string or nothing. Leaderboard loads run asynchronously and report rows to
 * a HighScoreCallBack, then call complete.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashMap;

public class GameServices {
    public static final int CLIENT_ALL = 15;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    private String[] mAdditionalScopes;

    public final int RC_RESOLVE = 5000;

    public final int RC_UNUSED = 5001;
    protected GameHelper mHelper;
    /**
     * Bit flags for the clients to request; the default 1 is CLIENT_GAMES.
     */
    protected int mRequestedClients = 1;
    protected boolean mDebugLog = false;

    protected Activity activity;
    /**
     * Any exception from building or setting up the helper is swallowed, so the object can exist
     * with mHelper null or not set up, which is why most methods below test mHelper first.
     */
    public GameServices(Activity activity, GameHelper.GameHelperListener listener) {
        this.activity = activity;
        try {
            getGameHelper();
            mHelper.setup(listener);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the helper once, using mRequestedClients and the current debug flag; later calls
     * return the same instance.
     */
    protected GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(activity, this.mRequestedClients);
            mHelper.enableDebugLog(this.mDebugLog);
        }
        return mHelper;
    }

    public void reportAchievement(String achievement, float percent) {
        System.out.println("hhh reportAchievement " + percent);
        HashMap<String, Integer> achievementIds = new HashMap<>();
        // Only the key achievement_first_block is mapped to its string resource, which holds the
        // Play Games achievement id.
        achievementIds.put("achievement_first_block", com.oblaren.game.wood.block.puzzle.king.R.string.achievement_first_block);
        String achievementId = activity.getString(achievementIds.get(achievement));
        // Unlocks only at 99 or more, so 99.5 unlocks and 50 does nothing; partial progress is not
        // sent.
        if (percent >= 99.0f) {
            Games.Achievements.unlock(getApiClient(), achievementId);
        }
    }

    public void onShowAchievementsRequested() {
        if (mHelper == null || !isSignedIn()) {
            showAlert(activity.getString(com.oblaren.game.wood.block.puzzle.king.R.string.achievements_not_available));
            return;
        }
        // Opens the Play Games achievements screen; its result returns to the activity's
        // onActivityResult with request code 9001.
        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 9001);
    }

    public void onShowLeaderboardsRequested() {
        if (mHelper == null || !isSignedIn()) {
            showAlert(activity.getString(com.oblaren.game.wood.block.puzzle.king.R.string.leaderboards_not_available));
            return;
        }
        // Opens the high-score leaderboard screen with RC_UNUSED as the request code.
        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), activity.getString(com.oblaren.game.wood.block.puzzle.king.R.string.leaderboard_high_score)), RC_UNUSED);
    }

    /**
     * When not signed in, the score is dropped without notice and nothing is kept for later.
     */
    public void submitScore(long score) {
        if (mHelper != null && isSignedIn()) {
            Games.Leaderboards.submitScore(getApiClient(), activity.getString(com.oblaren.game.wood.block.puzzle.king.R.string.leaderboard_high_score), score);
        }
    }

    /**
     * Assumes mHelper is set; the public callers check that first.
     */
    protected GoogleApiClient getApiClient() {
        return this.mHelper.getApiClient();
    }

    public boolean isSignedIn() {
        if (mHelper == null) {
            return false;
        }
        return mHelper.isSignedIn();
    }

    public void beginUserInitiatedSignIn() {
        if (mHelper != null) {
            mHelper.beginUserInitiatedSignIn();
        }
    }

    protected void signOut() {
        if (mHelper != null) {
            mHelper.signOut();
        }
    }

    public void onActivityResult(int request, int response, Intent data) {
        if (this.mHelper != null) {
            this.mHelper.onActivityResult(request, response, data);
        }
    }

    protected void showAlert(String message) {
        if (this.mHelper != null) {
            this.mHelper.makeSimpleDialog(message).show();
        }
    }

    protected void showAlert(String title, String message) {
        if (this.mHelper != null) {
            this.mHelper.makeSimpleDialog(title, message).show();
        }
    }

    protected void enableDebugLog(boolean enabled) {
        // The flag is stored even without a helper, so a helper created later by getGameHelper
        // picks it up.
        this.mDebugLog = enabled;
        if (this.mHelper != null) {
            this.mHelper.enableDebugLog(enabled);
        }
    }

    /**
     * The tag argument is ignored; only the flag is applied.
     */
    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag){
        Log.w("GameService", "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        if (this.mHelper != null) {
            this.mHelper.reconnectClient();
        }
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    public void onStop() {
        if (mHelper != null) {
            mHelper.onStop();
        }
    }

    public void onStart() {
        if (mHelper != null) {
            mHelper.onStart(activity);
        }
    }

    /**
     * Empty hooks that a subclass can override to react to the sign-in outcome.
     */
    public void onSignInFailed() {

    }

    public void onSignInSucceeded() {

    }

    /**
     * Loads only the signed-in player's entry for the given leaderboard, time span and collection,
     * and reports rank, name, score and picture URL through the four-argument result.
     */
    public void getCurrentPlayerScore(final HighScoreCallBack pInfo, String leaderboard, int span, int leaderboardCollection) {
        if (mHelper != null && isSignedIn()) {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(),
                    leaderboard, span, leaderboardCollection).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                    // Status code 0 means success; on any other status, or with a null callback,
                    // neither result nor complete is called, so the caller gets no signal.
                    if (result.getStatus().getStatusCode() == 0 && pInfo != null) {
                        LeaderboardScore score = result.getScore();
                        if (score != null) {
                            String userName = score.getScoreHolderDisplayName();
                            String rank = score.getDisplayRank();
                            String highestScore = score.getDisplayScore();
                            // Starts empty so the callback still gets a value if reading the icon
                            // URL throws.
                            String userPic = "";
                            try {
                                userPic = score.getScoreHolderIconImageUrl();
                            } catch (Exception e) {

                            }
                            pInfo.result(rank, userName, highestScore, userPic);
                        }
                        // complete runs even when the player has no score, in which case result is
                        // skipped.
                        pInfo.complete();
                    }
                }
            });
        }
    }

    /**
     * Returns the pending result so the caller can also wait on it or cancel it, or null when
     * mHelper is missing or the player is not signed in.
     */
    public PendingResult<Leaderboards.LoadScoresResult> getAllScore(final HighScoreCallBack iHighscoreCallBack, String leaderboard, int span, int leaderboardCollection, int maxResults) {
        if (mHelper == null || !isSignedIn()) {
            return null;
        }
        // Asks for at most maxResults top entries for the given span and collection.
        PendingResult<Leaderboards.LoadScoresResult> pendingScors = Games.Leaderboards.loadTopScores(mHelper.getApiClient(),
                leaderboard,
                span,
                leaderboardCollection, maxResults) ;
        pendingScors.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
            @Override
            public void onResult(Leaderboards.LoadScoresResult scoresResult) {
                // Same success rule as above: without status 0 and a callback, nothing at all is
                // reported.
                if (iHighscoreCallBack != null && scoresResult.getStatus().getStatusCode() == 0) {
                    LeaderboardScoreBuffer scoreBuffer = scoresResult.getScores();
                    int count = scoreBuffer.getCount();
                    for (int i = 0; i < count; i++) {
                        LeaderboardScore score = scoreBuffer.get(i);
                        String rank = score.getDisplayRank();
                        String userName = score.getScoreHolderDisplayName();
                        String highestScore = score.getDisplayScore();
                        // Rows with a null or empty display name are skipped, so the callback may
                        // get fewer rows than count.
                        if (userName != null && !userName.equals("")) {
                            iHighscoreCallBack.result(rank, userName, highestScore);
                        }
                    }
                    // The buffer is released before complete, so the LeaderboardScore objects must
                    // not be read afterwards; only their string values reach the callback.
                    scoreBuffer.release();
                    iHighscoreCallBack.complete();
                }
            }
        });
        return pendingScors;
    }

    /**
     * Returns a URI string for the current player's image: type 0 with a hi-res image gives the
     * hi-res URI; type 0 without one, or any other type, gives the icon URI, or an empty string if
     * there is no icon or no sign-in.
     */
    public String getPlayerPicture(String playerId, int type) {
        if (mHelper == null || !isSignedIn()) {
            return "";
        }
        if (type != 0 || !Games.Players.getCurrentPlayer(mHelper.getApiClient()).hasHiResImage()) {
            return !Games.Players.getCurrentPlayer(mHelper.getApiClient()).hasIconImage() ? "" : Games.Players.getCurrentPlayer(mHelper.getApiClient()).getIconImageUri().toString();
        }
        return Games.Players.getCurrentPlayer(mHelper.getApiClient()).getHiResImageUri().toString();
    }

    /**
     * Callers implement both result overloads: getAllScore uses the three-argument form and
     * getCurrentPlayerScore the four-argument form with a picture URL.
     */
    public interface HighScoreCallBack {
        void result(String rank, String userName, String highestScore);
        void result(String rank, String userName, String highestScore, String userPicture);
        void complete();
        void failt(String msg);
    }
}
