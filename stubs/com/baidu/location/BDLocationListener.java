package com.baidu.location;

/**
 * Stand-in for Baidu's location listener; the stand-in LocationClient never delivers a fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
