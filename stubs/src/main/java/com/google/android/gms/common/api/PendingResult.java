/*
 * Stand-in for Google Play services' PendingResult: the answer of a call. The stand-in services
 * answer at once, so await gives it without waiting.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        // Never blocks, even on the main thread, where Play services' await throws.
        return result;
    }
}
