/*
 * Stand-in for Google Play services' Api: names one service (Games, Plus, Drive) that a
 * GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
