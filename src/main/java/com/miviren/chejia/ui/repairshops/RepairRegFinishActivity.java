/*
 * Shows the last screen of repair-shop registration. It has a title bar with a white background
 * and the registration title, plus one button that opens the main screen and closes this one.
 */
package com.miviren.chejia.ui.repairshops;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.view.TopView;

/**
 * 功能：养修厂注册成功页面
 */
public class RepairRegFinishActivity extends BaseActivity{

    private Button btnRegisterToMainClick;

    /**
     * Returning false keeps the title bar shown, and initView still null-checks the TopView before
     * styling it.
     */
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_reg_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.repair_register_tittle);
        }

        btnRegisterToMainClick = (Button) findViewById(R.id.btnRegisterToMainClick);

        btnRegisterToMainClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed. finish() then removes this page from the back stack, so
                // pressing back on the main screen does not return here.
                Bundle bundle = new Bundle();
                launchActivity(bundle, MainActivity.class);
                finish();
            }
        });
    }
}
