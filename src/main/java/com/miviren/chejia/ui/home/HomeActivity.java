/*
 * Runs the home screen: it shows the home web page in a ProgressWebView and reacts to what the
 * page, the location client, scanner results and presenters report back. initView wires everything
 * together: it starts location updates, and the first accepted fix is uploaded through
 * HomePrestener. uploadLatLngSuc, switchStoreSuc, pull-to-refresh and the refresh broadcast each
 * call synCookies and then reload Config.HOME_URL. The coordinates and address fields filled by
 * onLocation or the city picker are shared state, copied into extras for the store,
 * recommendation, roadside and branch screens. Scanned text goes to ScanQRcodePrestener, whose
 * scanQrcodeData answer picks the next screen, and a bound store list from BindStoreListPresenter
 * leads to switchStore.
 */
package com.miviren.chejia.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.baidu.location.BDLocation;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.City;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.map.LocationAgentClient;
import com.miviren.chejia.ui.SelectCityActivity;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.X5WebViewSearchActivity;
import com.miviren.chejia.ui.assistance.RoadsideAssistanceListActivity;
import com.miviren.chejia.ui.home.bind.BindingStoreActivity;
import com.miviren.chejia.ui.login.BindStoreInfo;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.mall.SearchCommodityActivity;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.personal.bingstore.BindStoreListContract;
import com.miviren.chejia.ui.personal.bingstore.BindStoreListPresenter;
import com.miviren.chejia.ui.personal.bingstore.SelectStoreListDialog;
import com.miviren.chejia.ui.storepage.RecommendStoreActivity;
import com.miviren.chejia.ui.storepage.branch.BranchStoreListActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationConfirmActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.x5webview.ProgressWebView;
import com.miviren.chejia.view.zxing.activity.CaptureActivity;

import java.util.List;

/**
 * 主页页面 使用x5的webview加载首页
 */
