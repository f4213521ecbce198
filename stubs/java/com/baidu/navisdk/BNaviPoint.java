/**
 * Stand-in for the Baidu navigation SDK's BNaviPoint (the real SDK is not served from Maven): a
 * named point of a route. The coordinate type is taken and not kept: the stand-in converts nothing.
 */
package com.baidu.navisdk;

public class BNaviPoint {

    public enum CoordinateType {
        BD09_MC, BD09LL, GCJ02, WGS84
    }

    private final double longitude;
    private final double latitude;
    private final String name;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }
}
