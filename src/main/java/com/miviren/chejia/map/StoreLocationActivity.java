/*
 * Shows one store on a Baidu map and starts Baidu turn-by-turn navigation to it. initView reads
 * the store's MapInfo from the intent, fills in its name and address, and starts a
 * LocationAgentClient with this activity as listener. When external storage is mounted, it also
 * initialises the navigation engine with a folder there. Each fix in onLocation records the user's
 * position and feeds the map's location layer; the first fix also centres the camera and unlocks
 * the navigation button. A tap plans a route from that fix to the store, and DemoRoutePlanListener
 * opens NavigationGuideActivity unless the static activityList already holds one.
 */
package com.miviren.chejia.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviCommonModule;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MapInfo;
import com.miviren.chejia.view.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StoreLocationActivity extends BaseActivity implements LocationAgentClient.LocationListener {
    private MapView mvStoreMap;
    private LinearLayout llStoreInfo;
    private ImageView ivStoreMapBack;
    private TextView tvStoreAddress;
    private TextView tvStoreName;
    private TextView tvStoreMapNavigation;
    private LocationAgentClient mLocationAgentClient;
    private BaiduMap mBaiduMap;
    /**
     * Coordinates fed to the location layer: the store's when MapInfo has positive values,
     * otherwise the fix. routeplanToNavi overwrites them with the store's values as they are.
     */
    private double mLat;
    private double mLng;
    private MapInfo mMapInfo;
    private BNRoutePlanNode mBNRoutePlanNode = null;
    /**
     * Shared by all instances: each instance adds itself in initView and removes itself in
     * onDestroy, and onJumpToNavigator scans it by class name.
     */
    public static List<Activity> activityList = new LinkedList<>();

    private BaiduNaviCommonModule mBaiduNaviCommonModule = null;
    /**
     * The user's own fix, used as the route start. It is set on every fix and stays 0.0 until the
     * first one arrives.
     */
    private double myLat;
    private double myLng;
    private boolean useCommonInterface = true;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_map;
    }

    /**
     * True until the first fix; while it is true, the camera has not been centred and the
     * navigation button does nothing.
     */
    boolean isFirstLoc = true;
    @Override
    public void initView(Bundle savedInstanceState) {
        activityList.add(this);
        ivStoreMapBack = (ImageView) findViewById(R.id.ivStoreMapBack);
        ivStoreMapBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });


        // Null when the intent carries no MapInfo extra; every later use checks for that.
        mMapInfo = (MapInfo) getIntent().getSerializableExtra("MapInfo");
        mvStoreMap = (MapView) findViewById(R.id.mvStoreMap);
        llStoreInfo = (LinearLayout) findViewById(R.id.llStoreInfo);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvStoreAddress = (TextView) findViewById(R.id.tvStoreAddress);
        tvStoreMapNavigation = (TextView) findViewById(R.id.tvStoreMapNavigation);
        //定位图层显示方式
        mBaiduMap = mvStoreMap.getMap();
        // Follow mode with the direction shown, and null so the default marker is used; the layer
        // is then enabled so setMyLocationData in onLocation has something to draw on.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        mBaiduMap.setMyLocationEnabled(true);

        mLocationAgentClient = new LocationAgentClient(this);
        mLocationAgentClient.setLocationListener(this);
        // mMapInfo is already read above, so onLocation can rely on it from the first fix.
        mLocationAgentClient.start();

        if (mMapInfo != null) {
            if (!TextUtils.isEmpty(mMapInfo.getStore_name())) {
                tvStoreName.setText(mMapInfo.getStore_name());
            }

            if (!TextUtils.isEmpty(mMapInfo.getCata_address())) {
                tvStoreAddress.setText(mMapInfo.getCata_address());
            }
        }

        BNOuterLogUtil.setLogSwitcher(true);
        initListener();
        // Navigation is initialised only when storage is mounted and creating the folder did not
        // throw; otherwise this activity never calls initNavi.
        if (initDirs()) {
            initNavi();
        }


    }
    @Override
    public void onLocation(BDLocation location) {
        myLat =location.getLatitude();
        myLng =location.getLongitude();
        // With MapInfo present, its coordinates replace mLat and mLng only when both are above 0.
        // For example, lat 31.2 with lng 121.5 is used, while lng 0 leaves the previous values,
        // which start at 0.0. Without MapInfo the layer follows the user's own fix.
        if(mMapInfo !=null){
            if(mMapInfo.getLng()>0 && mMapInfo.getLat()>0){
                mLat = mMapInfo.getLat();
                mLng = mMapInfo.getLng();
            }
        }else{
            mLat = location.getLatitude();
            mLng = location.getLongitude();
        }

        // Accuracy comes from the fix's radius and the heading is fixed at 100 degrees. The
        // position is mLat and mLng, so with a valid store the layer shows the store, not the
        // user.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(mLat)
                .longitude(mLng).build();
        mBaiduMap.setMyLocationData(locData);
        // Centres the camera once, on the user's fix rather than the store, at zoom 18; clearing
        // the flag also enables the navigation button.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    private void initListener() {
        if (tvStoreMapNavigation != null) {
            tvStoreMapNavigation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Both checks must pass, otherwise the tap is ignored. isFirstLoc being false
                    // means onLocation has already filled myLat and myLng from a real fix.
                    if (BaiduNaviManager.isNaviInited() && !isFirstLoc) {
                        routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
                    }
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the MapView is destroyed; otherwise onLocation would keep
        // calling into the map.
        super.onDestroy();
        activityList.remove(this);
        if (mLocationAgentClient != null) {
            mLocationAgentClient.stop();
            mLocationAgentClient = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mvStoreMap != null) {
            mvStoreMap.onDestroy();
        }
    }

    /**
     * 发起导航
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        boolean hasInitSuccess = BaiduNaviManager.isNaviInited();
        // Its only caller already checks isNaviInited, so this toast does not show on that path;
        // the method also carries on after it.
        if (!hasInitSuccess) {
            CustomToast.makeText(this, "\u8fd8\u672a\u521d\u59cb\u5316!", Toast.LENGTH_SHORT).show();
        }
        if (mMapInfo != null) {
            BNRoutePlanNode sNode = null;
            BNRoutePlanNode eNode = null;
            // Taken from MapInfo as they are, without the positivity check used in onLocation.
            mLat = mMapInfo.getLat();
            mLng = mMapInfo.getLng();
            // Only BD09LL builds nodes, which matches the bd09ll coordinates LocationAgentClient
            // is set to return. Any other type leaves both nodes null, and nothing is launched.
            switch (coType) {
                case BD09LL: {
                    // Both nodes pass longitude before latitude. The start is the user's last fix,
                    // and the end is the store, named by its address.
                    sNode = new BNRoutePlanNode(myLng , myLat , "\u6211\u7684\u4f4d\u7f6e", null, coType);
                    eNode = new BNRoutePlanNode(mLng, mLat, mMapInfo.getCata_address(), null, coType);
                }
                break;
                default:
                    ;
            }
            if (sNode != null && eNode != null) {
                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(sNode);
                list.add(eNode);
                // Passes the start node to DemoRoutePlanListener, which hands it on to
                // NavigationGuideActivity.
                BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));//开始算路
            }
        }
    }


    /**
     * Posts to the UI thread, so callers on any thread can use it.
     */
    public void showToastMsg(final String msg) {
        StoreLocationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.makeText(StoreLocationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }





    /**
     * Callback for a route plan started by routeplanToNavi; it keeps the start node to pass on.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // 导航页已打开时不再重复打开
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("NavigationGuideActivity")) {

                    return;
                }
            }
            // The start node travels in the intent extras under ROUTE_PLAN_NODE.
            Intent intent = new Intent(StoreLocationActivity.this, NavigationGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            CustomToast.makeText(StoreLocationActivity.this, "\u7b97\u8def\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }



    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {
        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
        }

        @Override
        public void resumeTTS() {
            Log.e("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Log.e("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String speech, int bPreempt) {
            Log.e("test_TTS", "playTTSText" + "_" + speech + "_" + bPreempt);

            return 1;
        }

        @Override
        public void phoneHangUp() {
            Log.e("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {
            Log.e("test_TTS", "phoneCalling");
        }

        @Override
        public void pauseTTS() {
            Log.e("test_TTS", "pauseTTS");
        }

        @Override
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }
    };
    /**
     * Folder that initDirs creates under the external storage root and that is passed to the
     * navigation engine.
     */
    public static final String APP_FOLDER_NAME = "BNSDKSimple";
    private String mSDCardPath = null;

    /**
     * Returns false when storage is not mounted or when creating the folder throws; otherwise
     * returns true, which lets initNavi run.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The msg.what codes come from the navigation engine, which receives this handler in
            // initNavi; codes other than 1 and 2 are ignored.
            int type = msg.what;
            switch (type) {
                case 1: { // 播报开始
                    showToastMsg("Handler : TTS play start");
                    break;
                }
                case 2: { // 播报结束
                    showToastMsg("Handler : TTS play end");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Like ttsHandler, this only shows toasts, and showToastMsg moves each toast to the UI thread.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
            showToastMsg("TTSPlayStateListener : TTS play end");
        }

        @Override
        public void playStart() {
           showToastMsg("TTSPlayStateListener : TTS play start");
        }
    };

    public static final String ROUTE_PLAN_NODE = "routePlanNode";




    private void initNavi() {
        // Registers the init callbacks with the storage root and folder from initDirs, plus
        // ttsHandler and ttsPlayStateListener for playback events.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // Status 0 is treated as a passed key check; any other status adds the SDK message
                // to the text.
                if (0 == status) {
                    authinfo = "key\u6821\u9a8c\u6210\u529f!";
                } else {
                    authinfo = "key\u6821\u9a8c\u5931\u8d25, " + msg;
                }
                // The text is stored in authinfo and read later on the UI thread, so the Runnable
                // shows whatever authinfo holds when it runs.
                StoreLocationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       CustomToast.makeText(StoreLocationActivity.this, authinfo, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void initSuccess() {
                CustomToast.makeText(StoreLocationActivity.this, "\u767e\u5ea6\u5bfc\u822a\u5f15\u64ce\u521d\u59cb\u5316\u6210\u529f", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void initStart() {
                CustomToast.makeText(StoreLocationActivity.this, "\u767e\u5ea6\u5bfc\u822a\u5f15\u64ce\u521d\u59cb\u5316\u5f00\u59cb", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void initFailed() {
                CustomToast.makeText(StoreLocationActivity.this, "\u767e\u5ea6\u5bfc\u822a\u5f15\u64ce\u521d\u59cb\u5316\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }


        }, null, ttsHandler, ttsPlayStateListener);
    }
    String authinfo = null;




    /**
     * 获取内置SD卡路径
     */
    private String getSdcardDir() {
        // Only the mounted state, compared case-insensitively, returns the path; read-only and all
        // other states give null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
