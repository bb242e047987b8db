/*
 * Stand-in for the metadata change of a saved game of Google Play Games services; the stand-in
 * keeps no metadata, so only the empty change is there.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
