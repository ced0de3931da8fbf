// Stand-in for the Baidu Search SDK (not served here): no network; the stand-in world knows one
// place (com.baidu.location.PlaceSetting, system properties chejia.location.*). A nearby search
// finds that place when the keyword is empty or part of its address, else nothing. Results reach
// the listener on the main thread, as the real SDK delivers them.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PlaceSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        String address = PlaceSetting.province() + PlaceSetting.city() + PlaceSetting.district()
                + PlaceSetting.street() + PlaceSetting.streetNumber();
        List<PoiInfo> found = new ArrayList<>();
        if (option.keyword == null || address.contains(option.keyword.trim())) {
            PoiInfo poi = new PoiInfo();
            poi.address = address;
            poi.location = new LatLng(PlaceSetting.lat(), PlaceSetting.lng());
            found.add(poi);
        }
        final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final OnGetPoiSearchResultListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onGetPoiResult(result);
                }
            });
        }
    }

    public void destroy() {
        listener = null;
    }
}
