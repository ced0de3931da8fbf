/*
 * Shows a tabbed login screen: a ViewPager holds a quick-login fragment and a normal-login
 * fragment, and the TabLayout above it is bound to the pager. The back arrow goes through
 * onBackPressed, and the right-hand text opens registration on top of this screen. The hardware
 * back key ends the screen with RESULT_CANCELED.
 */
package com.miviren.chejia.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.adapter.FragmentAdapter;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.register.RegisterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity {

    private ImageView ivLoginBack;
    private TextView tvLoginRight;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        ivLoginBack = (ImageView) findViewById(R.id.ivLoginBack);
        ivLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvLoginRight = (TextView) findViewById(R.id.tvLoginRight);
        tvLoginRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the back stack, so leaving registration returns here.
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });

        TabLayout tabTabLayout = (TabLayout) findViewById(R.id.tabTabLayout);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Fragment order must match the order of R.array.login_array: index 0 (quick login) is
        // paired with the first title and index 1 with the second.
        List<Fragment> fragmentList = new ArrayList<>(2);
        fragmentList.add(new QuickLoginFragment());
        fragmentList.add(new NormalLoginFragment());

        String [] loginArray = getResources().getStringArray(R.array.login_array);
        List<String> tabs = Arrays.asList(loginArray);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList,tabs));
        // This runs after setAdapter so the tab layout has pages to mirror.
        tabTabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here, and the caller receives RESULT_CANCELED. Any other key
        // returns false without reaching the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode){
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }
}
