/*
 * Tests sign-in, score submission and reading, and the leaderboard and achievement screens through
 * AppActivity's static calls and a directly built GameServices. The listener and the score
 * callback both append to events, so a test checks the exact order and number of callbacks as one
 * string. launchAndInit runs initFireBase before any games call, and signedIn goes further by
 * signing in through showLeaderboards.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityStartTest.idle;
import static org.cocos2dx.javascript.AppActivityStartTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.oblaren.game.wood.block.puzzle.king.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in, scores, the games screens and achievements, through AppActivity, GameServices,
 * GameHelper and the Play Games stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * Each entry ends with ';', so a single string shows both the order and the count of
     * callbacks.
     */
    private final StringBuilder events = new StringBuilder();

    private final GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
        @Override
        public void onSignInFailed() {
            events.append("failed;");
        }

        @Override
        public void onSignInSucceeded() {
            events.append("succeeded;");
        }
    };

    private final GameServices.HighScoreCallBack scores = new GameServices.HighScoreCallBack() {
        @Override
        public void result(String rank, String userName, String highestScore) {
            events.append(rank).append(' ').append(highestScore).append(';');
        }

        @Override
        public void result(String rank, String userName, String highestScore, String userPicture) {
            // The " player" suffix tells this overload apart from the three-argument one, so the
            // assertions show which one fired.
            events.append(rank).append(' ').append(highestScore).append(" player;");
        }

        @Override
        public void complete() {
            events.append("complete;");
        }

        @Override
        public void failt(String msg) {
            events.append("failt;");
        }
    };

    private static AppActivity launchAndInit() {
        AppActivity activity = launch();
        AppActivity.initFireBase();
        idle();
        return activity;
    }

    private static AppActivity signedIn() {
        AppActivity activity = launchAndInit();
        AppActivity.showLeaderboards();
        idle();
        assertTrue(activity.mGameServices.isSignedIn());
        return activity;
    }

    @Test
    public void signedOutShowLeaderboardsSignsIn() {
        AppActivity activity = launchAndInit();
        assertFalse(activity.mGameServices.isSignedIn());
        AppActivity.showLeaderboards();
        idle();
        assertTrue(activity.mGameServices.isSignedIn());
        assertFalse(activity.mGameServices.hasSignInError());
        // Signed out, showLeaderboards signs in and starts no leaderboard screen in the same call.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInReachesTheListenerAndFailsOfflineOrWhenCancelled() {
        Activity activity = launch();
        // A separate instance with this test's listener, independent of the activity's own
        // mGameServices.
        GameServices services = new GameServices(activity, listener);
        services.beginUserInitiatedSignIn();
        idle();
        assertEquals("succeeded;", events.toString());

        services.signOut();
        // Offline, the next sign-in fails: the listener gets failed, and the error is kept.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        services.beginUserInitiatedSignIn();
        idle();
        assertEquals("succeeded;failed;", events.toString());
        assertFalse(services.isSignedIn());
        assertTrue(services.hasSignInError());

        // An RC_UNUSED result is ignored, while a cancelled RC_RESOLVE result adds exactly one
        // more failed.
        services.onActivityResult(services.RC_UNUSED, Activity.RESULT_CANCELED, null);
        services.onActivityResult(services.RC_RESOLVE, Activity.RESULT_CANCELED, null);
        assertEquals("succeeded;failed;failed;", events.toString());
    }

    @Test
    public void startAndStopConnectAndDisconnect() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Cancelled here, as launch does, so the reload timer cannot tick during the test.
        activity.t.cancel();
        AppActivity.initFireBase();
        AppActivity.showLeaderboards();
        idle();
        // Stopping disconnects, and restarting connects again: after idle the activity is signed
        // in without another user sign-in.
        controller.pause().stop();
        assertFalse(activity.mGameServices.isSignedIn());
        controller.restart();
        idle();
        assertTrue(activity.mGameServices.isSignedIn());
    }

    @Test
    public void bestSubmittedScoreReachesTheCallbacksAndSignedOutScoresAreDropped() {
        AppActivity activity = launchAndInit();
        String board = activity.getString(R.string.leaderboard_high_score);
        AppActivity.submitScore(500);
        // Signed out, the 500 is dropped, and getAllScore returns null without calling back.
        assertEquals(null, activity.mGameServices.getAllScore(scores, board, 2, 0, 25));
        AppActivity.showLeaderboards();
        idle();
        AppActivity.submitScore(120);
        AppActivity.submitScore(80);

        activity.mGameServices.getCurrentPlayerScore(scores, board, 2, 0);
        idle();
        // Only the best score, 120, is kept over the later 80. The player's own query uses the
        // picture overload with rank 1, then calls complete.
        assertEquals("1 120 player;complete;", events.toString());

        events.setLength(0);
        activity.mGameServices.getAllScore(scores, board, 2, 0, 25);
        idle();
        assertEquals("1 120;complete;", events.toString());
        // The board query uses the three-argument overload. A null argument gives an empty picture
        // string.
        assertEquals("", activity.mGameServices.getPlayerPicture(null, 0));
    }

    @Test
    public void showLeaderBoardAndShowAchievementStartTheGamesScreens() {
        AppActivity activity = signedIn();
        AppActivity.showLeaderBoard(5);
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        // The test expects the leaderboard screen under request code 5001, with the board's id in
        // the leaderboardId extra.
        assertEquals(5001, leaderboard.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_high_score), leaderboard.intent.getStringExtra("leaderboardId"));

        AppActivity.showAchievement();
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void reportAchievementUnlocksOnlyFromNinetyNinePercent() {
        AppActivity activity = signedIn();
        String id = activity.getString(R.string.achievement_first_block);
        // The achievement name is turned into its string-resource id. At 0.5 it stays out of the
        // unlocked list, and at 1.0 it appears there.
        AppActivity.reportAchievement("achievement_first_block", 0.5f);
        AppActivity.showAchievement();
        assertFalse(shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("unlocked").contains(id));

        AppActivity.reportAchievement("achievement_first_block", 1.0f);
        AppActivity.showAchievement();
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("unlocked").contains(id));
    }
}
