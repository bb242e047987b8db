/*
 * Reads a saved game by name for AIR through the saved-games API and answers with a load_ans
 * event. The call checks the shared client on the calling thread, then opens and reads on a new
 * thread. Once the name has been read, exactly one load_ans event follows: "ok|" with the data, or
 * "fail|" with a reason, a status code or an exception's text.
 */
package com.dravefen.playgameservice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshots;

public class FuncLoad implements FREFunction {
    private static final String TAG = "load";
    private static final String EVENT_LOAD = "load_ans";

    public FuncLoad() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // args[0] is the save name. Like save, it needs the signed-in shared client and reads
            // on a background thread.
            final String a_name = args[0].getAsString();
            final GoogleApiClient api_client = AneExtension.google_api_client;
            // A missing or unconnected client fails at once with "fail|not_connected". Nothing
            // here signs in.
            if (null == api_client || !api_client.isConnected()) {
                AneExtension.dispatch_event(EVENT_LOAD, "fail|not_connected");
            }
            else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AneExtension.dispatch_event(EVENT_LOAD, load(api_client, a_name));
                        }
                        catch (Exception e) {
                            // Any exception thrown by load, such as a read error, reaches AIR as
                            // "fail|" followed by the exception text.
                            AneExtension.dispatch_event(EVENT_LOAD, "fail|" + e.toString());
                        }
                    }
                }).start();
            }
        }
        catch (Exception e) {
            // Only argument errors end up here. They are logged, and no event is sent.
            AneExtension.set_log (TAG, "error:"+e.toString(), true);
        }
        return null;
    }

    /** Opens the snapshot without creating it: "ok|<data>" or "fail|<status code>". */
    private static String load(GoogleApiClient in_client, String in_name) throws Exception {
        // await blocks until the service answers, which is why load runs off the main thread.
        // Passing false makes a missing snapshot a failure rather than a new empty one.
        Snapshots.OpenSnapshotResult a_open = Games.Snapshots.open(in_client, in_name, false).await();
        if (!a_open.getStatus().isSuccess()) {
            return "fail|" + a_open.getStatus().getStatusCode();
        }
        // The whole content is decoded as UTF-8 and placed after "ok|". Data that itself contains
        // "|" still arrives intact after the first separator.
        return "ok|" + new String(a_open.getSnapshot().getSnapshotContents().readFully(), "UTF-8");
    }
}