public class HomeActivity extends BaseActivity implements
        View.OnClickListener, ProgressWebView.OnWebviewScrollChanged, LocationAgentClient.LocationListener, HomeConstact.View,
        BindStoreListContract.View, HomeConstact.QRView
{
    /**
     * Request code for the city picker; onActivityResult matches it to read back the chosen city
     * and coordinates.
     */
    private static final int SELECT_CITY_CODE = 1000;

    /**
     * Request code for the scanner started from the scan button; results with it are parsed for a
     * type value and handed to the QR presenter.
     */
    public static final int HOME_SCANNER_REQUEST_CODE = 115;
    /**
     * Request code for LoginActivity, started when the page's login callback fires.
     */
    private final int LOGIN_CODE = 10;

    /**
     * 扫码类型，由扫码内容中的 type 参数决定
     */
    private int mType;

    private static final String TAG = HomeActivity.class.getName();

    /**
     * Page view for the home URL; it also carries the JS callbacks and the scroll listener set in
     * initView.
     */
    private ProgressWebView x5WebView;

    //刷新控件
    private XRefreshView xRefreshView;

    //扫一扫
    private ImageButton zxingBtn;

    /**
     * Search bar shown on ordinary pages; onPageFinished swaps it for rlTopView, with its title
     * and back button, on pages matched by the third URL check.
     */
    private View topSearchLayout;

    private View rlTopView, btnBack;
    private TextView tvTitle;

    private TextView tvCity;

    /**
     * Background behind the search bar; scrollChanged sets its alpha from the scroll offset.
     */
    private ImageView ivSearchBg;

    /**
     * Latest coordinates, 0.0 until a location fix or a city pick arrives; copied into extras for
     * the store-related screens.
     */
    private double mLat;
    private double mLng;

    /**
     * Stays false until a fix with an accepted locType is uploaded. While it is false, each fix
     * also refreshes province, district, street and the city label; afterwards only latitude and
     * longitude update.
     */
    private boolean isFirst = false;
    private String mProvince;
    private String mArea;
    private String mStrees;

    private LocationAgentClient mLocationAgentClient;
    private HomePrestener mHomePrestener;
    private RefreshBroadcast mRefreshBroadcast;
    private TextView searchView;
    private BindStoreListPresenter mBindStoreListPresenter;
    private SelectStoreListDialog mSelectStoreListDialog;
    private ScanQRcodePrestener prestener;

    /**
     * Registered in initView for REFRESH_ACTION and unregistered in onDestroy. It reloads the home
     * page and, for a logged-in user, switches to the store in the "storeId" extra; when that
     * extra is missing or not positive, it asks for the bound store list so getUserBoundStoreList
     * can choose one.
     */
    class RefreshBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (REFRESH_ACTION.equals(intent.getAction()))
            {
                if (x5WebView != null)
                {
                    x5WebView.synCookies(getApplicationContext(), Config.HOME_URL);
                    x5WebView.loadUrl(Config.HOME_URL);
                }

                //已登录时切换到指定门店，否则查询绑定的门店
                if (UserInfoDb.isLogin(context))
                {
                    // The default 0 means no store was named, which routes to the bound-list query
                    // below.
                    int storeId = intent.getIntExtra("storeId", 0);
                    if (storeId > 0)
                    {
                        if (mHomePrestener != null)
                        {
                            mHomePrestener.switchStore(storeId);
                        }
                    }
                    else
                    {
                        if (mBindStoreListPresenter != null)
                        {
                            mBindStoreListPresenter.userBoundStoreList();
                        }
                    }
                }
            }
        }
    }

    /**
     * Used both by the receiver's IntentFilter and by the action check in onReceive; a broadcast
     * with this action triggers RefreshBroadcast.
     */
    public static final String REFRESH_ACTION = "com.miviren.chejia.ui.home.HomeActivity.refresh";

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_home;
    }

    /**
     * 是否隐藏TitleView
     * @return true :隐藏
     */
    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        Log.e(TAG, "initView .... ");

        isAginExit = true;
        tvCity = (TextView) findViewById(R.id.home_top_left_choose_area_btn);
        searchView = (TextView) findViewById(R.id.search_key_word_value);
        searchView.setOnClickListener(this);
        //设置定位扫描间隔
        LocationAgentClient.SCANSPAN = 5 * 60 * 1000;
        //开启定位
        mLocationAgentClient = new LocationAgentClient(getApplicationContext());
        // SCANSPAN is static and was set just before construction, so 5 * 60 * 1000 = 300000
        // applies to this client. The listener is attached before start() so onLocation is in
        // place when fixes begin.
        mLocationAgentClient.setLocationListener(this);
        mLocationAgentClient.start();
        // Presenter for coordinate upload and store switching; it reports back through
        // uploadLatLngSuc and switchStoreSuc.
        mHomePrestener = new HomePrestener(this, this);

        topSearchLayout = findViewById(R.id.top_search_layout);
        rlTopView = findViewById(R.id.rlTopView);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        btnBack.setOnClickListener(this);

        ivSearchBg = (ImageView) findViewById(R.id.ivSearchBg);

        //扫一扫
        zxingBtn = (ImageButton) findViewById(R.id.top_right_zxing_btn);
        zxingBtn.setOnClickListener(this);


        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        //关闭上拉加载
        xRefreshView.setPullLoadEnable(false);

        x5WebView = (ProgressWebView) findViewById(R.id.webView);


        //第一步 进行cookie的同步
        x5WebView.synCookies(this, Config.HOME_URL);

        // Routes link clicks and updates the top bar after each page load.
        x5WebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A URL containing CJ_edit or open_newVC opens in its own X5WebViewActivity,
                // unless the third check also matches. Returning true keeps the home view on its
                // current page, while other URLs fall back to default handling.
                boolean isEdit = url.contains("CJ_edit");
                boolean isOpenNewVc = url.contains("open_newVC");
                boolean isMeituan = url.contains("meituan");

                boolean handled;
                if (!isMeituan && (isEdit || isOpenNewVc))
                {
                    Log.e(TAG, "shouldOverrideUrlLoading 跳转到购物车页 ... ");
                    Intent intent = new Intent(getApplicationContext(), X5WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    handled = true;
                }
                else
                {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }

                return handled;
            }

            @Override
            public void onPageFinished(WebView webView, String s)
            {

                super.onPageFinished(webView, s);

                // Same third substring check as in shouldOverrideUrlLoading. On such pages the
                // search bar hides and a title bar shows the page title plus a back button that
                // reloads the home URL.
                boolean isMeituan = s.contains("meituan");
                if (isMeituan)
                {
                    topSearchLayout.setVisibility(View.GONE);
                    rlTopView.setVisibility(View.VISIBLE);
                    tvTitle.setText(webView.getTitle());
                }
                else
                {
                    topSearchLayout.setVisibility(View.VISIBLE);
                    rlTopView.setVisibility(View.GONE);
                }

                Log.e(TAG, "onPageFinished s : " + s);
            }
        });

        //设置js回调
        x5WebView.setJsCallBack(new ProgressWebView.SimpleJsCallBackListener()
        {
            //跳转到搜索商品页面
            @Override
            public void skipSearch(String searchUrl)
            {
                // "url" and "searchUrl" both carry the same value for X5WebViewSearchActivity.
                super.skipSearch(searchUrl);
                Intent intent = new Intent(getApplicationContext(), X5WebViewSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", searchUrl);
                bundle.putString("searchUrl", searchUrl);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void selectBoundStore() {
                // Lets the page request store selection; the answer arrives in
                // getUserBoundStoreList.
                super.selectBoundStore();
                if (mBindStoreListPresenter != null)
                {
                    mBindStoreListPresenter.userBoundStoreList();
                }
            }

            @Override
            public void walletApplyStore(int id) {
                // Opens the branch store list, passing the page's id as redPackageId together with
                // the current coordinates.
                super.walletApplyStore(id);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromRedPackage", true);
                bundle.putInt("redPackageId", id);
                bundle.putDouble("lat", mLat);
                bundle.putDouble("lng", mLng);
                launchActivity(bundle, BranchStoreListActivity.class);
            }

            //重新登录
            @Override
            public void login()
            {
                // The login screen's result comes back under LOGIN_CODE.
                super.login();

                LogUtil.e(TAG, "x5WebView 重新登录 ... ");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivityForResult(intent, LOGIN_CODE);
            }
            //搜索
            @Override
            public void getSearchUrl(String searchUrl)
            {
                super.getSearchUrl(searchUrl);
                Intent intent = new Intent(getApplicationContext(), SearchCommodityActivity.class);
                intent.putExtra("searchUrl", searchUrl);
                startActivity(intent);

            }

            //推荐门店
            @Override
            public void recommendStore()
            {
                super.recommendStore();
                Intent intent = new Intent(getApplicationContext(), RecommendStoreActivity.class);
                Bundle bundle = new Bundle();
                String city = tvCity.getText().toString();
                // The label goes in as cityName only when it is not the literal 城市. Until a city
                // is located or picked, the recommendation screen gets coordinates alone.
                if (!"城市".equals(city))
                {
                    bundle.putString("cityName", city);
                }

                bundle.putDouble("lat", mLat);
                bundle.putDouble("lng", mLng);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            //跳转到门店详情页
            @Override
            public void storeDetial(String id)
            {
                LogUtil.e("test", "storeDetial id : " + id);
                super.storeDetial(id);
                int storeId;
                Bundle bundle = new Bundle();
                // An empty id leaves storeId out of the bundle; a non-numeric one makes
                // Integer.valueOf throw NumberFormatException before the screen starts.
                if (!TextUtils.isEmpty(id))
                {
                    storeId = Integer.valueOf(id);
                    bundle.putInt("storeId", storeId);
                }

                // Passes the coordinates and the address parts saved on the first accepted fix.
                // City comes from the label, which may hold a picked city rather than the located
                // one.
                bundle.putDouble("lat", mLat);
                bundle.putDouble("lng", mLng);
                bundle.putString("province", mProvince);
                bundle.putString("city", tvCity.getText().toString());
                bundle.putString("area", mArea);
                bundle.putString("strees", mStrees);
                Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void callRoadSideService() {
                // The roadside list gets the coordinates and the label's city; before any fix the
                // coordinates are 0.0.
                super.callRoadSideService();
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", mLat);
                bundle.putDouble("lng", mLng);
                bundle.putString("city", tvCity.getText().toString());
                Intent intent = new Intent(getApplicationContext(), RoadsideAssistanceListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //加载页面滚动监听
        x5WebView.setOnWebviewScrollChanged(this);

        // stopRefresh is called at once, so the pull indicator closes before the reload starts
        // instead of waiting for the page.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                super.onRefresh();
                LogUtil.e("test", "下啦刷新 ... ");
                xRefreshView.stopRefresh();
                x5WebView.synCookies(getApplicationContext(), Config.HOME_URL);
                x5WebView.loadUrl(Config.HOME_URL);
            }
        });

        // The current label is passed to the picker; its result comes back under SELECT_CITY_CODE.
        tvCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), SelectCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cityName", tvCity.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECT_CITY_CODE);
            }
        });


        // Initial load, made after the cookie sync and after every listener is set, so the first
        // page finish already goes through onPageFinished.
        x5WebView.loadUrl(Config.HOME_URL);

        mRefreshBroadcast = new RefreshBroadcast();
        registerReceiver(mRefreshBroadcast, new IntentFilter(REFRESH_ACTION));

        // The bound store list is fetched at startup only for a logged-in user; the result goes
        // through getUserBoundStoreList.
        mBindStoreListPresenter = new BindStoreListPresenter(this, this);
        if (UserInfoDb.isLogin(HomeActivity.this))
        {
            mBindStoreListPresenter.userBoundStoreList();
        }
        // QR presenter used by onActivityResult; its answer returns through scanQrcodeData.
        prestener = new ScanQRcodePrestener(this, this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.search_key_word_value:
                // Runs the page's own android_url() script rather than opening a screen from here.
                x5WebView.loadUrl("javascript:android_url()");
                break;
            //扫一扫
            case R.id.top_right_zxing_btn:
                // The scanner opens with isStore true and returns under HOME_SCANNER_REQUEST_CODE.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isStore", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, HOME_SCANNER_REQUEST_CODE);

                break;
            // The title bar's back button returns to the home page.
            case R.id.btnBack:
                x5WebView.loadUrl(Config.HOME_URL);
                break;
        }
    }

    @Override
    public void onLocation(BDLocation bdLocation)
    {
        // Coordinates update on every fix, including those after isFirst turns true, so the extras
        // hold the latest position.
        mLat = bdLocation.getLatitude();
        mLng = bdLocation.getLongitude();

        if (!isFirst)
        {
            mProvince = bdLocation.getProvince();
            mArea = bdLocation.getDistrict();
            mStrees = bdLocation.getStreet();
            String city = bdLocation.getCity();
            // The label only changes for a non-empty city, so a fix without address data keeps
            // whatever is shown.
            if (!TextUtils.isEmpty(city))
            {
                tvCity.setText(city);
            }

            // Only a GPS fix, an offline fix or the raw codes 65 or 161 count as success. Any
            // other locType keeps isFirst false, so a later fix retries the upload.
            int locType = bdLocation.getLocType();
            LogUtil.e("test", "onLocation locType : " + locType + " city : " + bdLocation.getCity());
            //定位成功时上传经纬度
            if (locType == BDLocation.TypeGpsLocation
                    || locType == 65
                    || locType == BDLocation.TypeOffLineLocation
                    || locType == 161)
            {
                mHomePrestener.locationLngLat(mLat, mLng);
                isFirst = true;
            }
        }
    }

    @Override
    public void uploadLatLngSuc()
    {
        LogUtil.e(TAG, "uploadLatLngSuc 获取经纬度上传成功 ... ");
        x5WebView.synCookies(getApplicationContext(), Config.HOME_URL);
        x5WebView.loadUrl(Config.HOME_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read; a cancelled picker or scanner changes nothing.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == SELECT_CITY_CODE)
            {
                if (data != null)
                {
                    City city = (City) data.getSerializableExtra("city");
                    // Missing extras give 0.0 coordinates, which are still uploaded below.
                    mLat = data.getDoubleExtra("lat", 0);
                    mLng = data.getDoubleExtra("lng", 0);
                    if(city != null)
                    {
                        String cityName = city.getCityName();
                        if (!TextUtils.isEmpty(cityName))
                        {
                            tvCity.setText(cityName);
                        }
                    }

                    // A successful upload calls uploadLatLngSuc, which reloads the home page.
                    mHomePrestener.locationLngLat(mLat, mLng);
                }
            }
            else if(requestCode == HOME_SCANNER_REQUEST_CODE)
            {
                if (data != null) {
                    if(data != null) {
                        String param_data = data.getStringExtra("scan_text_info");

                        if(!TextUtils.isEmpty(param_data))
                        {
                            // mType starts at 0 and takes the first of type=1 to type=6 found as a
                            // substring, checked in that order. Text containing none of them still
                            // goes to the presenter with type 0. For example, text holding
                            // "type=3" gives mType 3, which scanQrcodeData later passes to
                            // ServiceVerificationConfirmActivity.
                            mType = 0;
                            if(param_data.contains("type=1"))
                            {
                                mType = 1;
                            }
                            else if(param_data.contains("type=2"))
                            {
                                mType = 2;
                            }
                            else if(param_data.contains("type=3"))
                            {
                                mType = 3;
                            }
                            else if(param_data.contains("type=4"))
                            {
                                mType = 4;
                            }
                            else if(param_data.contains("type=5"))
                            {
                                mType = 5;
                            }
                            else if(param_data.contains("type=6"))
                            {
                                mType = 6;
                            }

                            prestener.scanQrcode(mType, param_data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Only false dismisses the progress tips; true does nothing here.
        if(isloading == false)
            dismissProgressTips();
    }

    @Override
    public void showError(String message) {
        // Any error shows the message as a toast and reloads the home page.
        showToast(message);
        x5WebView.loadUrl(Config.HOME_URL);
    }

    @Override
    public void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo) {
        // Picks the screen in priority order. A positive status opens BindingStoreActivity.
        // Otherwise a non-empty card id or a positive id opens ServiceVerificationConfirmActivity
        // with mType from the last scan. Otherwise a non-empty order id opens PayDetailActivity.
        // In any other case, or for null, nothing opens.
        if(scanQrcodeInfo != null)
        {
            Intent intent = new Intent();
            int status = scanQrcodeInfo.getStatus();
            if(status > 0)//门店二维码
            {
                intent.setClass(this, BindingStoreActivity.class);
                intent.putExtra("status", status);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                startActivity(intent);
            }
            else if(!TextUtils.isEmpty(scanQrcodeInfo.getCard_id()) || scanQrcodeInfo.getId() > 0)//服务验证码二维码
            {
                intent.setClass(this, ServiceVerificationConfirmActivity.class);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                intent.putExtra("type", mType);
                startActivity(intent);
            }
            else if(!TextUtils.isEmpty(scanQrcodeInfo.getOrder_id()))//支付二维码扫描
            {
                intent.setClass(this, PayDetailActivity.class);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                startActivity(intent);
            }
        }

    }

    /**
     * Runs on each web view scroll; t is the new vertical offset.
     */
    @Override
    public void scrollChanged(int l, int t, int oldl, int oldt)
    {
        //判断是否是搜索页 才去渐变
        boolean isTopSearch = topSearchLayout.isShown();
        // Pull-to-refresh is enabled only at offset 0 or less, so pulling mid-page scrolls instead
        // of refreshing.
        if (t > 0)
        {
            xRefreshView.setEnabled(false);
            if (isTopSearch)
            {
                float topHeight = getResources().getDimension(R.dimen.topview_height);
                // Alpha grows linearly over five top-bar heights. With a 100 px topview_height and
                // t = 250, p = 250 / 500 = 0.5; from t = 500 on it is held at 1.
                float p = (t / (5 * topHeight));
                if (t >= topHeight && p >= 1)
                {
                    p = 1;
                }

                ivSearchBg.setAlpha(p);
            }
        }
        else
        {
            xRefreshView.setEnabled(true);

            if (isTopSearch)
            {
                float topHeight = getResources().getDimension(R.dimen.topview_height);
                // At t = 0 this gives alpha 0, fully clearing the search bar background.
                float p = (t / (5 * topHeight));
                ivSearchBg.setAlpha(p);
            }
        }
    }

    @Override
    public void getUserBoundStoreList(final List<BindStoreInfo> storeInfoList)
    {
        // Any open picker closes first, so a new list never stacks a second dialog. A null or
        // empty list, or a finishing activity, stops here.
        if (mSelectStoreListDialog != null && mSelectStoreListDialog.isShowing() && !isFinishing())
        {
            mSelectStoreListDialog.dismiss();
        }

        if (!isFinishing() && storeInfoList != null && !storeInfoList.isEmpty())
        {
            // Several stores show a non-cancelable picker whose selection calls switchStore; a
            // single store is switched to directly.
            if (storeInfoList.size() > 1)
            {
                mSelectStoreListDialog = new SelectStoreListDialog(this, storeInfoList);
                mSelectStoreListDialog.setCancelable(false);
                mSelectStoreListDialog.show();
                mSelectStoreListDialog.setOnselectListener(new SelectStoreListDialog.IOnselectListener()
                {
                    @Override
                    public void onSelect(int position)
                    {
                        if (mHomePrestener != null)
                        {
                            BindStoreInfo bindStoreInfo = storeInfoList.get(position);
                            mHomePrestener.switchStore(bindStoreInfo.getStore_id());
                        }
                    }
                });
            }
            else
            {
                if (mHomePrestener != null)
                {
                    BindStoreInfo bindStoreInfo = storeInfoList.get(0);
                    mHomePrestener.switchStore(bindStoreInfo.getStore_id());
                }
            }
        }
    }

    @Override
    public void switchStoreSuc()
    {
        // Closes the picker, reloads home with synced cookies and shows a success toast.
        if (mSelectStoreListDialog != null && mSelectStoreListDialog.isShowing() && !isFinishing())
        {
            mSelectStoreListDialog.dismiss();
        }

        x5WebView.synCookies(getApplicationContext(), Config.HOME_URL);
        x5WebView.loadUrl(Config.HOME_URL);
        showToast("切换门店成功");
    }
    @Override
    public void listNoData()
    {

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver and stops the location client started in initView; nulling each
        // keeps the guards consistent.
        super.onDestroy();

        if (mRefreshBroadcast != null)
        {
            unregisterReceiver(mRefreshBroadcast);
            mRefreshBroadcast = null;
        }

        if (mLocationAgentClient != null)
        {
            mLocationAgentClient.stop();
            mLocationAgentClient = null;
        }
    }

}
