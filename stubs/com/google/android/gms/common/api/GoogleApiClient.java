/*
 * Stand-in for Play services' GoogleApiClient: a client of the services in this process. It
 * always connects: connect() tells the connection callbacks onConnected(null) at once. The APIs,
 * their options and the failure listeners are accepted and not kept (no connection fails).
 * disconnect() has nothing to release.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The callbacks run inside this call, while the library connects asynchronously and calls them
     * later.
     */
    public void connect() {
        for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * Ignored here, while the library connects and disconnects the client with the activity's
         * lifecycle.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mCallbacks);
        }
    }
}
