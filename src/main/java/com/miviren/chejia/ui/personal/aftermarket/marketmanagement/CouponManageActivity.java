/*
 * Sets up a white title bar and makes llNowCreate open CouponManageListActivity.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.os.Bundle;
import android.view.View;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

public class CouponManageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_couponmanage;
    }

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The title bar is styled only when getTopView returns one.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_aftermarket_manage));
        }

        View llNowCreate = findViewById(R.id.llNowCreate);
        llNowCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; the list screen needs none to build its three tabs.
                launchActivity(null, CouponManageListActivity.class);
            }
        });
    }
}
