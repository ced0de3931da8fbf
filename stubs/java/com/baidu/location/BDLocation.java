// Stand-in for the Baidu Location SDK (not served here): a location fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

    // Fix types the app's listeners switch on; HomeActivity counts 61 as a successful fix.
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    /**
     * Package-private with final fields, so only this package makes fixes; the Baidu SDK's
     * BDLocation instead has a public constructor and setters such as setLatitude.
     */
    BDLocation(double latitude, double longitude, float radius, int locType, String province, String city,
               String district, String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
