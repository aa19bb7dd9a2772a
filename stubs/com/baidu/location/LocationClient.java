package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for Baidu's location client, a device service that is not rebuilt here: it starts and
 * stops, but no location fix ever comes, so the app keeps its "no location" state.
 */
public class LocationClient {

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    public void requestLocation() {
    }

    public void stop() {
    }
}
