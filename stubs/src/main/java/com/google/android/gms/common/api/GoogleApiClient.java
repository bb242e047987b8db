/*
 * Stand-in for Google Play services' GoogleApiClient, which is not to be had here. connect() signs
 * in a local player: onConnected comes back on the main thread, unless a test has called
 * failNextConnect, in which case that connect reaches onConnectionFailed with the given result.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {
    private static ConnectionResult nextFailure = null;

    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Set<Api> apis;
    private volatile boolean connected = false;
    private volatile boolean connecting = false;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private final Set<Api> apis = new HashSet<Api>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            // The scope is dropped, so connect never asks the user for it as Play services does.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListeners, apis);
        }
    }

    private GoogleApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners, Set<Api> apis) {
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
        this.apis = apis;
    }

    /** For tests only: the next connect fails with this error code and resolution (null: none). */
    public static void failNextConnect(int errorCode, PendingIntent resolution) {
        nextFailure = new ConnectionResult(errorCode, resolution);
    }

    /** Does nothing while connected or connecting. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final ConnectionResult failure = nextFailure;
        nextFailure = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                // Without failNextConnect every connect succeeds with no account or network,
                // whereas with Play services it can fail, for example with SIGN_IN_REQUIRED.
                if (failure != null) {
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(failure);
                    }
                } else {
                    connected = true;
                    for (ConnectionCallbacks listener : callbacks) {
                        listener.onConnected(null);
                    }
                }
            }
        });
    }

    /** Adds a listener that hears later connects; one already registered is not added again. */
    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        // A listener registered while already connected is not called; Play services calls its
        // onConnected at once.
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    /** Adds a listener that hears later failed connects; one already registered is not added again. */
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        if (!failedListeners.contains(listener)) {
            failedListeners.add(listener);
        }
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean hasConnectedApi(Api api) {
        return connected && apis.contains(api);
    }
}
