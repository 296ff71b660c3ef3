package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for Google Play services' GoogleApiClient: connect() connects at once; there is no sign-in service here. */
public class GoogleApiClient {
    private boolean mConnected;

    GoogleApiClient() {
    }

    public boolean isConnected() { return mConnected; }

    /**
     * The real connect() is asynchronous and reports through callbacks.
     */
    public void connect() { mConnected = true; }

    public static final class Builder {
        public Builder(Context pContext) {
        }

        public Builder addApi(Api pApi) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(); }
    }
}
