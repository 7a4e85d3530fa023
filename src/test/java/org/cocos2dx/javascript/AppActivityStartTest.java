/*
 * Launches AppActivity through Robolectric and checks its start-up state. The static helpers
 * launch, idle and scriptLog are shared by the other tests in this package.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Android launches the manifest's launcher activity, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {
    /**
     * Launches AppActivity, stops its 5-second reload timer so that no tick races the test, and runs
     * what onCreate posted.
     */
    static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.t.cancel();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper, which is where the activity posts its work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scripts the game was asked to evaluate, as the engine stand-in logs them.
     */
    static String scriptLog() {
        StringBuilder log = new StringBuilder();
        // Joins, in order, every message logged under the bridge's tag, one per line, so
        // assertions can search the result with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void startShowsTheGameViewAndLoadsTheInterstitial() {
        AppActivity activity = launch();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of content is the frame that holds the GL view. Start-up must also store the day
        // cutoff key and leave the interstitial loaded.
        FrameLayout frame = (FrameLayout) content.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(activity.getSharedPreferences(AppActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .contains("Key_TimeInMiliseconds"));
        assertTrue(AppActivity.checkInterstitialLoaded());
    }
}
