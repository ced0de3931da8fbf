/*
 * Screen that shows the title bar and inflates activity_loan_perfect_info; initView adds nothing,
 * so the layout appears with no bound data or presenter.
 */
package com.miviren.chejia.ui.finance.perfect;

import android.os.Bundle;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;

public class LoanPerfectInfoActivity extends BaseActivity {


    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_perfect_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {



    }

}
