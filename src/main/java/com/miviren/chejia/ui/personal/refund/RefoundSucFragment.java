/*
 * Fragment that shows a refund date and amount handed in through setters, copying them into two
 * TextViews once when its view is created.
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
 * 退款成功页：显示退款时间和退款金额。
 */
public class RefoundSucFragment extends Fragment {

    private String date;
    /**
     * The amount is a ready-made String shown as given; no number formatting happens here.
     */
    private String refoundMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refound_suc, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both strings are read only here, so setDate and setRefoundMoney must run before the view
        // exists; calling them afterwards changes nothing on screen.
        super.onViewCreated(view, savedInstanceState);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvRefoundMoney = (TextView) view.findViewById(R.id.tvRefoundMoney);
        // Empty or null values are skipped, so the layout's own text stays.
        if (!TextUtils.isEmpty(date)) {
            tvDate.setText(date);
        }
        if (!TextUtils.isEmpty(refoundMoney)) {
            tvRefoundMoney.setText(refoundMoney);
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRefoundMoney(String refoundMoney) {
        this.refoundMoney = refoundMoney;
    }
}
