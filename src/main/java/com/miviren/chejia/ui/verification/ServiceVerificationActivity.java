/*
 * Service verification screen that keeps its title bar and inflates activity_service_verification;
 * initView is empty, so the base activity does all setup.
 */
package com.miviren.chejia.ui.verification;

import android.os.Bundle;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;

public class ServiceVerificationActivity extends BaseActivity {
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_verification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }
}
