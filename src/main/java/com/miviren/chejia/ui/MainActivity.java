/*
 * Hosts the app's four bottom tabs as embedded activities in a TabHost and routes entry points
 * into the right screen. initView builds the tabs and guards the personal tab behind login. It
 * then handles a Base64 JSON payload from the launching intent, and finally reads any pending push
 * from PushInfoDb and opens its target. Two receivers registered there let other screens switch
 * tabs or close this activity. onDestroy unregisters both, shuts down the trade SDK and releases
 * the share SDK.
 */
package com.miviren.chejia.ui;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.miviren.chejia.R;
import com.miviren.chejia.bean.PushInfo;
import com.miviren.chejia.db.PushInfoDb;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.assistance.repair.TaskListActivity;
import com.miviren.chejia.ui.find.FoundActivity;
import com.miviren.chejia.ui.home.HomeActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.mall.ShopActivity;
import com.miviren.chejia.ui.personal.PersonalMainActivity;
import com.miviren.chejia.ui.storepage.RecommendStoreListActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MainActivity extends ActivityGroup {

    public static final String TAG = MainActivity.class.getName();
    /**
     * 该Action广播用于切换Tab页面
     */
    public static final String TABCHANGE_ACTION = "MainActivity.TabChange";

    /**
     * 该Action用于关闭MainActivity
     */
    public static final String FINISH_ACTION = "MainActivity.Finish";

    private TabHost mTabHost;

    private TabChangeBroacast mTabChangeBroacast ;

    private FinishBroacast mFinishBroacast;

    /**
     * Request code for the login screen; onActivityResult does not compare it, so any cancelled
     * result is handled the same way.
     */
    private final int LOGIN_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    public void initView() {
        // 实例化变量
        mTabHost = (TabHost)findViewById(R.id.tabhost);
        // 初始化TabHost容器
        mTabHost.setup(this.getLocalActivityManager());

        //tab页显示文字数组
        String[] tabs = new String[]{"首页", "商城", "发现", "我的"};
        //tab页显示图片数组
        int[] resArray = new int[]{
                R.drawable.main_home_radio_btn_bg,
                R.drawable.main_shop_radio_btn_bg,
                R.drawable.main_find_radio_btn_bg,
                R.drawable.main_my_radio_btn_bg};
        // The loop bound matches the four labels, icons and activities; adding a tab means
        // extending both arrays and the if chain.
        for(int i = 0; i < 4; i++){
            // Tab ids are "tabView" plus the index, which the change listener maps back to an
            // index.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("tabView" + i).setIndicator(getView(i, tabs, resArray));
            Intent intent = null;
            if(i == 0){
                intent = new Intent(this.getApplicationContext(), HomeActivity.class);
            }else if(i == 1){
                intent = new Intent(this.getApplicationContext(), ShopActivity.class);
            }else if(i == 2){
                intent = new Intent(this.getApplicationContext(), FoundActivity.class);
            }else if(i == 3){
                intent = new Intent(this.getApplicationContext(), PersonalMainActivity.class);
            }
            tabSpec.setContent(intent);
            mTabHost.addTab(tabSpec);
        }

        // Resets every label to gray, then turns the selected one red; the selected index is
        // recovered from the tab id, and unknown ids fall back to 0.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.e("test","tabId : " + tabId);
                int count = mTabHost.getTabWidget().getTabCount();
                for (int i = 0; i < count; i++) {
                    View view = mTabHost.getTabWidget().getChildTabViewAt(i);
                    TextView tvTab = (TextView) view.findViewById(R.id.tvTab);
                    if(tvTab != null){
                        tvTab.setTextColor(getResources().getColor(R.color.home_txt_gray));
                    }
                }
                int index = 0;
                if("tabView0".equals(tabId)){
                    index = 0;
                }else if("tabView1".equals(tabId)){
                    index = 1;
                }else if("tabView2".equals(tabId)){
                    index = 2;
                }else if("tabView3".equals(tabId)){
                    index = 3;
                }

                boolean isLogin = UserInfoDb.isLogin(MainActivity.this);

                Log.e(TAG,"isLogin : " + isLogin);

                // 未登录时点击"我的"先跳转登录，并切回首页
                if(!isLogin && index == 3){
                    // Calling setCurrentTab(0) here re-enters this listener for tabView0 before
                    // the rest runs, so the personal tab is never left selected while logged out;
                    // the login result is handled in onActivityResult.
                    Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,LOGIN_CODE);
                    index = 0;
                    mTabHost.setCurrentTab(index);
                }


                // When the login gate fired, index is 0 by this point, so the home label is the
                // one colored red.
                View view = mTabHost.getTabWidget().getChildTabViewAt(index);
                TextView tvTab = (TextView) view.findViewById(R.id.tvTab);
                if(tvTab != null){
                    tvTab.setTextColor(getResources().getColor(R.color.home_txt_red));
                }
            }
        });

        sendBroadcast(new Intent("SplashActivity.finish"));

        mTabChangeBroacast = new TabChangeBroacast();
        // Registered in initView and unregistered only in onDestroy, so tab switch requests are
        // received while the activity exists, even in the background.
        registerReceiver(mTabChangeBroacast,new IntentFilter(TABCHANGE_ACTION));

        // type and openData come from the launching intent, and with no openData nothing is
        // opened; for example, type 1 with an encoded {"store_id":5} opens store 5.
        int type = getIntent().getIntExtra("type",0);

        String openData = getIntent().getStringExtra("openData");
        LogUtil.e(TAG,"首页 type ： " + type + " openData : " + openData);
        toTargetFromSharePage(type,openData);

        // No scheduler is set, so the stored push type is read and handled synchronously inside
        // initView on the calling thread.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(PushInfoDb.getPushType(getApplicationContext()));
                subscriber.onCompleted();
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                Log.e("test","推送主页 integer : " + integer);
                intPushData(integer);
            }
        });

        mFinishBroacast = new FinishBroacast();
        registerReceiver(mFinishBroacast,new IntentFilter(FINISH_ACTION));

    }

    /**
     * A stored push URL takes precedence over the type and opens the web view. Otherwise the type
     * picks a store list, a store detail with the stored parameter as storeId, the task list, or
     * the third tab. The push record is cleared afterward in every case, so each push is handled
     * once.
     */
    private void intPushData(int type){
        Context context = getApplicationContext();
        //跳转处理
        String url = PushInfoDb.getPushUrl(context);
        Log.e("test","推送主页 url : " + url);
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(context, X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            switch (type){
                case PushInfo.PUSH_TYPE_STORE:
                    Intent intent = new Intent(context,RecommendStoreListActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case PushInfo.PUSH_TYPE_STORE_DETAIL:
                    int storeId = PushInfoDb.getPushParam(context);
                    Log.e("test","推送主页 storeId : " + storeId);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("storeId",storeId);
                    Intent pushIntent = new Intent(context, StoreDetailActivity.class);
                    pushIntent.putExtras(mBundle);
                    startActivity(pushIntent);
                    break;
                case PushInfo.PUSH_TYPE_ROAD_RESCUE:
                    Intent pushIntent2 = new Intent(context, TaskListActivity.class);
                    startActivity(pushIntent2);
                    break;
                case PushInfo.PUSH_TYP_FIND:
                    mTabHost.setCurrentTab(2);
                    break;
                default:
                    break;
            }
        }
        PushInfoDb.clear(this.getApplicationContext());
    };


    /**
     *
     *
     * @param
     *            index tab序号<br>
     * @param
     *            text 显示的文字<br>
     * @param
     *            imgId 图片id数组<br>
     * @return
     */
    private View getView(int index, String[] text, int[] imgId) {
        /**
         * 三个参数：参数一是布局Id(底部导航条的Xml文件)，参数二用于
         * 指定该Xml文件的最外层布局的父布局(此处指父类默认填null)。
         * 返回值是一个View
         */
        View view = getLayoutInflater().inflate(R.layout.main_tab, null);

        TextView tvTab = (TextView) view.findViewById(R.id.tvTab);

        if (tvTab != null) {
            if (text != null) {
                tvTab.setText(text[index]);
                // Only tab 0 starts red, matching the tab TabHost selects first.
                if(index == 0){
                    tvTab.setTextColor(getResources().getColor(R.color.home_txt_red));
                }else{
                    tvTab.setTextColor(getResources().getColor(R.color.home_txt_gray));
                }
            }
            if (imgId != null) {
                Drawable mDrawable = getResources().getDrawable(imgId[index]);
                // Bounds must be set because setCompoundDrawables draws with the drawable's
                // existing bounds; without them the icon would have zero size.
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),mDrawable.getMinimumHeight());
                tvTab.setCompoundDrawables(null, mDrawable, null, null);
            }
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result, such as leaving login without signing in, returns to home and
        // broadcasts a refresh to it; other results leave the current tab as is.
        if(resultCode == RESULT_CANCELED){
            mTabHost.setCurrentTab(0);
            sendBroadcast(new Intent("com.miviren.chejia.ui.home.HomeActivity.refresh"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks and the reset keep each receiver from being unregistered twice.
        if(mTabChangeBroacast != null){
            unregisterReceiver(mTabChangeBroacast);
            mTabChangeBroacast = null;
        }

        if(mFinishBroacast != null){
            unregisterReceiver(mFinishBroacast);
            mFinishBroacast = null;
        }

        AlibcTradeSDK.destory();

        ShareManage.getInstance().free(this);
    }

    /**
     * 从分享页跳转到目标页面
     * @param type 1--> 店铺详情，2、4、5、6、7、8--> 网页
     * @param data open_data
     */
    private void toTargetFromSharePage(int type,String data){
        // Decoding happens only for non-empty data. Bad Base64 throws IllegalArgumentException and
        // bad JSON throws JSONException; both are only printed, so startup continues.
        if(!TextUtils.isEmpty(data)){

            try {
                byte[] str = Base64.decode(data.getBytes(), Base64.DEFAULT);
                String result = new String(str);
                Log.e("test","result : " + result);

                JSONObject json = new JSONObject(result);

                switch (type){
                    case 1:
                        Bundle bundle = new Bundle();
                        // A missing store_id yields 0 and still opens the detail screen.
                        int storeId = json.optInt("store_id",0);
                        bundle.putInt("storeId",storeId);
                        Intent intent = new Intent(this, StoreDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    // Type 2 falls through to the web case, as do 4 to 8; type 3 and any other
                    // value open nothing.
                    case 2:

                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        Bundle bundle2 = new Bundle();
                        // A missing href_url gives an empty url, which is still passed to the web
                        // view.
                        String hrefUrl = json.optString("href_url","");
                        Log.e("test","hrefUrl : " + hrefUrl);
                        Intent intent2 = new Intent(this, X5WebViewActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("url",hrefUrl);
                        intent2.putExtras(bundle3);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to the tab index in the "tab" extra, defaulting to 0; the index is passed to
     * setCurrentTab unchecked.
     */
    class TabChangeBroacast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TABCHANGE_ACTION.equals(intent.getAction())){
                int index = intent.getIntExtra("tab",0);
                if(mTabHost != null){
                    mTabHost.setCurrentTab(index);
                }
            }
        }
    }

    /**
     * Lets other screens close this activity by broadcasting FINISH_ACTION.
     */
    class FinishBroacast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(FINISH_ACTION.equals(intent.getAction())){
                MainActivity.this.finish();
            }
        }
    }
}
