/*
 * Runs each Play Games request as a short-lived activity that shares one GoogleApiClient kept in
 * AneExtension.google_api_client. A launch intent carries a show type plus optional leaderboard or
 * achievement data. onCreate reads that data and builds the client if none exists, then onStart
 * registers this instance for callbacks and connects. onConnected reports the player as a login
 * event, and process_after_connect runs the requested action and finishes; onConnectionFailed may
 * start a sign-in resolution whose result returns through onActivityResult and triggers another
 * connect. onStop reports a login failure if the client is not connected, detaches this instance's
 * callbacks and finishes.
 */
package com.dravefen.playgameservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;

public class ActivityPlayGameService extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private final String TAG = "play_game_service";
	/**
	 * One event name serves both login outcomes; the payload starts with "ok|" or "fail|" to tell
	 * them apart.
	 */
	private final String EVENT_LOGIN = "login_ans";
	/**
	 * Reasons appended after "fail|": stop when the activity stops without a connection,
	 * not_available for error code 6 with no resolution.
	 */
	private final String FAIL_REASON_STOP = "stop";
	private final String FAIL_NOT_AVAILABLE = "not_available";
	public final static String EVENT_ERROR = "error";
	// Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

	/**
	 * Set while a sign-in resolution is running and cleared in onActivityResult or when the
	 * resolution could not start, so a further failure meanwhile only finishes the activity.
	 */
	private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;

    // Automatically start the sign in flow when the Activity starts
    private boolean mAutoStartSignInFlow = true;

    // show type
    public final static String INTENT_TYPE_SHOW_TYPE = "show_type";
    /**
     * Actions chosen by the show_type extra: INIT only logs in, FINISH closes the activity at
     * once, LOGOUT disconnects, and the others run after a connection in process_after_connect.
     */
    public final static int SHOW_TYPE_INIT = 0;
    public final static int SHOW_TYPE_LEADERBOARD_SHOW = 1;
    public final static int SHOW_TYPE_LEADERBOARD_SUBMIT = 2;
    public final static int SHOW_TYPE_ACHIEVEMENT_SHOW = 3;
    public final static int SHOW_TYPE_ACHIEVEMENT_SUBMIT = 4;
    public final static int SHOW_TYPE_FINISH = 5;
    public final static int SHOW_TYPE_LOGOUT = 6;
    /**
     * Stays INIT when the intent has no show_type extra.
     */
    private int show_type_ = SHOW_TYPE_INIT;

    public final static String INTENT_TYPE_LEADERBOARD_ID = "lb_id";
    public final static String INTENT_TYPE_LEADERBOARD_VALUE = "lb_value";
    /**
     * Filled in onCreate; when the intent exists but lacks the extra, getStringExtra leaves this
     * null rather than empty.
     */
    private String leaderboard_id_ = "";
    private long leaderboard_submit_value_ = 0;

    public final static String INTENT_TYPE_ACHIEVEMENT_ID = "ach_id";
    private String achievement_id_ = "";
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get input parameter from intent
        Intent a_intent = getIntent();
        if (a_intent != null) {
            this.show_type_ = a_intent.getIntExtra(INTENT_TYPE_SHOW_TYPE, SHOW_TYPE_INIT);
            this.leaderboard_id_ = a_intent.getStringExtra(INTENT_TYPE_LEADERBOARD_ID);
            this.leaderboard_submit_value_ = a_intent.getLongExtra(INTENT_TYPE_LEADERBOARD_VALUE, 0);
            this.achievement_id_ = a_intent.getStringExtra(INTENT_TYPE_ACHIEVEMENT_ID);
        }

        // FINISH returns before the shared client is read, so no connect is started here.
        if (SHOW_TYPE_FINISH == show_type_) {
            finish();
            return;
        }

        // The state of the shared client picks the path: connected runs the action now, connecting
        // waits for the callbacks, and idle connects, or finishes for LOGOUT because there is
        // nothing to disconnect.
        GoogleApiClient api_client = AneExtension.google_api_client;
        if (api_client != null) {
            if (true == api_client.isConnected()) {
                AneExtension.set_log (TAG, "already connected", true);
                process_after_connect();
            }
            else if (true == api_client.isConnecting()) {
                // Nothing more happens here; onStart registers this launch for the pending
                // connect's outcome.
                AneExtension.set_log (TAG, "is connecting", true);
            }
            else {
                if (SHOW_TYPE_LOGOUT == show_type_) {
                    finish();
                }
                else {
                    api_client.connect();
                }
            }
        }
        else {
            // With no client yet, logout has nothing to act on; any other type builds the client
            // here and leaves the connect to onStart.
            if (SHOW_TYPE_LOGOUT == show_type_) {
                finish();
            }
            else {
                // Build the client for Plus, Games and Drive app folder access
                AneExtension.google_api_client = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)

                        .addApi (Plus.API)
                        .addScope(Plus.SCOPE_PLUS_LOGIN)

                        .addApi (Games.API)
                        .addScope(Games.SCOPE_GAMES)

                        .addApi (Drive.API)
                        .addScope (Drive.SCOPE_APPFOLDER)

                        .build();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AneExtension.set_log (TAG, "onStart(): connecting", false);
        // No client exists after an early logout or finish, so there is nothing to connect.
        if (AneExtension.google_api_client == null) {
             AneExtension.set_log (TAG, "onStart api is null", false);
            finish();
        }
        else {
            // Registers this launch (the shared client may have been built by an earlier one) and
            // connects on every start. The outcome arrives through onConnected or
            // onConnectionFailed.
            AneExtension.google_api_client.registerConnectionCallbacks(this);
            AneExtension.google_api_client.registerConnectionFailedListener(this);
            AneExtension.google_api_client.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AneExtension.set_log (TAG, "onStop", false);

        // A stop before any connection is reported as "fail|stop"; once connected, no failure is
        // sent.
        if (AneExtension.google_api_client == null || !AneExtension.google_api_client.isConnected()) {
            AneExtension.set_log (TAG, "onStop. dispatch fail", false);
            dispatch_login_fail(FAIL_REASON_STOP);
        }
        // The shared client outlives this activity, so it stops calling it back.
        if (AneExtension.google_api_client != null) {
            AneExtension.google_api_client.unregisterConnectionCallbacks(this);
            AneExtension.google_api_client.unregisterConnectionFailedListener(this);
        }
        // Finishing here means each launch handles one request; the next call from the extension
        // starts a new instance.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the sign-in resolution uses RC_SIGN_IN; the leaderboard and achievement screens use
        // random codes and reach the else branch.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // A successful resolution reconnects the shared client, which leads back to
            // onConnected or onConnectionFailed on this instance.
            if (resultCode == RESULT_OK) {
                AneExtension.set_log (TAG, "onActivityResult ok", false);
                if (AneExtension.google_api_client != null) {
                    AneExtension.set_log (TAG, "onActivityResult connect", false);
                    AneExtension.google_api_client.connect();
                }
            } else {
                // After the error is shown and the activity finishes, the onStop that follows
                // finds the client unconnected and sends "fail|stop".
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode,
                        0);
                AneExtension.set_log (TAG, "onActivityResult fail", false);
                finish();
            }
        }
        else {
            AneExtension.set_log (TAG, "onActivityResult sign in fail", false);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        AneExtension.set_log(TAG, "onConnected(): connected to Google APIs", true);
        // The login event is sent before the action, so for INIT, which matches no action, this
        // event is the whole result.
        dispatch_login_info();
        process_after_connect();
    }

    /**
     * Builds "ok|<playerId>|<displayName>", so id 42 and name Ann give "ok|42|Ann"; returns false
     * and sends nothing when there is no current player.
     */
    private boolean dispatch_login_info() {
        boolean return_value = false;

        Player a_player = Games.Players.getCurrentPlayer(AneExtension.google_api_client);
        if (null == a_player) {
            return_value = false;
        }
        else {
            String a_name = a_player.getDisplayName();
            String a_id = a_player.getPlayerId();
            String a_result = "ok|" + a_id + "|" + a_name;
            AneExtension.dispatch_event(EVENT_LOGIN, a_result);
            return_value = true;
        }
        return return_value;
    }

    /**
     * Sends "fail|<reason>", for example "fail|stop", and always returns true.
     */
    private boolean dispatch_login_fail(String in_reason) {
        boolean return_value = false;
        String a_result = "fail|" + in_reason;
        AneExtension.dispatch_event(EVENT_LOGIN, a_result);
        return_value = true;
        return return_value;
    }

    /**
     * Any exception from an action is reported as an error event with an empty payload and
     * disconnects the client; the activity finishes in every case.
     */
    protected void process_after_connect() {
        try {
            switch (show_type_) {
            case SHOW_TYPE_LEADERBOARD_SHOW:
                leaderboard_show();
                break;
            case SHOW_TYPE_LEADERBOARD_SUBMIT:
                leaderboard_submit();
                break;
            case SHOW_TYPE_ACHIEVEMENT_SHOW:
                achievement_show();
                break;
            case SHOW_TYPE_ACHIEVEMENT_SUBMIT:
                achievement_submit();
                break;
            case SHOW_TYPE_LOGOUT:
                logout();
                break;
            default:
                break;
            }
        }
        catch (Exception e) {
            AneExtension.set_log (TAG, "error:" + e.toString(), true);
            AneExtension.dispatch_event(EVENT_ERROR, "");
            logout();
        }
        AneExtension.set_log (TAG, "[process] finish", true);
        finish();  
    }

    /**
     * Disconnects but keeps the client object, so the next launch finds it idle and connects it
     * again.
     */
    private boolean logout() {
        boolean return_value = false;
        GoogleApiClient api_client = AneExtension.google_api_client;
        if (null == api_client) {
            return_value = false;
        }
        else {
            api_client.disconnect();
            return_value = true;
        }
        return return_value;
    }

    private boolean leaderboard_show() {
        boolean return_value = false;
        GoogleApiClient api_client = AneExtension.google_api_client;
        if (null == api_client) {
            return_value = false;
        }
        else {
            AneExtension.set_log (TAG, "leaderboard show", true);
            Intent a_intent = Games.Leaderboards.getAllLeaderboardsIntent(api_client);
            // Gives a request code from 0 to 9999: Math.random() is below 1, times 10000 and
            // truncated, so 0.42317 becomes 4231.
            Double rand_num = Math.random();
            rand_num = rand_num * 10000;

            int request_id = rand_num.intValue();
            startActivityForResult (a_intent, request_id);
            return_value = true;
        }
        return return_value;
    }

    private boolean leaderboard_submit() {
        boolean return_value = false;
        GoogleApiClient api_client = AneExtension.google_api_client;
        if (null != api_client) {
            AneExtension.set_log (TAG, "leaderboard submit " + leaderboard_id_ + " " + leaderboard_submit_value_, true);
            // The score is sent without waiting for a result, and the activity finishes right
            // after this returns.
            Games.Leaderboards.submitScore(api_client, leaderboard_id_, leaderboard_submit_value_);
            return_value = true;
        }
        return return_value;
    }

    private boolean achievement_submit() {
        boolean return_value = false;
        GoogleApiClient api_client = AneExtension.google_api_client;
        if (null != api_client) {
            AneExtension.set_log (TAG, "achievement submit " + achievement_id_, true);
            // As with scores, the unlock is not awaited before the activity finishes.
            Games.Achievements.unlock(api_client, achievement_id_);
            return_value = true;
        }
        return return_value;
    }

    private boolean achievement_show() {
        boolean return_value = false;
        GoogleApiClient api_client = AneExtension.google_api_client;
        if (null == api_client) {
            return_value = false;
        }
        else {
            AneExtension.set_log (TAG, "achievement show", true);
            Intent a_intent = Games.Achievements.getAchievementsIntent(api_client);
            // Same 0 to 9999 request code as leaderboard_show.
            Double rand_num = Math.random();
            rand_num = rand_num * 10000;

            int request_id = rand_num.intValue();
            startActivityForResult (a_intent, request_id);
            return_value = true;
        }
        return return_value;
    }

    


    @Override
    public void onConnectionSuspended(int cause) {
        // Attempt to reconnect
        Log.d(TAG, "onConnectionSuspended(): attempting to connect");
        // The reconnect's outcome arrives through the same onConnected or onConnectionFailed
        // callbacks.
        if (AneExtension.google_api_client != null) {
           AneExtension.google_api_client.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            AneExtension.set_log(TAG, "onConnectionFailed(): attempting to resolve. result : " +connectionResult, false);
            // Error code 6 with no resolution to start is reported as "fail|not_available" and
            // ends; with one, it goes to the sign-in resolution below.
            if (6 == connectionResult.getErrorCode() && !connectionResult.hasResolution()) {
                dispatch_login_fail(FAIL_NOT_AVAILABLE);
                finish();
            }
            else {
                // A failure that arrives while a resolution is already running ends the activity
                // instead of starting a second one.
                if (mResolvingConnectionFailure) {
                    // Already resolving
                    AneExtension.set_log(TAG, "onConnectionFailed(): already resolving", false);
                    finish();
                }
                else if (mSignInClicked || mAutoStartSignInFlow) {
                    mAutoStartSignInFlow = false;
                    mSignInClicked = false;
                    // mAutoStartSignInFlow starts true in each new instance, so the first failure
                    // of a launch tries a resolution; the flags are set first so a later failure
                    // counts as already resolving.
                    mResolvingConnectionFailure = true;

                    // Attempt to resolve the connection failure using BaseGameUtils.
                    if (!BaseGameUtils.resolveConnectionFailure(this,
                                                        AneExtension.google_api_client,
                                                        connectionResult,
                                                        RC_SIGN_IN,
                                                        EVENT_ERROR)) {
                        // When no resolution could start, the flag is reset and the activity ends;
                        // otherwise the result comes back through onActivityResult with
                        // RC_SIGN_IN.
                        AneExtension.set_log(TAG, "onConnectionFailed(): resolve fail", false);
                        mResolvingConnectionFailure = false;
                        finish();
                    }
                    else {
                        AneExtension.set_log(TAG, "onConnectionFailed(): re attempt", false);
                    }
                }
                else {
                    AneExtension.set_log(TAG, "onConnectionFailed(): unknown error", false);
                    finish();
                }
            }
        }
        catch (Exception e) {
            AneExtension.set_log(TAG, "onConnectionFailed(): exception : "+e.toString(), false);
            finish();
        }
    }
}
