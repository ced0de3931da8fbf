/*
 * Shows one advertising image. The address is read from the fragment arguments under "show_url",
 * and Glide loads it into ivAd, using the ic_refreshing drawable when loading fails.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;

/**
 * 广告页
 */
public class ADFragment extends BaseFragment{
    private static final String TAG = ADFragment.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    public void initView(View view) {
        ImageView ivAd = (ImageView) view.findViewById(R.id.ivAd);

        Bundle bundle = getArguments();
        // With no arguments nothing is loaded, and ivAd keeps whatever the layout gives it.
        if (bundle != null){
            String showUrl = bundle.getString("show_url", "");
            Logger.d(TAG,"showUrl : "+showUrl);
            Glide.with(getActivity())
                    .load(showUrl)
                    .error(R.drawable.ic_refreshing)
                    .into(ivAd);
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
