// Stand-in for the Baidu Location / Search SDKs (not served here): the one place this stand-in
// world knows, read from system properties, so that location, geocoding and POI search agree.
// A helper of the stand-ins, not a class of the SDK.
package com.baidu.location;

public final class PlaceSetting {

    private PlaceSetting() {
    }

    private static String get(String key, String def) {
        String v = System.getProperty("chejia.location." + key);
        return v == null || v.isEmpty() ? def : v;
    }

    public static double lat() {
        return Double.parseDouble(get("lat", "30.6586"));
    }

    public static double lng() {
        return Double.parseDouble(get("lng", "104.0648"));
    }

    public static String province() {
        return get("province", "四川省");
    }

    public static String city() {
        return get("city", "成都市");
    }

    public static String district() {
        return get("district", "青羊区");
    }

    public static String street() {
        return get("street", "人民南路一段");
    }

    public static String streetNumber() {
        return get("streetNumber", "1号");
    }
}
