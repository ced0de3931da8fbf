/*
 * Base for the app's fragments: it inflates getLayoutId(), passes the view to initView, and calls
 * lazyLoad whenever the pager reports the fragment visible, also keeping that state in isVisible.
 */
package com.miviren.chejia.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.miviren.chejia.view.CustomToast;

/**
 * Fragment 基类：onCreateView 加载 getLayoutId() 并调用 initView；对用户可见时调用 lazyLoad()。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every switch to visible, not only the first; this hint can also arrive
        // before onCreateView, so lazyLoad must not assume initView has run.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void showToast(String msg) {
        // Toasts are dropped while the fragment is detached and has no activity.
        if (getActivity() != null) {
            CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void launchActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
