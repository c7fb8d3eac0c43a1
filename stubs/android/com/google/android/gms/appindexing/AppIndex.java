// Stand-in for Google Play services' App Indexing entry point (play-services-appindexing is not served): records started/ended actions on the client.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /** The token a client adds with GoogleApiClient.Builder.addApi. */
    public static final Object API = "AppIndex.API";

    public static final AppIndex AppIndexApi = new AppIndex();

    private AppIndex() {
    }

    /** Accepted only on a connected client built with API; the action stays started until end. */
    public boolean start(GoogleApiClient client, Action action) {
        if (client == null || action == null || !client.isConnected() || !client.hasApi(API)) {
            return false;
        }
        client.getStarted().add(action);
        return true;
    }

    public boolean end(GoogleApiClient client, Action action) {
        return client != null && client.getStarted().remove(action);
    }
}
