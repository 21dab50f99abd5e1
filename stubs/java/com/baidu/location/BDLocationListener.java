package com.baidu.location;

/**
 * Stand-in for Baidu's location callback (the location service can't be had here).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
