/*
 * Runs the settings screen. Taps open personal info, store, account safety, feedback and about.
 * The screen confirms cache clearing and logout, and turns push on or off. GetCacheSizeTask
 * measures the cache off the main thread when the screen opens, and CleanCacheTask measures it
 * again after clearing; both write the size into tvCacheSize. Push state is read from and saved to
 * UserInfoDb. Logout is a network call whose success clears cookies, stored user and push data,
 * then opens LoginActivity. A "finish" receiver is registered in initView and removed in
 * onDestroy.
 */
package com.miviren.chejia.ui.personal.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.igexin.sdk.PushManager;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.PushInfoDb;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.im.OpenIMManage;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.PersistentCookieStore;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.personal.PersonalInfoActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreSettingActivity;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.utils.DataCleanManager;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.ShSwitchView;
import com.miviren.chejia.view.TopView;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ShSwitchView.OnSwitchStateChangeListener {
    /**
     * Shows the stored push state. The cancel button of the confirm dialog sets it back by hand.
     */
    private ShSwitchView shSwitchView;
    private TextView tvCacheSize;
    private FinisActivityBroadcast mFinisActivityBroadcast;
    private static final String FINISH_ACTION = "finish";
    private static final String TAG = SettingActivity.class.getName();

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.btn_setting);// 设置标题
            mTopView.setTapViewBgRes(R.color.white);
        }

        RelativeLayout rlPersonalInfo = (RelativeLayout) findViewById(R.id.rlPersonalInfo);
        RelativeLayout rlAccountSafe = (RelativeLayout) findViewById(R.id.rlAccountSafe);
        RelativeLayout rlCleanCache = (RelativeLayout) findViewById(R.id.rlCleanCache);
        RelativeLayout rlFeekback = (RelativeLayout) findViewById(R.id.rlFeekback);
        RelativeLayout rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
        shSwitchView = (ShSwitchView) findViewById(R.id.shSwitchView);//消息推送
        // The switch starts from the saved push status, the same value onSwitchStateChange later
        // reads to decide what to do.
        boolean isOnline = UserInfoDb.isPushOnlineStatus(getApplicationContext());
        LogUtil.e(TAG, "isOnline : " + isOnline);
        shSwitchView.setOn(isOnline);
        TextView tvStoreSetting = (TextView) findViewById(R.id.tvStoreSetting);
        Button btnExit = (Button) findViewById(R.id.btnExit);
        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        String version = AppUtil.getVersionName(this);
        // The version text is replaced only when AppUtil returns a non-empty name; otherwise the
        // layout default stays.
        if (!TextUtils.isEmpty(version)) {
            tvVersion.setText(version);
        }

        // The extras are optional. Without them, the store-setting row keeps its layout visibility
        // and gets no click listener.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isEnterFromAftermarket = bundle.getBoolean("enterFromAftermarket", false);//从售后市场跳进来
            // Arriving from the aftermarket flow hides the personal-info row. The store row and
            // its divider are shown only with store permission, while the click listener is
            // attached in both cases.
            if (isEnterFromAftermarket) {//从售后市场跳进来
                boolean isHasStorePermission = bundle.getBoolean("isStorePermission", false);
                View line = findViewById(R.id.line);
                rlPersonalInfo.setVisibility(View.GONE);
                if (isHasStorePermission) {
                    tvStoreSetting.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
                tvStoreSetting.setOnClickListener(this);
            }
        }

        rlPersonalInfo.setOnClickListener(this);
        rlAccountSafe.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
        rlFeekback.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        shSwitchView.setOnSwitchStateChangeListener(this);

        mFinisActivityBroadcast = new FinisActivityBroadcast();
        registerReceiver(mFinisActivityBroadcast, new IntentFilter(FINISH_ACTION));
        // Fills tvCacheSize from a background thread once all views are bound.
        new GetCacheSizeTask().execute();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.rlPersonalInfo://个人信息
                launchActivity(null, PersonalInfoActivity.class);
                break;
            case R.id.tvStoreSetting://门店设置
                launchActivity(null, StoreSettingActivity.class);
                break;
            case R.id.rlAccountSafe://账号与安全
                launchActivity(null, AccoutSafeActivity.class);
                break;
            case R.id.rlCleanCache://清除缓存
                // Clearing runs only from the right button; the left button just dismisses the
                // dialog.
                final TipsDialog dialog = new TipsDialog(this);
                dialog.show();
                dialog.setDialogContent("是否删除应用程序数据？");
                dialog.setOnLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // A new task object is created on each confirm, because an AsyncTask
                        // instance can be executed only once.
                        new CleanCacheTask().execute();
                    }
                });
                break;
            // Feedback and About open the same web view screen, each passing a different Config
            // address under the key "url".
            case R.id.rlFeekback://意见反馈
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.FACE_BACK_URL);
                launchActivity(bundle, X5WebViewActivity.class);
                break;
            case R.id.rlAbout://关于
                Bundle bundleAbout = new Bundle();
                bundleAbout.putString("url", Config.ABOUT_URL);
                launchActivity(bundleAbout, X5WebViewActivity.class);
                break;
            case R.id.btnExit://退出登陆
                exitTips();
                break;
        }

    }

    /**
     * Called with the switch's new state, and the dialog text asks the user to confirm that state.
     */
    @Override
    public void onSwitchStateChange(final boolean isOn) {

        LogUtil.e(TAG, "onSwitchStateChange isOn : " + isOn);
        final TipsDialog pushDialog = new TipsDialog(this);
        pushDialog.show();
        pushDialog.setDialogContent(isOn ? "是否打开推送？" : "是否要关闭推送？");
        pushDialog.setOnLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushDialog.dismiss();
                // Cancel flips the switch back on screen only; nothing is saved and push is not
                // touched.
                shSwitchView.setOn(!isOn);
            }
        });
        pushDialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushDialog.dismiss();
                Context context = getApplicationContext();
                // The action is chosen from the stored status, not from isOn. A stored true turns
                // push off and saves false; a stored false turns it on and saves true.
                boolean isOnline = UserInfoDb.isPushOnlineStatus(context);
                LogUtil.e("test", "onSwitchStateChange isOnline : " + isOnline);
                if (isOnline) {
                    PushManager.getInstance().turnOffPush(context);
                    UserInfoDb.savePushOnlineStatus(context, false);
                } else {
                    PushManager.getInstance().turnOnPush(context);
                    UserInfoDb.savePushOnlineStatus(context, true);
                }
            }
        });


    }


    /**
     * 退出提示框
     */
    private void exitTips() {

        // Only the positive button goes on to loginOut; the negative button just dismisses the
        // dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提醒").setMessage("是否退出程序")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginOut();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * 退出登陆
     */
    private void loginOut() {

        RequestContent requestContent = new RequestContent(this);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // Sends the "loginOut" request with no parameters. enqueue runs it asynchronously and
        // reports through the callback methods below.
        Call<ResultInfo> call = NetHelper.getInstance(this).getNetService().loginOut(requestContent.noParams("loginOut"));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {

                //清除cookie
                PersistentCookieStore mPersistentCookieStore = NetHelper.getInstance(getApplicationContext()).getPersistentCookieStore();
                if (mPersistentCookieStore != null) {

                    // 清除所有cookie
                    boolean isClear = mPersistentCookieStore.removeAll();
                    LogUtil.e("test", "isClear : " + isClear);
                }
                // Broadcasts the action "MainActivity.TabChange" with tab 0 for any receiver
                // registered for it.
                sendBroadcast(new Intent("MainActivity.TabChange").putExtra("tab", 0));
                AlibcLogin alibcLogin = AlibcLogin.getInstance();
                // The Baichuan logout result is only logged. The local cleanup below runs right
                // away without waiting for it.
                alibcLogin.logout(SettingActivity.this, new LogoutCallback() {
                    @Override
                    public void onFailure(int i, String s) {

                        LogUtil.e(TAG, "onFailure 阿里百川登出失败");
                    }

                    @Override
                    public void onSuccess() {

                        LogUtil.e(TAG, "onSuccess 阿里百川登出成功");
                    }
                });
                // The login flag, stored user, push info and IM session are all cleared before
                // LoginActivity opens and this screen finishes.
                UserInfoDb.setLoginState(getApplicationContext(), false);
                UserInfoDb.clearAll(getApplicationContext());
                PushInfoDb.clear(getApplicationContext());
                OpenIMManage.getInstance(getApplicationContext()).loginOut();
                launchActivity(null, LoginActivity.class);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On a server failure or network error, only a toast shows. No cookie or local
                // data is cleared, so the app keeps its logged-in state.
                showToast(msg);
            }

            @Override
            public void onError() {
                showToast(getResources().getString(R.string.txt_network_error));
            }

            @Override
            public void onPicCode(int code) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null keep unregisterReceiver from running twice.
        if (mFinisActivityBroadcast != null) {
            unregisterReceiver(mFinisActivityBroadcast);
            mFinisActivityBroadcast = null;
        }
    }

    /**
     * Finishes this screen on the shared "finish" action, the same string AccoutSafeActivity
     * listens for.
     */
    class FinisActivityBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (FINISH_ACTION.equals(action)) {
                finish();
            }

        }
    }

    /**
     * Clears all cache and then measures what remains. Any exception is printed and yields null,
     * which onPostExecute skips, so the previous size stays shown.
     */
    class CleanCacheTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String totalCacheSize = null;
            try {
                Context mContext = getApplicationContext();
                DataCleanManager.clearAllCache(mContext);
                totalCacheSize = DataCleanManager.getTotalCacheSize(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totalCacheSize;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                tvCacheSize.setText(s);
            }
        }
    }

    /**
     * 获取缓存
     */
    class GetCacheSizeTask extends AsyncTask<Void, Void, String> {

        /**
         * Measures the cache the same way as CleanCacheTask but without clearing. A null result
         * from an exception leaves tvCacheSize unchanged.
         */
        @Override
        protected String doInBackground(Void... voids) {

            String totalCacheSize = null;
            try {
                Context mContext = getApplicationContext();
                totalCacheSize = DataCleanManager.getTotalCacheSize(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totalCacheSize;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                tvCacheSize.setText(s);
            }
        }
    }
}
