// Stand-in for the Baidu Map SDK (not served here): how the location layer shows; in FOLLOWING mode
// the map centres on each MyLocationData it is given.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        FOLLOWING
    }

    final LocationMode mode;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.mode = mode;
    }
}
