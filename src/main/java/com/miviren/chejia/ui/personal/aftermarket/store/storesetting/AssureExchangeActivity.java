/*
 * Shows a fixed page with a white title bar, and opens the agreement address from Config in
 * X5WebViewActivity when the link text is tapped; initView wires this up using the layout named by
 * getLayoutId.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.storesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.view.TopView;

public class AssureExchangeActivity extends BaseActivity {
    private TextView tvAssureExchangeClick;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assure_exchange;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The top view may be absent, so the title and background are set only when one is
        // returned.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(getString(R.string.assure_exchange_tittle));
            mTopView.setTapViewBgRes(R.color.white);
        }
        tvAssureExchangeClick = (TextView)findViewById(R.id.tvAssureExchangeClick);
        tvAssureExchangeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The address is passed in the launch bundle under the "url" key.
                bundle.putString("url", Config.SECURITY_AGREEMENT);
                launchActivity(bundle, X5WebViewActivity.class);
            }
        });
    }
}
