/*
 * Stand-in for the in-app billing helper's result of one step (setup, inventory query, purchase,
 * consume): success or failure, with a message that toString reads out.
 */
package com.dravefen.googleiap.util;

public class IabResult {
    private final boolean success;
    private final String message;

    /**
     * Takes a success flag, where the real one takes a billing response code.
     */
    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
