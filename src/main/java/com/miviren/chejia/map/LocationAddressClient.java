/*
 * Wraps a Baidu LocationClient to get one reverse-geocoded address and then stop. A caller must
 * call registerLocationListener before start, because start, stop and the SDK callback all call
 * the listener without a null check. start rebuilds the client or restarts a running one, resets
 * the retry budget and begins scanning. bdLocationListener then either reports the first fix that
 * carries a city and stops, or counts fixes without one until the budget runs out, when it reports
 * onFail and drops the client.
 */
package com.miviren.chejia.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationAddressClient {

    /**
     * The tag is taken from LocationAgentClient, so log lines from both classes share one tag.
     */
    public static final String TAG = LocationAgentClient.class.getSimpleName();

    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;//定位模式
    private LocationClient locationClient;
    private static final int DEFAULT_LOCATION_COUNT = 12;
    /**
     * Counts down once for each fix that lacks a city, and every start resets it to 12.
     */
    private int locationFallCount  = DEFAULT_LOCATION_COUNT;

    private Context context;

    private LocationListener listener;

    public LocationAddressClient(Context context) {
        init(context);
        this.context = context;
    }

    private void init(Context context){
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        // Requests a fix every 5000 ms; the address is needed because success is judged by the
        // city.
        option.setScanSpan(5000);// 连续
        option.setIsNeedAddress(true);// 逆地址查询
        locationClient.setLocOption(option);
    }

    /**
     * 启动定位
     */
    public void start(){
        // A running client is stopped, which also fires onStop, and then started again below. Any
        // other case, including a client that exists but is stopped, gets a fresh client with the
        // callback registered on it.
        if(locationClient!=null && locationClient.isStarted()){
            stop();
        }else{
            init(context);
            locationClient.registerLocationListener(bdLocationListener);
        }
        locationFallCount = DEFAULT_LOCATION_COUNT;
        locationClient.start();
        listener.onStart();
    }

    public void registerLocationListener(LocationListener listener){
        this.listener = listener;
        // Registers only on the current client; a client rebuilt by start gets its own
        // registration there.
        locationClient.registerLocationListener(bdLocationListener);
    }


    /**
     * 停止定位
     */
    public void stop(){
        if(locationClient!=null)
            locationClient.stop();
        listener.onStop();
    }

    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                switch (location.getLocType()) {
                    case BDLocation.TypeGpsLocation:
                        Log.d(TAG,"gps\u5b9a\u4f4d\u6210\u529f");
                        break;
                    case BDLocation.TypeOffLineLocation:
                        Log.d(TAG,"\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");
                        break;
                    case BDLocation.TypeServerError:
                        Log.e(TAG,"\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");
                        break;
                    case BDLocation.TypeNetWorkException:
                        Log.e(TAG,"\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
                        break;
                    case BDLocation.TypeCriteriaException:
                        Log.e(TAG,"\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");
                        break;

                }
            }
            // Success needs a non-empty city, and a null fix or an empty city counts against the
            // budget. stop runs first, so the listener sees onStop before the address and
            // coordinates.
            if(location!=null&& !TextUtils.isEmpty(location.getCity())){
                stop();
                listener.onReceiveLocation(location.getProvince(), location.getCity(), location.getDistrict(), location.getStreet(), location.getStreetNumber());
                listener.onLocation(location.getLatitude(), location.getLongitude());
            }else{
               locationFallCount--;//每尝试定位一次就标识
            }
            // Starting from 12, twelve fixes without a city bring the count to 0 and the
            // thirteenth to -1, which ends the attempt. This path stops the client directly, so
            // only onFail is called, not onStop.
            if(locationFallCount<0){
                listener.onFail();
                if(locationClient!=null){
                    locationClient.stop();//定位失败次数过多时停止定位
                }
                // Runs after a failure, so the next start() takes the rebuild branch.
                locationClient = null;
            }
        }

    };


    public interface LocationListener{
        void onReceiveLocation(String province, String city, String district, String street, String streetNumber);

        void onLocation(double latitude, double longitude);

        void onStart();

        void onStop();

        void onFail();
    }




}
