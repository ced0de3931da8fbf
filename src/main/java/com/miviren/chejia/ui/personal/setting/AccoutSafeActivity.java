/*
 * Shows the account-and-security screen. It reads the stored user and shows the mobile number in
 * tvPhone with its middle four digits masked. Taps open the change-password screen or the
 * change-bound-phone screen. The number read at start is kept in mPhone and passed to the
 * bound-phone screen under "phoneNo". A receiver registered in initView and removed in onDestroy
 * closes the screen when a "finish" broadcast arrives, so other screens can close it.
 */
package com.miviren.chejia.ui.personal.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.view.TopView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 账号与安全
 *
 */
public class AccoutSafeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPhone;
    /**
     * Set only in onNext once the stored user is read. If that never happens it stays null and is
     * passed on as null under "phoneNo".
     */
    private String mPhone;
    private FinisActivityBroadcast mFinisActivityBroadcast;
    /**
     * Action string the receiver listens for. SettingActivity registers for the same literal, so
     * one such broadcast finishes both screens while they are alive.
     */
    private static final String FINISH_ACTION = "finish";

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_account_safe);// 设置标题
            mTopView.setTapViewBgRes(R.color.white);
        }
        RelativeLayout rlUpdatePwd = (RelativeLayout) findViewById(R.id.rlUpdatePwd);
        RelativeLayout rlUpdateBindPwd = (RelativeLayout) findViewById(R.id.rlUpdateBindPwd);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        rlUpdatePwd.setOnClickListener(this);
        rlUpdateBindPwd.setOnClickListener(this);

        // Wraps the database read in an Observable that emits one User and then completes.
        // subscribeOn(mainThread) makes the read itself run on the Android main thread.
        Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                User user = UserInfoDb.getUser(AccoutSafeActivity.this);
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(User user) {
                mPhone = user.getMobile();
                // Keeps the first three characters and everything from index 7 on, so 12345678901
                // becomes 123****8901. A null or empty number leaves tvPhone as the layout set it.
                if (!TextUtils.isEmpty(mPhone)) {
                    // 隐藏手机号中间四位
                    String maskedPhone = mPhone.substring(0, 3) + "****" + mPhone.substring(7, mPhone.length());
                    tvPhone.setText(maskedPhone);
                }
            }
        });

        // Registered here and unregistered in onDestroy, where the null check and reset stop a
        // second unregister.
        mFinisActivityBroadcast = new FinisActivityBroadcast();
        registerReceiver(mFinisActivityBroadcast, new IntentFilter(FINISH_ACTION));

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rlUpdatePwd:
                //更新登录密码
                launchActivity(null, UpdatePwdActivity.class);
                break;
            case R.id.rlUpdateBindPwd:
                //更新绑定手机号
                Bundle bundle = new Bundle();
                // Hands the unmasked number, not the masked text, to the next screen.
                bundle.putString("phoneNo", mPhone);
                launchActivity(bundle, UpdateBindPhoneActivity.class);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFinisActivityBroadcast != null) {
            unregisterReceiver(mFinisActivityBroadcast);
            mFinisActivityBroadcast = null;
        }
    }

    class FinisActivityBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (FINISH_ACTION.equals(action)) {
                finish();
            }

        }
    }
}
