/*
 * Robolectric tests that call AppActivity's ad methods the way the game's scripts do. They then
 * check three things: the scripts the activity sends back, as read from the engine log, the banner
 * view it adds, and the click counters it keeps in shared preferences. Each test starts from
 * launch, which already has the interstitial loaded, and calls idle to run posted work before
 * asserting.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityStartTest.idle;
import static org.cocos2dx.javascript.AppActivityStartTest.launch;
import static org.cocos2dx.javascript.AppActivityStartTest.scriptLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The ads the game's scripts ask for, through a launched AppActivity and the AdMob stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void interstitialLoadsShowsAndTellsTheGameWhenClosed() {
        AppActivity activity = launch();
        activity.loadInterstitial();
        idle();
        assertTrue(AppActivity.checkInterstitialLoaded());

        // After idle, the shown ad has closed; the close is what sends removeToUpdateGamePlay and
        // clears the loaded flag.
        AppActivity.ShowInterstitialAdmob();
        idle();
        assertTrue(scriptLog().contains("ManagerAll.gameOver.removeToUpdateGamePlay()"));
        assertFalse(AppActivity.checkInterstitialLoaded());
    }

    @Test
    public void rewardedVideoWatchedToTheEndContinuesTheGame() {
        launch();
        AppActivity.loadRewardedVideo();
        idle();
        assertTrue(AppActivity.checkVideoLoaded());

        // Watching the video to the end sends continueGame and clears the loaded flag, so a new
        // load is needed before the next show.
        AppActivity.showRewardedVideo();
        idle();
        assertTrue(scriptLog().contains("ManagerAll.lContinue.continueGame()"));
        assertFalse(AppActivity.checkVideoLoaded());
    }

    @Test
    public void rewardedVideoClosedEarlyGivesNothanksAndOfflineMakesNoLoad() {
        AppActivity activity = launch();
        // With no active network the load leaves no video loaded, and the toast checked below is
        // expected in this offline state.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppActivity.loadRewardedVideo();
        idle();
        assertFalse(AppActivity.checkVideoLoaded());

        // The viewer closes the video 0 s after it was shown, before it completed.
        activity.timeStartViewVideo = activity.getTimeTick();
        // The listener's close is called directly, with the elapsed time at 0 s, to reach the
        // early-close branch. That branch must send nothanksFromCloseVideo and never continueGame.
        MobileAds.getRewardedVideoAdInstance(activity).getRewardedVideoAdListener().onRewardedVideoAdClosed();
        idle();
        assertTrue(scriptLog().contains("ManagerAll.lContinue.nothanksFromCloseVideo()"));
        assertFalse(scriptLog().contains("continueGame()"));
        assertEquals("Internet not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerSitsAtTheBottomAndFollowsShowAndHide() {
        AppActivity activity = launch();
        AppActivity.loadBannerAdmob();
        // Loading twice still adds only one banner: content holds the game frame at index 0 and
        // the banner at index 1, so the count stays 2.
        AppActivity.loadBannerAdmob();
        idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        AdView banner = (AdView) content.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        assertTrue(AppActivity.checkBannerLoaded());
        assertTrue(AppActivity.checkBannerLoadedAndShow());
        // The default test screen gives a rate of exactly 1.0, unlike the fractional density in
        // the next test.
        assertEquals(1.0f, AppActivity.screenRate(), 0f);

        AppActivity.hideBannerAdmob();
        assertFalse(AppActivity.isBannerShow());
        assertFalse(AppActivity.checkBannerLoadedAndShow());
        AppActivity.showBannerAdmob();
        assertTrue(AppActivity.checkBannerLoadedAndShow());
    }

    @Test
    public void screenRateScalesByHeightOnAFractionalDensity() {
        // At 420dpi the density is 420/160 = 2.625, a fractional value, and the expected rate
        // becomes the screen height divided by 1090.
        RuntimeEnvironment.setQualifiers("420dpi");
        launch();
        AppActivity.loadBannerAdmob();
        idle();

        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(2.625f, metrics.density, 0f);
        assertEquals(metrics.heightPixels / 1090f, AppActivity.screenRate(), 1e-6f);
    }

    @Test
    public void tenClicksInARowBlockAdsForAnHour() {
        AppActivity activity = launch();
        AppActivity.loadBannerAdmob();
        idle();
        // Ten clicks in a row start a one-hour block: the banner is hidden, and an interstitial
        // request sends no close script.
        for (int i = 0; i < 10; i++) {
            activity.increaseAndDetechBeAds();
        }
        idle();
        assertFalse(activity.checkToUnbeAdmob());
        assertFalse(AppActivity.isBannerShow());
        AppActivity.ShowInterstitialAdmob();
        idle();
        assertFalse(scriptLog().contains("removeToUpdateGamePlay"));

        // Moving the block start back 3600 ticks ends the hour, which shows that getTimeTick
        // counts seconds. commit writes synchronously, so reloadAds sees the new value and shows
        // the banner again.
        prefs(activity).edit().putString("Key_TimeTempbeAdmob", "" + (activity.getTimeTick() - 3600)).commit();
        activity.reloadAds();
        idle();
        assertTrue(AppActivity.isBannerShow());
        AppActivity.ShowInterstitialAdmob();
        idle();
        assertTrue(scriptLog().contains("removeToUpdateGamePlay"));
    }

    @Test
    public void twentyFiveClicksInADayBlockAdsUntilTheCutoff() {
        AppActivity activity = launch();
        for (int i = 0; i < 25; i++) {
            activity.increaseAndDetechBeAds();
        }
        // The last streak block (the 20th click) is over; the day's count still blocks.
        prefs(activity).edit().putString("Key_TimeTempbeAdmob", "0").commit();
        assertEquals(25, activity.getNumofClickOnAdsToDay());
        assertFalse(activity.checkToUnbeAdmob());

        // The day cutoff is set 1 s in the past, so the next check starts a new day: ads are
        // allowed and the count goes back to 0.
        prefs(activity).edit().putString("Key_TimeInMiliseconds", "" + (System.currentTimeMillis() - 1000)).commit();
        assertTrue(activity.checkToUnbeAdmob());
        assertEquals(0, activity.getNumofClickOnAdsToDay());
    }

    @Test
    public void dayCutoffIsTwentyThreeFiftyEightOfTheSameDay() {
        AppActivity activity = launch();
        Calendar morning = Calendar.getInstance();
        morning.set(2026, Calendar.MARCH, 14, 10, 15, 30);
        morning.set(Calendar.MILLISECOND, 0);
        Calendar cutoff = (Calendar) morning.clone();
        cutoff.set(Calendar.HOUR_OF_DAY, 23);
        cutoff.set(Calendar.MINUTE, 58);
        cutoff.set(Calendar.SECOND, 0);
        // A morning time maps to 23:58:00 of that same day. Both the argument and the result are
        // millisecond counts written as strings.
        assertEquals("" + cutoff.getTimeInMillis(), activity.getTimeCotMotCuoiNgay("" + morning.getTimeInMillis()));
    }

    private static SharedPreferences prefs(AppActivity activity) {
        // The same preferences file AppActivity reads, so edits here change its counters directly.
        return activity.getSharedPreferences(AppActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }
}
