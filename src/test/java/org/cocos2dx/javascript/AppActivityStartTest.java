package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J1: Android launches the manifest's launcher activity, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {
    @Test
    public void startShowsTheGameViewAndLoadsTheInterstitial() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.t.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout frame = (FrameLayout) content.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(activity.getSharedPreferences(AppActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .contains("Key_TimeInMiliseconds"));
        assertTrue(AppActivity.checkInterstitialLoaded());
    }
}
