/*
 * Fragment with two clickable texts whose clicks are forwarded to an OnApplyListener, one to
 * customerService() and the other to updateApply(). The fragment itself is the click listener for
 * both views, and the host supplies the callback through setOnApplyListener.
 */
package com.miviren.chejia.ui.personal.refund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;

/**
 * 商家拒绝退款页：可联系商家，或修改后重新申请。
 */
public class RefusedRefoundFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until setOnApplyListener is called; as a plain field it is lost if the system recreates
     * the fragment.
     */
    private OnApplyListener mOnApplyListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refused_refound, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvCustomerService = (TextView) view.findViewById(R.id.tvCustomerService);
        TextView tvUpdateApplication = (TextView) view.findViewById(R.id.tvUpdateApplication);
        tvCustomerService.setOnClickListener(this);
        tvUpdateApplication.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click that arrives with no listener set is dropped instead of causing a
        // NullPointerException.
        if (mOnApplyListener == null) {
            return;
        }
        // Any id other than the two handled falls through with no action.
        switch (v.getId()) {
            case R.id.tvCustomerService:// 联系商家
                mOnApplyListener.customerService();
                break;
            case R.id.tvUpdateApplication:// 重新申请
                mOnApplyListener.updateApply();
                break;
        }
    }

    public void setOnApplyListener(OnApplyListener listener) {
        mOnApplyListener = listener;
    }
}
