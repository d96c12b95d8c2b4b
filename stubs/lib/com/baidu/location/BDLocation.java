// Stand-in for the Baidu location SDK BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    float radius;
    String city, addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
