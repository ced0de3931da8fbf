// Stand-in for the Baidu Location SDK (not served here): no GPS or network; after start() it reports
// the place of PlaceSetting (system properties chejia.location.*, default a point in 成都) as a GPS fix
// to the registered listeners on the main thread, first after FIRST_FIX_MS (the SDK reports a fix
// asynchronously once it has one), then again every scan span (>= 1000 ms) until stop(), as the real
// client does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    static final long FIRST_FIX_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            boolean addr = option.isNeedAddress;
            BDLocation location = new BDLocation(PlaceSetting.lat(), PlaceSetting.lng(), 30f,
                    BDLocation.TypeGpsLocation,
                    addr ? PlaceSetting.province() : null, addr ? PlaceSetting.city() : null,
                    addr ? PlaceSetting.district() : null, addr ? PlaceSetting.street() : null,
                    addr ? PlaceSetting.streetNumber() : null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(locate, FIRST_FIX_MS);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(locate);
        handler.post(locate);
        return 0;
    }

    public boolean isStarted() {
        return started;
    }
}
