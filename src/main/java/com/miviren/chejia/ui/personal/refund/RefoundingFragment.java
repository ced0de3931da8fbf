/*
 * Fragment that shows a title and a tip passed in through setters, writing them into two TextViews
 * once when its view is created.
 */
package com.miviren.chejia.ui.personal.refund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;

/**
 * 退款中页：显示一个标题和一段提示。
 */
public class RefoundingFragment extends Fragment {

    /**
     * Kept in plain fields rather than arguments, so after the system recreates the fragment both
     * are null and the layout text shows.
     */
    private String title;
    private String tips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refounding, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
        // Empty or null strings leave the layout's text in place; setTitle and setTips take effect
        // only if called before this runs.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
