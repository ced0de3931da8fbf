// Stand-in for the Baidu Map SDK (not served here): the stand-in world has one coordinate system,
// so convert() gives back the point as it was given.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private LatLng point;

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public LatLng convert() {
        return point;
    }
}
