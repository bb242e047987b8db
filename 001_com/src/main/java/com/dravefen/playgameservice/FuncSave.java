/*
 * Writes a string to a named saved game for AIR and answers with a save_ans event. The shared
 * client is checked on the calling thread. A new thread then opens the snapshot (creating it if
 * needed), replaces its contents and commits, waiting on each step. The answer is "ok",
 * "fail|not_connected", "fail|" with a status code, or "fail|" with an exception's text.
 */
package com.dravefen.playgameservice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

public class FuncSave implements FREFunction {
    private static final String TAG = "save";
    private static final String EVENT_SAVE = "save_ans";

    public FuncSave() {

    }
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // args[0] is the save name, args[1] the data. Saved games need the signed-in shared
            // client; the write waits for the service, so it runs on a background thread.
            final String a_name = args[0].getAsString();
            // Both arguments are read before the thread starts. A missing one fails here and is
            // only logged, with no event.
            final String a_data = args[1].getAsString();
            final GoogleApiClient api_client = AneExtension.google_api_client;
            if (null == api_client || !api_client.isConnected()) {
                // Nothing here signs in, so with no connected client the request ends at once.
                AneExtension.dispatch_event(EVENT_SAVE, "fail|not_connected");
            }
            else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AneExtension.dispatch_event(EVENT_SAVE, save(api_client, a_name, a_data));
                        }
                        catch (Exception e) {
                            // Any exception thrown by save still reaches AIR as "fail|" followed
                            // by the exception text, so the request gets an answer.
                            AneExtension.dispatch_event(EVENT_SAVE, "fail|" + e.toString());
                        }
                    }
                }).start();
            }
        }
        catch (Exception e) {
            AneExtension.set_log (TAG, "error:"+e.toString(), true);
        }
        return null;
    }

    /** Opens (or creates) the snapshot, writes the data and commits it: "ok" or "fail|<status code>". */
    private static String save(GoogleApiClient in_client, String in_name, String in_data) throws Exception {
        // true makes open create the snapshot when the name is new. The first save of a name
        // therefore succeeds, where load of that name would fail.
        Snapshots.OpenSnapshotResult a_open = Games.Snapshots.open(in_client, in_name, true).await();
        if (!a_open.getStatus().isSuccess()) {
            return "fail|" + a_open.getStatus().getStatusCode();
        }
        Snapshot a_snapshot = a_open.getSnapshot();
        // The contents become exactly the UTF-8 bytes of the data. For example, "abc" writes 3
        // bytes.
        a_snapshot.getSnapshotContents().writeBytes(in_data.getBytes("UTF-8"));
        // EMPTY_CHANGE leaves the metadata as it was, and only the contents change. The commit's
        // status, not the open's, decides the final answer.
        Status a_status = Games.Snapshots.commitAndClose(in_client, a_snapshot, SnapshotMetadataChange.EMPTY_CHANGE).await().getStatus();
        return a_status.isSuccess() ? "ok" : "fail|" + a_status.getStatusCode();
    }
}
