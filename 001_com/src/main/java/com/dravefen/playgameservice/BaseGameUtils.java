/*
 * Helpers the sign-in activity uses after a failed Google API connection or a failed result. One
 * tries to launch the resolution the service offers and falls back to a toast. The other shows a
 * toast for a failed activity result.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers of ActivityPlayGameService. Messages go out as toasts, since the activity
 * finishes right after a failure.
 */
public class BaseGameUtils {
    private static final String TAG = "base_game_utils";

    /**
     * Starts the user's resolution of a failed connect; its result comes back to
     * in_activity.onActivityResult with in_request_code. Returns true when it started. Otherwise
     * (no resolution, or it could not start) shows in_fallback_message with the error code and
     * returns false.
     */
    public static boolean resolveConnectionFailure(Activity in_activity, GoogleApiClient in_client,
            ConnectionResult in_result, int in_request_code, String in_fallback_message) {
        if (in_result.hasResolution()) {
            try {
                // Returning true here means the caller must wait for its onActivityResult before
                // acting. No toast is shown on this path.
                in_result.startResolutionForResult(in_activity, in_request_code);
                return true;
            }
            catch (IntentSender.SendIntentException e) {
                // A resolution that can no longer be sent falls through to the same toast as a
                // failure with no resolution.
                AneExtension.set_log (TAG, "resolution error:" + e.toString(), false);
            }
        }
        // For example, a fallback of "sign in failed" with error code 4 shows "sign in failed
        // (4)".
        Toast.makeText(in_activity, in_fallback_message + " (" + in_result.getErrorCode() + ")", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Shows that the activity of in_request_code gave in_result_code, as a plain text with both
     * codes (the only caller passes no description, 0).
     */
    public static void showActivityResultError(Activity in_activity, int in_request_code, int in_result_code,
            int in_error_description) {
        // The text is built from the two codes only. For example, request 9001 and result 0 give
        // "sign in failed (request 9001, result 0)".
        Toast.makeText(in_activity, "sign in failed (request " + in_request_code + ", result " + in_result_code + ")",
                Toast.LENGTH_LONG).show();
    }
}
