/*
 * Stand-in for the bytes of an open saved game of Google Play Games services; they are stored by
 * Games.Snapshots.commitAndClose.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] readFully() {
        // Declares no IOException, unlike Play Games' readFully.
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
