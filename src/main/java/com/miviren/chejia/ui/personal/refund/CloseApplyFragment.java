/*
 * Fragment that shows a close reason and a close time; the host supplies both through setters, and
 * onViewCreated copies them into two TextViews once.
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
 * 退款关闭页：显示关闭原因和关闭时间。
 */
public class CloseApplyFragment extends Fragment {

    /**
     * Plain fields rather than fragment arguments, so a fragment recreated by the system starts
     * with both null and shows the layout defaults.
     */
    private String closeReason;
    private String closeTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_close_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The values are read only here, so setCloseReason and setCloseTime must be called before
        // the view is created; later calls do not update the screen.
        super.onViewCreated(view, savedInstanceState);
        TextView tvCloseReason = (TextView) view.findViewById(R.id.tvCloseReason);
        TextView tvCloseTime = (TextView) view.findViewById(R.id.tvCloseTime);
        // Null or empty values are skipped, leaving whatever text the layout defines.
        if (!TextUtils.isEmpty(closeReason)) {
            tvCloseReason.setText(closeReason);
        }
        if (!TextUtils.isEmpty(closeTime)) {
            tvCloseTime.setText(closeTime);
        }
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
