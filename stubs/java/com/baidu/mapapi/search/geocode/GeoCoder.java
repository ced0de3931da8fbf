// Stand-in for the Baidu Search SDK (not served here): no network; the stand-in world knows one
// place (com.baidu.location.PlaceSetting, system properties chejia.location.*). An address is found
// at that place's point, and any point lies in that place's province, city, district and street.
// Results reach the listener on the main thread, as the real SDK delivers them.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.PlaceSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result;
        if (TextUtils.isEmpty(option.address)) {
            result = new GeoCodeResult(null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new GeoCodeResult(new LatLng(PlaceSetting.lat(), PlaceSetting.lng()));
        }
        final OnGetGeoCoderResultListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onGetGeoCodeResult(result);
                }
            });
        }
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult(null, null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.province = PlaceSetting.province();
            address.city = PlaceSetting.city();
            address.district = PlaceSetting.district();
            address.street = PlaceSetting.street();
            result = new ReverseGeoCodeResult(option.location, address);
        }
        final OnGetGeoCoderResultListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onGetReverseGeoCodeResult(result);
                }
            });
        }
    }
}
