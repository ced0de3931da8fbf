// Stand-in for the Baidu Search SDK (not served here): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Four parts only; the Baidu SDK's component also carries streetNumber.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private final LatLng location;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
        this.location = location;
        this.addressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
