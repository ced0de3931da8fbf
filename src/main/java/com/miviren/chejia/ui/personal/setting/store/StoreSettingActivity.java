/*
 * Store settings screen. Its entries open the store editor, the store preview, the QR page, the
 * secured-transaction settings and the visibility chooser. initView asks StoreSettingPrestener for
 * the current visibility, which arrives through getStoreSeeStatusSuc and fills isAllow, the
 * allowed store ids and their count. Those three values are passed to BusinessmenVisiableActivity,
 * and its result updates them and the label in tvStoreVisible.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.personal.aftermarket.store.editstore.EditStoreActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.storesetting.AssureExchangeActivity;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户设置
 */

public class StoreSettingActivity extends BaseActivity implements View.OnClickListener,StoreSettingConstract.View{
    /**
     * Request code for BusinessmenVisiableActivity; onActivityResult accepts only results carrying
     * this code.
     */
    private static final int STORE_VISIABLE_CODE = 0X3E9;


    private TextView tvStoreVisible;

    /**
     * Allowed store ids, as last received from the server or the chooser; may be null.
     */
    private List<Integer> mStoreIdList;
    private int mStoreCount;
    /**
     * Visibility status code, 1 to 4 as listed on setStoreVisiableStatus; it stays 0 until the
     * server answers.
     */
    private int isAllow;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(getString(R.string.txt_store_setting));
            mTopView.setTapViewBgRes(R.color.white);
        }

        TextView tvStoreInfo = (TextView)findViewById(R.id.tvStoreInfo);
        RelativeLayout rlStoreVisible = (RelativeLayout) findViewById(R.id.rlStoreVisible);
        tvStoreVisible = (TextView) findViewById(R.id.tvStoreVisible);
        TextView tvIsOpen = (TextView) findViewById(R.id.tvIsOpen);
        TextView tvStorePreview = (TextView) findViewById(R.id.tvStorePreview);
        TextView tvQRCode = (TextView)findViewById(R.id.tvQRCode);
        RelativeLayout rlSecuredTransactions =(RelativeLayout) findViewById(R.id.rlSecuredTransactions);
        tvStoreInfo.setOnClickListener(this);
        tvStorePreview.setOnClickListener(this);
        tvQRCode.setOnClickListener(this);
        rlStoreVisible.setOnClickListener(this);
        rlSecuredTransactions.setOnClickListener(this);

        // The presenter field is declared below initView but is assigned here, before the first
        // request.
        mStoreSettingPrestener = new StoreSettingPrestener(this,this);

        mStoreSettingPrestener.getStoreOtherSeeStatus();

    }

    private StoreSettingPrestener mStoreSettingPrestener;
    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.tvStoreInfo:
                bundle = new Bundle();
                bundle.putBoolean("isEnterFromStoreSetting",true);
                // The edit, preview and QR pages each receive the logged-in store's id from
                // UserInfoDb under "storeId".
                bundle.putInt("storeId",UserInfoDb.getStoreId(this));
                launchActivity(bundle,EditStoreActivity.class);
                break;
            case R.id.rlStoreVisible:
                bundle = new Bundle();
                // The chooser gets the current status, count and id list; before the server has
                // answered, these are 0, 0 and null.
                bundle.putInt("visiableStatus",isAllow);
                bundle.putInt("storeCount",mStoreCount);
                bundle.putIntegerArrayList("storeIdList",(ArrayList)mStoreIdList);
                launchActivityForResult(bundle, BusinessmenVisiableActivity.class,STORE_VISIABLE_CODE);
                break;
            case R.id.rlSecuredTransactions:
                launchActivity(null, AssureExchangeActivity.class);
                break;

            case R.id.tvStorePreview:
                bundle = new Bundle();
                bundle.putInt("storeId",UserInfoDb.getStoreId(this));
                launchActivity(bundle,StoreDetailActivity.class);
                break;

            case R.id.tvQRCode:
                bundle = new Bundle();
                bundle.putInt("storeId",UserInfoDb.getStoreId(this));
                launchActivity(bundle,StoreQRActivity.class);
                break;
        }
    }

    @Override
    public void setStoreSeeStatusSuc() {

    }

    @Override
    public void getStoreSeeStatusSuc(SettingInfo settingInfo) {
        if (settingInfo != null) {
            isAllow = settingInfo.getIs_allow();
            // The label depends only on the status, so it is set before the ids and count are
            // stored.
            setStoreVisiableStatus(isAllow);
            mStoreIdList = settingInfo.getAllow_storeids();
            mStoreCount = settingInfo.getAllow_nums();
        }
    }

    /**
     * 1.all_store全部   2.own_store自己 3.part_store部分  4:disallow_store不允许
     */
    private void setStoreVisiableStatus(int status) {
        // A status outside 1 to 4 leaves this string empty, which clears the label.
        String storeVisiableStr = "";
        switch (status) {
            case 1:
                storeVisiableStr = getResources().getString(R.string.txt_all_store_visiable);
                break;
            case 2:
                storeVisiableStr = getResources().getString(R.string.txt_own_store_visiable);
                break;
            case 3:
                storeVisiableStr = getResources().getString(R.string.txt_part_store_visiable);
                break;
            case 4:
                storeVisiableStr = getResources().getString(R.string.txt_blacklist_store);
                break;
        }

        tvStoreVisible.setText(storeVisiableStr);
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the end of loading is handled: false dismisses the progress tips, and true does
        // nothing.
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == STORE_VISIABLE_CODE && null != data) {
            // A result without "visiableStatus" counts as 1.
            isAllow = data.getIntExtra("visiableStatus", 1);

            // Ids and count change only when the status is positive and the chooser sets
            // "storeIdsChange". For example, status 3 with five returned ids sets mStoreCount to
            // 5. A null "storeIds" is stored but keeps the old count.
            if (isAllow > 0) {
                boolean isStoreIdsChange = data.getBooleanExtra("storeIdsChange",false);
                if (isStoreIdsChange) {
                    mStoreIdList = (List<Integer>)data.getSerializableExtra("storeIds");
                    if (mStoreIdList != null) {
                        mStoreCount = mStoreIdList.size();
                    }
                }
            }

            // The label is refreshed for every accepted result, even when the ids did not change.
            setStoreVisiableStatus(isAllow);
        }
    }
}
