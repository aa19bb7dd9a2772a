package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK initializer: the map and location services are not rebuilt here.
 */
public class SDKInitializer {

    /**
     * Empty here, unlike Baidu's, which sets up the map SDK.
     */
    public static void initialize(Context context) {
    }
}
