/*
 * Stand-in for the saved games of Google Play Games services (Games.Snapshots): snapshots by name,
 * their bytes kept for the process. open and commitAndClose need a connected client built with
 * Games.API and Drive.API (saved games live in the Drive app folder); otherwise they answer
 * status 4 (sign-in required). open of an unknown name without createIfNotFound answers 4000.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots {
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SNAPSHOT_NOT_FOUND = 4000;

    private final Map<String, byte[]> saved = new HashMap<String, byte[]>();

    public static final class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;

        OpenSnapshotResult(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return status;
        }

        /** Null unless the status is a success. */
        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    public static final class CommitSnapshotResult {
        private final Status status;

        CommitSnapshotResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
        Status status = status(client);
        byte[] data = saved.get(fileName);
        if (status.isSuccess() && data == null && !createIfNotFound) {
            status = new Status(SNAPSHOT_NOT_FOUND);
        }
        Snapshot snapshot = status.isSuccess() ? new Snapshot(fileName, data == null ? new byte[0] : data) : null;
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(status, snapshot));
    }

    /**
     * The change argument is never read here, whereas Play Games services apply the metadata
     * change to the saved game's metadata when it is committed.
     */
    public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        Status status = status(client);
        if (status.isSuccess()) {
            saved.put(snapshot.name, snapshot.getSnapshotContents().readFully());
        }
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(status));
    }

    private static Status status(GoogleApiClient client) {
        boolean signed_in = client.hasConnectedApi(Games.API) && client.hasConnectedApi(Drive.API);
        return new Status(signed_in ? 0 : SIGN_IN_REQUIRED);
    }
}
