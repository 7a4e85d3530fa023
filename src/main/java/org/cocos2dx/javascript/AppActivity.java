/*
 * Hosts the cocos2d-x game view and links the JavaScript game to Google Mobile Ads (banner,
 * interstitial, rewarded video), Firebase Remote Config, Facebook photo sharing, Play Store links
 * and a GameServices object. The static methods are entry points that reach the live instance
 * through the static field me, which onCreate assigns, so they need onCreate to have run first;
 * most of them post their work to the UI thread. Results go back to the game through
 * CallJavaScript or through evalString on the GL thread. The flag bbeAdmob suppresses ads once
 * clicks that leave the app pass the limits, and the click counts and a timestamp are kept in
 * SharedPreferences. A Timer started in onCreate calls reloadAds every five seconds while the
 * activity is not paused; reloadAds re-evaluates the flag, shows or hides the banner and keeps an
 * interstitial loading.
 */
package org.cocos2dx.javascript;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.oblaren.game.wood.block.puzzle.king.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener {
    /**
     * Ad identifiers: APP_ID goes to MobileAds.initialize, and each of the others is the unit id
     * for one ad format's requests.
     */
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String ADMOB_VIDEO_REWARD = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    private static final String ADMOB_FULL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Name of the private preferences file opened in onCreate; it holds Key_TimeTempbeAdmob,
     * Key_NumOfClicksToDay and Key_TimeInMiliseconds.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    SharedPreferences sharedpreferences;
    /**
     * Remote Config keys that fireBaseFetched reads and forwards to the JavaScript SettingGame
     * module.
     */
    private static final String CONFIG_KEY_ScaleAfterJump = "ScaleAfterJump";
    private static final String CONFIG_KEY_PlaceWoodSound = "PlaceWoodSound";

    public String PACKAGE_NAME;

    /**
     * Number of consecutive leave-app ad clicks in one process that stamps the suppression time
     * and suppresses ads.
     */
    private static final long NUM_OF_LIMIT_CLICK_LIEN_TUC = 10;
    /**
     * Daily click count at which ads are suppressed; checkToUnbeAdmob allows ads only while
     * today's count is below this.
     */
    private static final long NUM_OF_LIMIT_CLICK_TODAY = 25;

    /**
     * Seconds that must pass after the stored timestamp before ads may return; 3600 s is one hour.
     */
    private static final long TIME_TO_UNBE_ADMOB = 3600;


    /**
     * Created in onCreate and cancelled in onDestroy; it stays null when onCreate returns early.
     */
    Timer t;

    /**
     * Instance used by every static method; onCreate assigns it only when the activity is the task
     * root.
     */
    static AppActivity me ;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    boolean isLoadedBanner;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private InterstitialAd interstitial;
    /**
     * The loaded and loading pairs keep at most one interstitial or rewarded request in flight;
     * each listener callback below sets or clears them.
     */
    boolean isLoadedFullAdmob;
    boolean isFirstTimeLoadAds;
    AdView adView;

    boolean isLoadingFullAdmob;
    boolean isLoadedVideolAdmob;
    boolean isLoadingVideolAdmob;
    boolean isUserCompletedVideo;

    /**
     * Ratio computed in the banner's onAdLoaded; it stays 1.0 until a banner loads.
     */
    private static float screenRateGame = 1.0f;

    /**
     * Set by onPause and cleared by onResume; the timer skips reloadAds while it is true.
     */
    private boolean isGamePausedJava = false; //for reload ads

    RewardedVideoAd rewardedVideoAd;

    /**
     * Seconds timestamp taken in showRewardedVideo and compared against the close time for the
     * six-second rule.
     */
    long timeStartViewVideo;

    GameServices mGameServices;

    /**
     * True while ads are suppressed; onCreate replaces this initial value from the persisted
     * state.
     */
    private boolean bbeAdmob = false;

    /**
     * Held only in memory, so the streak starts again at zero in each process.
     */
    int numOfClickOnAdsLienTuc;


    /**
     * Seconds since the epoch; integer division drops the milliseconds, so 1,700,000,123,456 ms
     * gives 1,700,000,123.
     */
    public long getTimeTick(){
        return System.currentTimeMillis() / 1000l;
    }

    public void setTimeForBeAds(){
        // Stored as a string because checkToUnbeAdmob reads it back with getString and parses it;
        // commit writes synchronously.
        String timeStr = "" + getTimeTick();


        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Key_TimeTempbeAdmob", timeStr);
        editor.commit();
    }


    /**
     * Ads are allowed only when at least TIME_TO_UNBE_ADMOB seconds have passed since the stored
     * timestamp and today's click count is below the daily limit. With no stored time, the default
     * "0" makes the difference equal to the current epoch seconds, so the time condition holds.
     * For example, stored 1000 and now 4600 give a difference of 3600, so b1 is true, and 24
     * clicks today make b2 true. Reading the count can also roll the daily counter over.
     */
    public boolean checkToUnbeAdmob(){
        String timeNowStr = "" + getTimeTick();
        String oldTimeStr = sharedpreferences.getString("Key_TimeTempbeAdmob", "0");

        long diffTime  = Long.parseLong(timeNowStr) - Long.parseLong(oldTimeStr);

        boolean b1 = diffTime >= TIME_TO_UNBE_ADMOB ;
        int numOfClicksToday = getNumofClickOnAdsToDay();
        boolean b2 = numOfClicksToday < NUM_OF_LIMIT_CLICK_TODAY;

        System.out.println("hhh diff "+diffTime + " and TIME_TO_UNBE_ADMOB " + TIME_TO_UNBE_ADMOB +" this.getNumofClickOnAdsToDay() " + numOfClicksToday);

        return b1 && b2  ;
    }


    /**
     * Called from onAdLeftApplication of both the banner and the interstitial. On the tenth click
     * in a row it stamps the time, suppresses ads and resets the streak. Each call also adds one
     * to the persisted daily count, and from 25 onward every further click suppresses again
     * without stamping a new time. Because checkToUnbeAdmob also checks the daily count, reloadAds
     * keeps ads off until the day rolls over.
     */
    public void increaseAndDetechBeAds(){
        numOfClickOnAdsLienTuc++;
        if(numOfClickOnAdsLienTuc >= NUM_OF_LIMIT_CLICK_LIEN_TUC){
            setTimeForBeAds();
            beAdmobFunc();
            numOfClickOnAdsLienTuc = 0;
        }

        // Reading the count first rolls the day over when the cutoff has passed, so the increment
        // lands on the current day's count.
        int numOfClickToDay = getNumofClickOnAdsToDay();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        numOfClickToDay++;
        editor.putInt("Key_NumOfClicksToDay", numOfClickToDay );
        editor.commit();

        if(numOfClickToDay >= NUM_OF_LIMIT_CLICK_TODAY ){
            beAdmobFunc();
        }
    }

    /**
     * The flag blocks initIntertital, loadInterstitial, ShowInterstitialAdmob, showBannerAdmob and
     * loadBannerInMainThread; hideBannerAdmob posts the hide to the UI thread.
     */
    public void beAdmobFunc(){
        bbeAdmob = true;
        hideBannerAdmob();
    }


    /**
     * Returns 23:58:00 of the same local calendar day as the given epoch milliseconds, as a
     * decimal string of milliseconds. MILLISECOND is not set, so 10:15:30.250 becomes 23:58:00.250
     * on that day.
     */
    public String getTimeCotMotCuoiNgay(String currentTimeInMiliseconds) {
        long timeChinh = Long.parseLong(currentTimeInMiliseconds);


        Date cotMot = new Date(timeChinh);
        Calendar calendarAlarm = Calendar.getInstance();
        calendarAlarm.setTime(cotMot);
        calendarAlarm.set(Calendar.HOUR_OF_DAY, 23);
        calendarAlarm.set(Calendar.MINUTE, 58);
        calendarAlarm.set(Calendar.SECOND, 0);


        long timeReturn = calendarAlarm.getTimeInMillis();

        String timeKeysInt = ""+ timeReturn ;
        return timeKeysInt;
    }

    /**
     * Keeps a per-day click counter whose day ends at a stored cutoff instant. On the first call
     * it stores today's cutoff. Whenever the current time is past the stored cutoff, it stores a
     * new cutoff and resets the count to 0, and then it returns the count.
     */
    public int getNumofClickOnAdsToDay(){
        long milliseconds = System.currentTimeMillis();
        String currentTimeInMiliseconds = "" + milliseconds;



        SharedPreferences.Editor editor = sharedpreferences.edit();
        String timeKeysInt = sharedpreferences.getString("Key_TimeInMiliseconds", "");
        // An empty value means no cutoff has been stored yet; writing one here keeps
        // checkKeyTimeIsYesterday from parsing an empty string.
        if(timeKeysInt.compareTo("") == 0) {

            String timeCuoiNgay = getTimeCotMotCuoiNgay(currentTimeInMiliseconds);
            editor.putString("Key_TimeInMiliseconds", timeCuoiNgay); // Storing string
            editor.commit();

            timeKeysInt = sharedpreferences.getString("Key_TimeInMiliseconds", "");
            System.out.println("hhh ttt " + timeKeysInt);
        }

        String timeKeysInt2 = sharedpreferences.getString("Key_TimeInMiliseconds", "");

        if(checkKeyTimeIsYesterday(timeKeysInt2, milliseconds)){

            // One hour is added before the cutoff is computed, so that between 23:58 and midnight
            // the new cutoff falls on the next day. For example, 23:59 on day D becomes 00:59 on
            // D+1, giving 23:58 on D+1; at 10:00 on D+1 it becomes 11:00, which gives 23:58 on
            // D+1.
            String timeTomorrow = "" + (milliseconds + 3600000);
            String timeCuoiNgay = getTimeCotMotCuoiNgay(timeTomorrow);
            editor.putString("Key_TimeInMiliseconds", timeCuoiNgay); // Storing string
            editor.commit();

            // The count is reset only after the new cutoff is committed.
            editor.putInt("Key_NumOfClicksToDay", 0); // Storing integer
            editor.commit();

        }


        return sharedpreferences.getInt("Key_NumOfClicksToDay", 0);
    }

    /**
     * Returns true only when the current time is strictly after the stored cutoff; an equal
     * instant returns false. The string must hold digits, because Long.parseLong throws on
     * anything else.
     */
    public boolean checkKeyTimeIsYesterday(String timeCuoiCungTrongSharePref, long currnetTime2) {

        long timeChinh = Long.parseLong(timeCuoiCungTrongSharePref);
        Date cotMot2 = new Date(timeChinh);
        Date todayDate = new Date(currnetTime2);
        System.out.println("hhh    cotMot "+cotMot2);
        System.out.println("hhh todayDate "+todayDate);
        System.out.println("hhh todayDate.after(cotMot2) "+todayDate.after(cotMot2));
        return  todayDate.after(cotMot2);
    }



    /**
     * Uses Display.getSize from API 13 onward and reflection on older releases.
     */
    private Point getDisplaySize(final Display display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return getDisplaySizeGE11(display);
        }
        return getDisplaySizeLT11(display);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySizeGE11(final Display display) {
        Point size = new Point(0, 0);
        display.getSize(size);
        return size;
    }

    /**
     * Calls getWidth and getHeight through reflection. Each exception returns a different negative
     * point, from (-1,-1) to (-4,-4), and loadBannerInMainThread uses x directly as the layout
     * width.
     */
    private Point getDisplaySizeLT11(final Display display) {
        try {
            Method mGetWidth = Display.class.getMethod("getWidth");
            Method mGetHeight = Display.class.getMethod("getHeight");
            return new Point(
                    ((Integer) mGetWidth.invoke(display)).intValue(),
                    ((Integer) mGetHeight.invoke(display)).intValue());
        } catch (NoSuchMethodException e2) // None of these exceptions should ever occur.
        {
            return new Point(-1, -1);
        } catch (IllegalArgumentException e2) {
            return new Point(-2, -2);
        } catch (IllegalAccessException e2) {
            return new Point(-3, -3);
        } catch (InvocationTargetException e) {
            return new Point(-4, -4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the early return, so the base activity is always set up.
        super.onCreate(savedInstanceState);

        // When this is not the task root, the method returns before me, the preferences and the
        // timer are set, and me keeps whatever value it held before.
        if (!isTaskRoot()) {
            return;
        }

        me = this;

        MobileAds.initialize(this, APP_ID);



        PACKAGE_NAME = me.getApplicationContext().getPackageName();

        // The preferences must be open before checkToUnbeAdmob reads them on the next step.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Restores suppression across restarts from the persisted timestamp and daily count.
        bbeAdmob = !this.checkToUnbeAdmob();

        // loadInterstitial does nothing while ads are suppressed; reloadAds calls it again once
        // ads are allowed.
        me.loadInterstitial();


        t = new Timer();
        // First runs after 5 s and then every 5 s on the Timer's background thread. reloadAds
        // reads the preferences on that thread and posts its UI work.
        t.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        if (!me.isGamePausedJava) {
                            me.reloadAds();
                        }
                    }
                },
                5000,
                5000);



        // The metrics are only logged.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        java.lang.System.out.println("hhh hhh protected void onCreate width = "+width + "height = " + height);
    }

    /**
     * Creates the rewarded video instance and its listener on the UI thread. The listener keeps
     * the loading flags current and reports each outcome to the game through CallJavaScript.
     */
    public void initVideoRewarded(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                me.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(me);

                me.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewarded(RewardItem reward) {
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {}

                    @Override
                    public void onRewardedVideoAdClosed() {
                        //get current time
                        long currentTickTime = me.getTimeTick();

                        // The ad counts as watched when it closes at least 6 s after
                        // showRewardedVideo stamped the start. A start at 100 and a close at 105
                        // give 5, which is not watched unless the completion callback fired.
                        boolean currentUserWatchedAd = (currentTickTime - me.timeStartViewVideo) >= 6;

                        // nothanks is sent only when neither completion nor six seconds happened;
                        // otherwise the user gets the reward.
                        if((!me.isUserCompletedVideo) && (!currentUserWatchedAd) ){
                            if (!me.isNetworkAvailable()) {
                                Toast.makeText(me, "Internet not found", Toast.LENGTH_SHORT).show();
                            }

                            CallJavaScript.nothanks(me);
                        }else {
                            CallJavaScript.rewardForUser(me);
                        }

                        // Clearing all three flags lets loadRewardedVideo request a fresh ad.
                        me.isLoadingVideolAdmob = false;
                        me.isLoadedVideolAdmob = false;
                        me.isUserCompletedVideo = false;

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        java.lang.System.out.println("hhh public static void onRewardedVideoAdFailedToLoad() ");
                        me.isLoadedVideolAdmob = false;
                        me.isLoadingVideolAdmob = false;
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        java.lang.System.out.println("hhh public static void onRewardedVideoAdLoaded() ");
                        // isLoadingVideolAdmob stays true here; close and failure clear both flags
                        // together.
                        me.isLoadedVideolAdmob = true;
                        me.isUserCompletedVideo = false;
                    }

                    @Override
                    public void onRewardedVideoAdOpened() { }

                    @Override
                    public void onRewardedVideoStarted() { }

                    @Override
                    public void onRewardedVideoCompleted() {
                        me.isUserCompletedVideo = true;
                    }
                });

            }
        });
    }


    /**
     * runOnUiThread runs a runnable at once when called on the UI thread, so initVideoRewarded has
     * set rewardedVideoAd before the checks below. Requests are skipped without a network, while
     * one is in flight or when an ad is already loaded.
     */
    public static void loadRewardedVideo(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (me.rewardedVideoAd == null) {
                    me.initVideoRewarded();
                }

                if(!me.isNetworkAvailable()){
                    return;
                }

                if( me.isLoadingVideolAdmob ){
                    return;
                }

                if( me.isLoadedVideolAdmob ){
                    return;
                }



                java.lang.System.out.println("hhh public static void loadRewardedVideo() ");
                AdRequest adRequest = new AdRequest.Builder().build();
                me.rewardedVideoAd.loadAd(ADMOB_VIDEO_REWARD, adRequest);
                me.isLoadingVideolAdmob = true;
            }
        });
    }

    /**
     * Stamps the start time for the six-second rule; rewardedVideoAd must already exist, which
     * loadRewardedVideo ensures.
     */
    public static void showRewardedVideo(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                java.lang.System.out.println("public static void showRewardedVideo() ");
                me.timeStartViewVideo = me.getTimeTick();
                me.rewardedVideoAd.show();
            }
        });
    }


    //=======================FB

    public void initDialogFB(){
        // Builds the dialog once; onActivityResult passes results to callbackManager, which
        // delivers them to this callback.
        if(shareDialog != null) return;

        shareDialog = new ShareDialog(this);

        me.callbackManager = CallbackManager.Factory.create();
        me.shareDialog.registerCallback(me.callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                java.lang.System.out.println("hhh public void onSuccess(Sharer.Result result)");
            }

            @Override
            public void onCancel() {
                java.lang.System.out.println("hhh public void onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                java.lang.System.out.println("hhh public void onError(FacebookException error)");
                // Every share error shows this toast, whatever its cause.
                Toast.makeText(me, "You need install Facebook to perform this feature", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built once; the lifecycle and sign-in forwarding below act only after it exists.
     */
    public void initGameService(){
        if(mGameServices != null) return;
        mGameServices = new GameServices(this, this);
    }


    /**
     * Creates the interstitial and starts its first load; loadInterstitial calls this when none
     * exists yet. isLoadingFullAdmob is set before the request so that loadInterstitial will not
     * request again.
     */
    public void initIntertital(){
        java.lang.System.out.println("hhh public void initIntertital()");

        if(bbeAdmob){
            //be admob
            System.out.println("hhh be Admob in initIntertital() ");
            return;
        }

        isLoadingFullAdmob = true;
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(ADMOB_FULL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        me.isFirstTimeLoadAds = true;
        me.isLoadedFullAdmob = false;
        me.isLoadedVideolAdmob = false;

        me.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                java.lang.System.out.println("hhh interstitial onAdLoaded()");
                me.isLoadedFullAdmob = true;
            }
            @Override
            public void onAdClosed() {
                java.lang.System.out.println("hhh interstitial onAdClosed()");
                // Clearing both flags after a close lets the next loadInterstitial request a new
                // ad; the game is told that the ad has closed.
                me.isLoadingFullAdmob = false;
                me.isLoadedFullAdmob = false;

                CallJavaScript.removeGameOverOrPause(me);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                java.lang.System.out.println("hhh interstitial onAdFailedToLoad()");
                me.isLoadingFullAdmob = false;
                me.isLoadedFullAdmob = false;
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app from an interstitial counts toward both click limits.
                me.increaseAndDetechBeAds();
            }
        });

    }

    /**
     * Runs on the timer thread. A rewarded video is requested only once an interstitial is loaded.
     * When ads are allowed, it re-requests the banner if ads had been suppressed, clears the flag,
     * shows the banner and loads an interstitial if none is loaded; otherwise it suppresses ads
     * and hides the banner.
     */
    public void reloadAds(){
        if(me.isLoadedFullAdmob){
            me.loadRewardedVideo();
        }

        java.lang.System.out.println("hhh public void reloadAds()");

        boolean canShowAdmob = this.checkToUnbeAdmob();
        if(canShowAdmob){


            // The flag is checked before it is cleared, so a new banner request is sent only when
            // ads go from suppressed to allowed.
            if(bbeAdmob){
                this.sendNewRequestBanner();
            }

            bbeAdmob = false;


            me.showBannerAdmob();
            // loadInterstitial also skips the request while one is already in flight.
            if(me.isNetworkAvailable() && ! me.isLoadedFullAdmob)
            me.loadInterstitial();
        }else{

            this.bbeAdmob = true;
            hideBannerAdmob();
        }

    }



    /**
     * Posts Firebase and GameServices setup to the UI thread.
     */
    public static void initFireBase(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                me.myInit();
            }
        });
    }

    /**
     * Creates GameServices, configures Remote Config with defaults from the XML resource, logs the
     * messaging token and starts a fetch. An exception is only logged, and the steps after it do
     * not run.
     */
    public void myInit(){
        try{
            me.initGameService();
            // Get Remote Config instance.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);

            // Set default Remote Config parameter values.
            mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);


            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            java.lang.System.out.println("hhh Token ID FCM " + refreshedToken);

            fetchFireBase();


        } catch (Exception ex) {
            Log.d("", "error: "+ex);
        }

    }


    /**
     * isLoadedBanner becomes true on the banner's first onAdLoaded; nothing in this class sets it
     * back to false.
     */
    public static boolean checkBannerLoaded(){
        java.lang.System.out.println("hhh public static boolean checkVideoLoaded() ");
        return me.isLoadedBanner;
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    public static boolean isBannerShow(){
        if(me.adView == null) return false;
        return me.adView.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when a banner has loaded and is visible; the view is read from the caller's
     * thread.
     */
    public static boolean checkBannerLoadedAndShow(){
        System.out.println("hhh public static boolean checkBannerLoadedAndShow() " + me.isLoadedBanner
        +  " me.isBannerShow() " + me.isBannerShow());
        return me.isLoadedBanner && me.adView != null && me.isBannerShow() ;
    }

    public static boolean checkVideoLoaded(){
        java.lang.System.out.println("hhh public static boolean checkVideoLoaded() ");
        return me.isLoadedVideolAdmob;
    }

    public static void showGLView(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mFrameLayout comes from Cocos2dxActivity.
                me.mFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * INVISIBLE hides the banner but keeps its layout space.
     */
    public static void hideBannerAdmob(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                java.lang.System.out.println("hhh public static hideBannerAdmob() ");
                if(me.adView != null) {
                    me.adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Reloads the banner and makes it visible; it does nothing until loadBannerInMainThread has
     * created the view.
     */
    public static void sendNewRequestBanner(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                java.lang.System.out.println("hhh public static sendNewRequestBanner() ");
                if(me.adView != null) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    me.adView.loadAd(builder.build());
                    me.adView.setVisibility(View.VISIBLE);
                    me.adView.resume();
                    me.adView.refreshDrawableState();
                }
            }
        });
    }

    public static void showBannerAdmob(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                java.lang.System.out.println("hhh public static showBannerAdmob() ");

                // The flag is read when the runnable runs, not when the call is made.
                if(me.bbeAdmob){
                    //be admob
                    System.out.println("hhh be Admob in showBannerAdmob");
                    return;
                }

                if(me.adView != null) {
                    me.adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void loadBannerAdmob(){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                me.loadBannerInMainThread();
            }
        });
    }

    /**
     * Creates the banner once, and it must run on the UI thread. The banner is full screen width
     * and wraps its content height at the bottom of the screen. It is not created while ads are
     * suppressed, and any exception is only logged.
     */
    public static void loadBannerInMainThread(){
        try {

            if(me.adView != null) return;

            if(me.bbeAdmob){
                //be admob
                System.out.println("hhh be Admob in loadBannerInMainThread ");
                return;
            }


            int screenWidth = me.getDisplaySize(me.getWindowManager().getDefaultDisplay()).x;
            int	screenHeight = me.getDisplaySize(me.getWindowManager().getDefaultDisplay()).y;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            me.adView = new AdView(me);

            me.adView.setAdSize(AdSize.SMART_BANNER);
            me.adView.setAdUnitId(AD_BANNER_ID);
            me.adView.setVisibility(View.VISIBLE);
            AdRequest.Builder builder = new AdRequest.Builder();
            me.adView.loadAd(builder.build());
            me.adView.setBackgroundColor(Color.BLACK);
            // The later call wins, so the background ends up transparent.
            me.adView.setBackgroundColor(Color.TRANSPARENT);


            me.adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    // Sets screenRateGame. A whole-number density gives 1.0; any other density
                    // gives heightPixels divided by 1090. For example, 1920 px at density 2.625
                    // gives about 1.761, while density 3.0 gives 1.0. heightAds and adHeight are
                    // only logged.
                    int heightAds = AdSize.SMART_BANNER.getHeightInPixels(me);
                    Display display = me.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float heightPixels = outMetrics.heightPixels;


                    float density = outMetrics.density;

                    // Screen height in dp, which is only logged.
                    int adHeight = (int) (heightPixels / density);

                    float tyleManHinh = 1.0f;
                    if((int)density == density){
                        tyleManHinh = 1.0f;
                    }else{
                        // scale relative to a reference screen height of 1090 px
                        float correctHeight = 1090;
                        tyleManHinh = heightPixels / correctHeight;
                    }

                    me.screenRateGame = tyleManHinh;

                    java.lang.System.out.println("hhhh loadedBanner heightPixels "+heightPixels + " heightAds "+ heightAds + " adHeight " + adHeight
                            + " density " + density + " tyleManHinh " + tyleManHinh);

                    me.isLoadedBanner = true;
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    me.increaseAndDetechBeAds();
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdClicked() {
                }
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdImpression() {
                }
            });




            params.setMargins(0, 0, 0, 0);
            // addContentView lays the banner over the existing game content.
            me.addContentView(me.adView, params);

        } catch (Exception ex) {
            Log.d("", "error: "+ex);
        }
    }

    /**
     * Returns the static ratio, which is 1.0 until a banner loads.
     */
    public static float screenRate(){
        System.out.println("hhh public static boolean screenRate() " + screenRateGame);

        return me.screenRateGame ;
    }

    /**
     * Cached values are used for up to 3600 s, or for none in developer mode. activateFetched
     * makes fetched values visible to getDouble and getLong. fireBaseFetched runs after both
     * success and failure, so the game receives defaults or the last active values when a fetch
     * fails.
     */
    private void fetchFireBase(){
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // cacheExpiration is the amount of time measured in seconds for which a fetch will be
        // retrieved from the Remote Config server.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
        .addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    java.lang.System.out.println("hhh Fetch Firebase Failed ");
                }
                fireBaseFetched();
            }
        });
    }


    /**
     * Runs on the GL thread, like every other evalString call in this class. Each value is joined
     * into the JavaScript source as text, so a double prints like 1.2 and a long as a whole
     * number.
     */
    private void fireBaseFetched(){
        me.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                double scaleAfterJump = me.mFirebaseRemoteConfig.getDouble(CONFIG_KEY_ScaleAfterJump);
                Cocos2dxJavascriptJavaBridge.evalString("var settingGame = require('SettingGame'); settingGame.setScaleAfterJump("+scaleAfterJump+")");

                long placeWoodSound = me.mFirebaseRemoteConfig.getLong(CONFIG_KEY_PlaceWoodSound);

                Cocos2dxJavascriptJavaBridge.evalString("var settingGame = require('SettingGame'); settingGame.setPlaceWoodSound("+placeWoodSound+")");
                System.out.println("hhh PlaceWoodSound "+placeWoodSound );
            }
        });
    }

    /**
     * Only logs a message on the JavaScript side.
     */
    public static void removeGameOverOrPause(){
        me.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                java.lang.System.out.println("hhh public static void removeGameOverOrPause() ");
                Cocos2dxJavascriptJavaBridge.evalString("console.log('hhh closeLoadingAds() '); ");
            }
        });
    }

    /**
     * True whenever an active network exists; its connection state is not checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

	/**
	 * Runs on the UI thread and does nothing while ads are suppressed. With no interstitial it
	 * calls initIntertital to create and load one; otherwise it requests again only when no
	 * request is in flight. isLoadingFullAdmob stays true after a load until the ad closes or
	 * fails, so a loaded ad is not requested again.
	 */
	public void loadInterstitial(){
        runOnUiThread(new Runnable() {
            public void run() {

                if(bbeAdmob){
                    //be admob
                    System.out.println("hhh be Admob in loadInterstitialAdmob ");
                    return;
                }


                if(interstitial != null){
                    if(! me.isLoadingFullAdmob){
                        System.out.println("hhhh loadFullAds YOUR_INTERSTITIAL_AD_UNIT_ID");
                        interstitial.loadAd(new AdRequest.Builder().build());
                        me.isLoadingFullAdmob = true;
                    }
                }else{
                    System.out.println("hhh 222 public void loadInterstitial()");
                    me.initIntertital();
                }



            }
        });
	}
	
	/**
	 * Shows the ad only when ads are not suppressed and an ad is loaded; otherwise nothing happens
	 * and the game gets no callback, because removeGameOverOrPause is sent only from onAdClosed.
	 */
	public static void ShowInterstitialAdmob(){
        java.lang.System.out.println("hhh public static void displayInterstitial() ");
        me.runOnUiThread(new Runnable() {
        public void run() {

            if(me.bbeAdmob){
                //be admob
                System.out.println("hhh be Admob in showInterstitialAdmob");
                return;
            }

            java.lang.System.out.println("hhh 222 public static void displayInterstitial() me.interstitial "+me.interstitial + " me.isLoadedFullAdmob "+ me.isLoadedFullAdmob);
            if (me.interstitial != null && me.isLoadedFullAdmob  ) {
                java.lang.System.out.println("hhh 333 public static void displayInterstitial() ");
                me.interstitial.show();
            }
        }
        });
	}
	
	/**
	 * The load request is posted, but the result is computed at once from the current flags, so it
	 * reflects earlier loads only. checkToUnbeAdmob reads the preferences and can roll the daily
	 * counter over.
	 */
	public static boolean checkInterstitialLoaded(){
        java.lang.System.out.println("hhh public static boolean checkInterstitialLoaded()");
        me.runOnUiThread(new Runnable() {
           
            public void run() {
                if(!me.isLoadedFullAdmob){
                    me.loadInterstitial();
                }
            }
        });

        if(me.isLoadedFullAdmob && me.checkToUnbeAdmob()){
            return true;
        }
        return false;
    }

    /**
     * The finally block closes both streams, and it closes the input stream even when opening the
     * output fails.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Opens the developer's store page through ACTION_VIEW.
     */
    public static void moreGame(){
        me.runOnUiThread(new Runnable() {
            public void run() {
                java.lang.System.out.println("hhh public static void moreGame() ");
                java.lang.System.out.println("hhh url2 "+"https://play.google.com/store/apps/developer?id=Example+Studio");

                Intent startBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                me.startActivity(startBrowser);
            }
        });

    }

    /**
     * Tries the market: scheme first; when no app handles it, falls back to the web address of the
     * same listing.
     */
    public static void rateGame(){
        me.runOnUiThread(new Runnable() {
            public void run() {
                java.lang.System.out.println("hhh public static void rateGame() ");

                String url1 = "market://details?id="+me.PACKAGE_NAME;
                String url2 = "http://play.google.com/store/apps/details?id="+me.PACKAGE_NAME;
                try {
                    java.lang.System.out.println("hhh url1 "+url1);
                    Uri uriUrl = Uri.parse(url1);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uriUrl);
                    me.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    java.lang.System.out.println("hhh url2 "+url2);

                    Intent startBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                    me.startActivity(startBrowser);
                }
            }
        });

    }

    /**
     * Takes a path to an image file. The share dialog is created lazily, and any exception while
     * building or showing the share is only printed.
     */
    public static void shareFB(final String urlImageConst){
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                java.lang.System.out.println("hhh public static void shareFB() urlImageConst "+urlImageConst);

                try{
                    Bitmap bmp1;
                    bmp1 = BitmapFactory.decodeFile(urlImageConst);

                    SharePhoto photo1 = new SharePhoto.Builder().setBitmap(bmp1).build();
                    SharePhotoContent content1 = new SharePhotoContent.Builder()
                            .addPhoto(photo1)
                            .build();
                    if(me.shareDialog == null){
                        me.initDialogFB();
                    }

                    me.shareDialog.show(content1);

                }catch (Exception ex){
                    System.out.println(ex.getMessage());
                }
            }
        });


    }

	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// t is null when onCreate returned early.
		if (t != null) {
			// Stops the timer, so reloadAds no longer runs.
			t.cancel();
		}
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Asks for 5, 6 and 5 bits of red, green and blue with no alpha.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the timer call reloadAds again.
        me.isGamePausedJava = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        me.isGamePausedJava = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook and GameServices results are forwarded only when each one has been created.
        if(me.callbackManager != null)
        me.callbackManager.onActivityResult(requestCode, resultCode, data);

        if(me.mGameServices != null)
            me.mGameServices.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mGameServices != null)
            mGameServices.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mGameServices != null)
            mGameServices.onStart();
    }

    /**
     * GameHelperListener callbacks are passed on to GameServices once it exists.
     */
    @Override
    public void onSignInFailed() {
        if(mGameServices != null){
            mGameServices.onSignInFailed();
        }
    }

    @Override
    public void onSignInSucceeded() {
        if(mGameServices != null){
            mGameServices.onSignInSucceeded();
        }
    }

    /**
     * Ignored when GameServices is missing or not signed in.
     */
    public static void submitScore(int score){
        System.out.println("hhh public static void submitScore "+score);
        if(me.mGameServices != null && me.mGameServices.isSignedIn()){
            me.mGameServices.submitScore(score);
        }
    }



    /**
     * currentPercent is a fraction scaled by 100, so 0.5 is reported as 50.0; nothing happens
     * unless the user is signed in.
     */
    public static void reportAchievement(String achievementId, float currentPercent){

        if(me.mGameServices != null && me.mGameServices.isSignedIn()){
            me.mGameServices.reportAchievement( achievementId,  100.0f * currentPercent);
        }
    }

    /**
     * Shows achievements when signed in and starts sign-in otherwise; nothing happens before
     * initFireBase has created GameServices.
     */
    public static void showAchievement(){
        if(me.mGameServices != null && me.mGameServices.isSignedIn()){
            me.mGameServices.onShowAchievementsRequested();
        }else if(me.mGameServices != null && !me.mGameServices.isSignedIn() ){
            me.mGameServices.beginUserInitiatedSignIn();
        }

    }

    /**
     * The score is only logged; the leaderboards open when the user is signed in, and sign-in
     * starts otherwise.
     */
    public static void showLeaderBoard(int score){
        System.out.println("hhh public static void showLeaderBoard "+score);

        if(me.mGameServices != null && me.mGameServices.isSignedIn()){
            me.mGameServices.onShowLeaderboardsRequested();
        }else if(me.mGameServices != null && !me.mGameServices.isSignedIn() ){
            me.mGameServices.beginUserInitiatedSignIn();
        }

    }

    /**
     * Same as showLeaderBoard, with no score.
     */
    public static void showLeaderboards(){
        if(me.mGameServices != null && me.mGameServices.isSignedIn()){
            me.mGameServices.onShowLeaderboardsRequested();
        }else if(me.mGameServices != null && !me.mGameServices.isSignedIn() ){
            me.mGameServices.beginUserInitiatedSignIn();
        }

    }

}
