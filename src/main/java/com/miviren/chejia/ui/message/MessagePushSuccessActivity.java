/*
 * Shows the push-success screen with a title bar and a single button whose click calls finish(),
 * closing this screen.
 */
package com.miviren.chejia.ui.message;

import android.os.Bundle;
import android.view.View;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

/**
 * 消息推送成功
 */
public class MessagePushSuccessActivity extends BaseActivity {

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_push_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getTopView(true) may return null, so the title text and white background are applied
        // only when a view comes back.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(getString(R.string.message_push_success_title));
            mTopView.setTapViewBgRes(R.color.white);
        }
        // The button id must exist in activity_message_push_success, otherwise findViewById
        // returns null and setOnClickListener throws.
        findViewById(R.id.btnPushFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
