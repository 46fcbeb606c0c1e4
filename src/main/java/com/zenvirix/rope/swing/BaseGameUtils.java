package com.zenvirix.rope.swing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers for Play Games: start a failed connection's resolution, or tell the user why
 * signing in did not work.
 */
public class BaseGameUtils {

    /**
     * Starts the result's resolution for requestCode and returns true; without one, shows the
     * message and returns false. If the resolution cannot be sent, the client connects again.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, String message) {
        // Only a result that carries a resolution can start the Play Games sign-in screen; any
        // other failure goes straight to the alert.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution intent could not be sent, so the client tries to connect again.
                // Returning false tells the caller that no resolution result will come back.
                client.connect();
                return false;
            }
        }
        showAlert(activity, message);
        return false;
    }

    /**
     * Only errorDescription is used. It is a string resource id, and requestCode and resultCode
     * are not read.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    static void showAlert(Activity activity, String message) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
