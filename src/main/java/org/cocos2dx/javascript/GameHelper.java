/*
 * Wraps one GoogleApiClient that setup builds with this object as both its connection and its
 * failure listener; onStart, onStop, beginUserInitiatedSignIn and signOut only connect or
 * disconnect that client. When a failed connection has a resolution, the resolution is started for
 * a result under RC_RESOLVE, and the caller must pass that result to onActivityResult, which
 * connects again on RESULT_OK and records a failure otherwise. Every outcome ends in
 * onSignInSucceeded or onSignInFailed on the listener. The last failure stays in signInError until
 * the next user sign-in or a successful connection. setup must run before any method that uses
 * client.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to the games service over GoogleApiClient for GameServices.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    // Request code of a sign-in resolution; GameServices.RC_RESOLVE.
    static final int RC_RESOLVE = 5000;

    /**
     * Replaced by onStart, so resolutions and dialogs use the activity that started most recently.
     */
    private Activity activity;
    private GoogleApiClient client;
    private GameHelperListener listener;
    /**
     * Null means no failure is recorded; beginUserInitiatedSignIn and onConnected both clear it.
     */
    private SignInFailureReason signInError;
    private boolean debugLog;

    public GameHelper(Activity activity, int clients) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        // client stays null until this line, so isSignedIn is the only member that tolerates a
        // call before setup.
        client = new GoogleApiClient.Builder(activity, this, this).build();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        // The null check makes this false, rather than throwing, before setup.
        return client != null && client.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        signInError = null;
        client.connect();
    }

    public void signOut() {
        client.disconnect();
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        client.connect();
    }

    public void onStop() {
        client.disconnect();
    }

    public void reconnectClient() {
        client.reconnect();
    }

    public boolean hasSignInError() {
        return signInError != null;
    }

    public SignInFailureReason getSignInError() {
        return signInError;
    }

    /**
     * This helper keeps no invitations.
     */
    public String getInvitationId() {
        return null;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Results for other request codes belong to other callers, so they are left untouched.
        if (requestCode != RC_RESOLVE) {
            return;
        }
        if (responseCode == Activity.RESULT_OK) {
            client.connect();
        } else {
            // The activity result goes in activityResultCode and NO_CODE in the service slot, so a
            // cancelled resolution records (NO_CODE, RESULT_CANCELED, which is 0).
            signInFailed(new SignInFailureReason(SignInFailureReason.NO_CODE, responseCode));
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        signInError = null;
        listener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Once the resolution screen starts, the method returns, and the outcome arrives later
        // through onActivityResult. If starting it throws, execution falls through and the error
        // code is reported as a failure.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, RC_RESOLVE);
                return;
            } catch (IntentSender.SendIntentException e) {
                debugLog("Resolution failed: " + e);
            }
        }
        // Here the service error code is known, and the activity result is NO_CODE.
        signInFailed(new SignInFailureReason(result.getErrorCode(), SignInFailureReason.NO_CODE));
    }

    /**
     * The reason is stored before the listener is told, so onSignInFailed can already read
     * getSignInError.
     */
    private void signInFailed(SignInFailureReason reason) {
        debugLog("Sign-in failed: service error " + reason.serviceErrorCode + ", activity result " + reason.activityResultCode);
        signInError = reason;
        listener.onSignInFailed();
    }

    private void debugLog(String message) {
        if (debugLog) {
            Log.d("GameHelper", message);
        }
    }

    public Dialog makeSimpleDialog(String text) {
        // A neutral button with a null listener only dismisses the dialog.
        return new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }

    public Dialog makeSimpleDialog(String title, String text) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static class SignInFailureReason {
        /**
         * Marks whichever of the two codes does not apply to a given failure.
         */
        static final int NO_CODE = -100;
        final int serviceErrorCode;
        final int activityResultCode;

        SignInFailureReason(int serviceErrorCode, int activityResultCode) {
            this.serviceErrorCode = serviceErrorCode;
            this.activityResultCode = activityResultCode;
        }
    }
}
