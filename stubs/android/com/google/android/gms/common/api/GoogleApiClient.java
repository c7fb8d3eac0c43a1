// Stand-in for Google Play services' GoogleApiClient (play-services is not served): holds the added APIs and the connection state.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Object> apis;
    private final List<Object> started = new ArrayList<Object>();
    private boolean connected;

    private GoogleApiClient(List<Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        connected = true;
    }

    /** Disconnecting also drops whatever was started through the client. */
    public void disconnect() {
        connected = false;
        started.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasApi(Object api) {
        return apis.contains(api);
    }

    /** Items started on this client (for example App Indexing actions) and not yet ended. */
    public List<Object> getStarted() {
        return started;
    }

    public static class Builder {
        private final List<Object> apis = new ArrayList<Object>();

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
