/*
 * Keeps one Baidu LocationClient scanning continuously and forwards each fix to a single optional
 * listener. The constructor sets the client up for high-accuracy bd09ll fixes with GPS on and
 * addresses included, every SCANSPAN ms, and registers the callback once. start and stop are
 * guarded by isStarted, so repeated calls do nothing. Each non-null fix also updates the static
 * mLat and mLng, which every instance shares.
 */
package com.miviren.chejia.map;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.miviren.chejia.utils.LogUtil;

public class LocationAgentClient {

    public static final String TAG = LocationAgentClient.class.getSimpleName();

    /**
     * Read only when a client is constructed, so changing it affects clients made afterward, not
     * running ones.
     */
    public static int SCANSPAN = 1000 * 5;

    /**
     * Last reported latitude and longitude from any instance; 0.0 until the first non-null fix.
     */
    public static double mLat;
    public static double mLng;

    private LocationClient mLocClient;
    private LocationListener mLocationListener;
    public LocationAgentClient(Context context){
        init(context);
    }

    private void init(Context context) {
        // 定位初始化
        mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(SCANSPAN); // 连续
        option.setAddrType("all"); // 设置地址类型
        option.setIsNeedAddress(true); // 逆地址查询
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // Registered once here, and start and stop never re-register, so the same callback serves
        // every start after a stop.
        mLocClient.registerLocationListener(mBdLocationListener);
    }

    public void start() {
        if (mLocClient != null && !mLocClient.isStarted()) {
            LogUtil.e("test", "\u5f00\u59cb\u5b9a\u4f4d ... ");
            mLocClient.start();
        }
    }

    public void stop() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * Reports false when no client exists, otherwise the SDK's own started flag.
     */
    public boolean isStart() {
        if (mLocClient != null) {
            return mLocClient.isStarted();
        }
        return false;
    }

    /**
     * Fixes that arrive while no listener is set are not queued; they only update mLat and mLng.
     */
    public void setLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
    }

    private BDLocationListener mBdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Coordinates are stored and forwarded before the type switch, so fixes of the
                // error types logged below also reach the listener and the static fields.
                mLat = location.getLatitude();
                mLng = location.getLongitude();
                Log.e("test", "lat : " + mLat + " mLng : " + mLng);
                if (mLocationListener != null) {
                    mLocationListener.onLocation(location);
                }

                // The switch only logs, and types not listed pass without output.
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
        }

    };

    public interface LocationListener {
        void onLocation(BDLocation location);
    }
}
