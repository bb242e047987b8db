/*
 * Stand-in for Google Play services' Scope: an access scope a GoogleApiClient asks for at sign-in.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }
}
