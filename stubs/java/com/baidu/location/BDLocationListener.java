/**
 * Stand-in for the Baidu location SDK's BDLocationListener (the real SDK is not served from Maven):
 * gets each fix of a started LocationClient, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
