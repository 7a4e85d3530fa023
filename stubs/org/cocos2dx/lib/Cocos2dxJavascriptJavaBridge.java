// Stand-in for the Cocos2d-x script bridge (org.cocos2dx.lib): there is no script engine here, so each
// script the game is asked to evaluate is written to the Android log under the tag "Cocos2dxJS".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
