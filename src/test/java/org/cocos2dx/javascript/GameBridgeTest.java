/*
 * Tests AppActivity's bridge calls other than ads: remote config, Facebook sharing, the store and
 * developer pages, showing the GL view, file copy and posting a script. Several checks read what
 * the activity prints, so captureStdout swaps System.out for a buffer, and restoreStdout puts the
 * saved stream back after every test.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityStartTest.idle;
import static org.cocos2dx.javascript.AppActivityStartTest.launch;
import static org.cocos2dx.javascript.AppActivityStartTest.scriptLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Remote config, sharing, store pages, the game view, file copy and the script log line.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private static final String PACKAGE = "com.oblaren.game.wood.block.puzzle.king";
    /**
     * Taken at construction, before any test replaces System.out.
     */
    private final PrintStream stdout = System.out;

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    private ByteArrayOutputStream captureStdout() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends each println to the buffer at once, so it can be read straight after the
        // call.
        System.setOut(new PrintStream(out, true));
        return out;
    }

    @Test
    public void remoteConfigDefaultsReachTheGameThoughTheFetchFails() {
        launch();
        ByteArrayOutputStream out = captureStdout();
        AppActivity.initFireBase();
        idle();
        // The fetch fails in the test environment, yet the scripts must still receive the default
        // values 1.0 and 1.
        assertTrue(out.toString().contains("Fetch Firebase Failed"));
        assertTrue(scriptLog().contains("settingGame.setScaleAfterJump(1.0)"));
        assertTrue(scriptLog().contains("settingGame.setPlaceWoodSound(1)"));
    }

    @Test
    public void shareFBStartsTheShareScreenAndItsResultReachesTheCallback() throws Exception {
        AppActivity activity = launch();
        File image = new File(activity.getCacheDir(), "score.png");
        try (FileOutputStream png = new FileOutputStream(image)) {
            // Writes a real 4x4 PNG, so decoding the path yields a bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        ByteArrayOutputStream out = captureStdout();
        AppActivity.shareFB(image.getPath());
        // The share is started for a result, aimed at the Facebook app's package.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", share.intent.getPackage());

        // Returning RESULT_OK for that same intent must reach the share callback's onSuccess,
        // which prints the line checked.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(out.toString().contains("onSuccess(Sharer.Result result)"));
    }

    @Test
    public void shareFBOfAPathWithNoImageLogsTheError() throws Exception {
        AppActivity activity = launch();
        File text = new File(activity.getCacheDir(), "score.png");
        Files.write(text.toPath(), "no image".getBytes());
        // Decode as Android does: data that is no image gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ByteArrayOutputStream out = captureStdout();
        AppActivity.shareFB(text.getPath());
        assertTrue(out.toString().contains("no bitmap"));
        // With no bitmap, no share screen is started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateGameOpensTheStore() {
        AppActivity activity = launch();
        AppActivity.rateGame();
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateGameFallsBackToTheWebPageWithoutAStoreApp() {
        AppActivity activity = launch();
        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // A browser is registered only for the web page, and checkActivities makes starting an
        // intent with no matching activity throw. The market URI therefore fails, and rateGame
        // must fall back to the http page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        AppActivity.rateGame();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void moreGameOpensTheDeveloperPage() {
        AppActivity activity = launch();
        AppActivity.moreGame();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", page.getDataString());
    }

    @Test
    public void showGLViewMakesTheFrameVisible() {
        AppActivity activity = launch();
        View frame = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Hidden first, so the assertion shows that showGLView itself sets it visible.
        frame.setVisibility(View.GONE);
        AppActivity.showGLView();
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    @Test
    public void copyReplacesAnOlderLongerFile() throws Exception {
        AppActivity activity = launch();
        File src = new File(activity.getCacheDir(), "src");
        File dst = new File(activity.getCacheDir(), "dst");
        Files.write(src.toPath(), new byte[] {1, 2, 3});
        // dst starts out longer than src, and the copy must truncate it, so only the three new
        // bytes remain and none of the old tail.
        Files.write(dst.toPath(), new byte[] {9, 9, 9, 9, 9, 9});
        activity.copy(src, dst);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void removeGameOverOrPauseLogLineRunsOnTheGLThread() {
        launch();
        AppActivity.removeGameOverOrPause();
        // Nothing is logged before idle runs the queued task, which shows the script is posted
        // rather than run at once.
        assertFalse(scriptLog().contains("closeLoadingAds"));
        idle();
        assertTrue(scriptLog().contains("console.log('hhh closeLoadingAds() '); "));
    }
}
