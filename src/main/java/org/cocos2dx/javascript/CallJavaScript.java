/*
 * Lets native code call back into the game's script layer: each method queues a Runnable with
 * runOnGLThread, and on the GL thread it evaluates a short script through
 * Cocos2dxJavascriptJavaBridge that loads the ManagerAll module and calls a handler only if the
 * matching member is set.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CallJavaScript {
	public static void rewardForUser(AppActivity activity){
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String code = "var ManagerAll = require('ManagerAll'); if (ManagerAll.lContinue)" +
						" ManagerAll.lContinue.continueGame();";
				Cocos2dxJavascriptJavaBridge.evalString(code);
			}
		});
	}
	public static void nothanks(AppActivity activity){
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String code = "var ManagerAll = require('ManagerAll'); if (ManagerAll.lContinue)" +
						" ManagerAll.lContinue.nothanksFromCloseVideo();";
				Cocos2dxJavascriptJavaBridge.evalString(code);
			}
		});
	}
	public static void removeGameOverOrPause(AppActivity activity){
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// gameOver is tried first, and the pauseGame callback runs only when gameOver is
				// unset, so at most one handler fires.
				String code = "var ManagerAll = require('ManagerAll'); if (ManagerAll.gameOver)" +
						" ManagerAll.gameOver.removeToUpdateGamePlay(); else" +
						" if (ManagerAll.pauseGame) ManagerAll.pauseGame.removeUseCallBack(); ";
				Cocos2dxJavascriptJavaBridge.evalString(code);
			}
		});
	}
}
