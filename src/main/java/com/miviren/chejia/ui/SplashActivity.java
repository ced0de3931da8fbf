/*
 * Routes app launch. A "runon" deep link with a non-empty type query parameter goes straight to
 * MainActivity, carrying the link's type and open_data. Any other launch first checks for an
 * upgrade through Bugly, then runs DBHelper.createDataBase on a worker thread, then chooses
 * between the first-run guide and MainActivity. That choice reads a first-install flag from the
 * "isFirstInstallApp" preferences, and for a logged-in user starts the IM login without waiting
 * for it. A receiver registered in initView and removed in onDestroy lets SplashGuideActivity
 * close this screen, and the LoginContract.View callbacks that navigate all end in toMainActivity.
 */
package com.miviren.chejia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.DBHelper;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.UpdateDialog;
import com.miviren.chejia.im.OpenIMManage;
import com.miviren.chejia.ui.login.LoginContract;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.utils.LogUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class SplashActivity extends BaseActivity implements LoginContract.View {

    /**
     * SplashGuideActivity sends this action from its onCreate, and FinishBroacast finishes this
     * activity when it arrives.
     */
    public static final String FINISH_ACTION = "SplashActivity.finish";

    private final String TAG = SplashActivity.class.getName();


    /**
     * Holds the "isFirstInstall" flag; initView assigns it before any path can reach mainIntent.
     */
    private SharedPreferences mSpFirstInstallApp;
    /**
     * Deep-link type forwarded to MainActivity. It stays 0 when there is no link or its type is
     * not an integer: for "?type=abc" the value is logged and 0 is kept.
     */
    private int type;
    /**
     * Deep-link open_data value forwarded to MainActivity; null unless a "runon" link with a type
     * was opened.
     */
    private String openData;

    private FinishBroacast mFinishBroacast;


    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSpFirstInstallApp = getSharedPreferences("isFirstInstallApp", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        // Only a "runon" URI skips the upgrade check, and a "runon" link with a missing or empty
        // type still falls back to the normal startup path.
        if(uri != null && "runon".equals(scheme)){
            String typeStr = uri.getQueryParameter("type");
            if(!TextUtils.isEmpty(typeStr)){
                try {
                    type = Integer.valueOf(typeStr);
                } catch (NumberFormatException e) {
                    LogUtil.e(TAG, "type : " + typeStr);
                }
                openData = uri.getQueryParameter("open_data");
                // finish() does not stop initView, so the receiver below is still registered on
                // this path and is removed in onDestroy.
                toMainActivity();
            }else{
                new UpdateAppTask().execute();
            }
        }else{
            new UpdateAppTask().execute();
        }

        // 统计
        MobclickAgent.onEvent(this, "user_login");

        mFinishBroacast = new FinishBroacast();
        // Pairs with the unregisterReceiver in onDestroy, which releases this receiver when the
        // activity goes away.
        registerReceiver(mFinishBroacast, new IntentFilter(FINISH_ACTION));

    }

    /**
     * Runs createDataBase off the UI thread, then returns to the UI thread for mainIntent, which
     * starts activities. If createDataBase throws IOException, only the stack trace is printed and
     * mainIntent does not run, so startup stops on this screen.
     */
    private void initCityDb(){
        // 初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBHelper dbHelper = DBHelper.getIntance(getApplicationContext());
                try {
                    dbHelper.createDataBase();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mainIntent();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The flag defaults to true on a fresh install, so the first call writes false with a
     * synchronous commit and opens the guide. Every later launch reads false and goes to
     * MainActivity.
     */
    public void mainIntent() {
        boolean isFirstInstall = mSpFirstInstallApp.getBoolean("isFirstInstall", true);
        if (isFirstInstall){
            mSpFirstInstallApp.edit().putBoolean("isFirstInstall", false).commit();
            Intent intent = new Intent(getApplicationContext(), SplashGuideActivity.class);
            startActivity(intent);
            finish();
        }else{

            if (UserInfoDb.isLogin(this)){
                // 如果是登录的   请求登录阿里百川的IM
                String userId = UserInfoDb.getUserId(this);
                // The user id is passed as both the first and second argument. The callback only
                // records success or failure through setIMLoginStatus, and toMainActivity below
                // runs at once, so navigation never waits for the IM result.
                OpenIMManage.getInstance(this).openIMLogin(userId,  userId, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        LogUtil.e(TAG, "IM 登录 成功");
                        UserInfoDb.setIMLoginStatus(SplashActivity.this, true);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e(TAG, "IM 登录失败 ！ code : " + i + " s : " + s);
                        UserInfoDb.setIMLoginStatus(SplashActivity.this, false);
                    }

                    @Override
                    public void onProgress(int i) {
                        LogUtil.e(TAG, "onProgress i : " + i);
                    }
            });

            }
            toMainActivity();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy ... ");
        // The null check and reset make a second pass through onDestroy harmless.
        if (mFinishBroacast != null) {
            unregisterReceiver(mFinishBroacast);
            mFinishBroacast = null;
        }
    }

    @Override
    public void onGetVCode() {

    }

    @Override
    public void toMainActivity(User user) {
        // The user argument is ignored; navigation uses only the deep-link fields.
        toMainActivity();
    }

    @Override
    public void toRepairRegisterTwoActivity(User user) {

    }

    @Override
    public void toRepairRegisterThreeActivity(User user) {

    }

    @Override
    public void showPicCodeDialog() {

    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showError(String s) {
        // The error text is not shown, and startup continues to MainActivity.
        toMainActivity();

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    /**
     * Both extras are always put, so a plain launch gives MainActivity type 0 and a null openData.
     */
    private void toMainActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("openData", openData);
        startActivity(intent);
        finish();
    }

    class FinishBroacast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH_ACTION.equals(intent.getAction())) {
                SplashActivity.this.finish();
            }
        }
    }

    /**
     * 升级检查
     */
    class UpdateAppTask extends AsyncTask<Void, Void, UpgradeInfo>{
        /**
         * Fetches Bugly's upgrade info on the background thread; a null result means there is
         * nothing to offer.
         */
        @Override
        protected UpgradeInfo doInBackground(Void... params) {
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            return upgradeInfo;
        }

        @Override
        protected void onPostExecute(final UpgradeInfo upgradeInfo) {
            super.onPostExecute(upgradeInfo);
            LogUtil.e("test", "onPostExecute ... ");
            // Every branch ends in initCityDb except the dialog path, which waits for the user.
            // Only onNextUpdate and onCancel continue startup, and onNextUpdate also cancels any
            // Bugly download first.
            if (upgradeInfo != null){

                String version = upgradeInfo.versionName;
                int vercode = upgradeInfo.versionCode;
                int code = AppUtil.getVersionCode(getApplicationContext());

                LogUtil.e("test", "version : " + version+ " vercode : " + vercode + " code : " +
                        code);
                // Compares integer version codes, not names. For example, a server code of 12
                // against an installed 11 shows the dialog, while a server code of 11 or lower
                // continues startup.
                if (vercode > code){
                    final UpdateDialog dialog = new UpdateDialog(SplashActivity.this, upgradeInfo);
                    dialog.setIOptionListener(new UpdateDialog.IOptionListener() {
                        @Override
                        public void onNextUpdate() {
                            Beta.cancelDownload();
                            initCityDb();
                        }

                        @Override
                        public void onNowDownload() {

                        }

                        @Override
                        public void onForceUpdate() {

                        }

                        @Override
                        public void onCancel() {
                            initCityDb();
                        }
                    });
                    dialog.show();

                }else{
                    initCityDb();
                }
            }else{
                initCityDb();
            }
        }
    }

}
