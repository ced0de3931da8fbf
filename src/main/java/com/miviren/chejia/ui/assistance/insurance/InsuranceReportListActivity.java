/*
 * Shows insurance companies' phone numbers with their logos and offers to dial one. initView sets
 * the adapter over the shared mCallList, then creates the presenter with this activity as both
 * context and view, and starts the request. The presenter answers through phoneList, which appends
 * rows and refreshes the adapter, or through phoneListNull, which shows the tips text. Tapping a
 * row's phone area opens a confirmation dialog, and its right button hands the number to the
 * system dialer.
 */
package com.miviren.chejia.ui.assistance.insurance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.ui.assistance.bean.CallList;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class InsuranceReportListActivity extends BaseActivity implements InsuranceReportContract.View{

    private ListView xlInsuranceReport;
    /**
     * Backing list that the adapter reads directly. phoneList only appends to it and this class
     * never clears it.
     */
    private List<CallList> mCallList = new ArrayList<>();
    private InsuranceReportPresenter presenter;
    private TextView tvRefreshTips;
    private InsuranceReportListAdapter adapter;
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_insurance_report);
            mTopView.setTapViewBgRes(R.color.white);
        }
        tvRefreshTips = (TextView)findViewById(R.id.tvRefreshTips);
         xlInsuranceReport = (ListView)findViewById(R.id.xlInsuranceReport);
        // The adapter is attached before the request starts, so the callback always has an adapter
        // to notify.
        adapter = new InsuranceReportListAdapter();
        xlInsuranceReport.setAdapter(adapter);
        presenter = new InsuranceReportPresenter(this,this);
        // The returned Call is not kept, so this screen never cancels the request.
        presenter.getInduranceCompanyTel();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
       showToast(msg);
    }

    @Override
    public void setPresenter(InsuranceReportContract.Presenter presenter) {

    }

    @Override
    public void phoneList(List<CallList> callLists) {
        tvRefreshTips.setVisibility(View.GONE);
        mCallList.addAll(callLists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void phoneListNull() {
        tvRefreshTips.setVisibility(View.VISIBLE);
    }


    public class InsuranceReportListAdapter extends BaseAdapter {

        private LayoutInflater mInflater = getLayoutInflater();
        /**
         * Row count comes straight from the activity's list, so notifyDataSetChanged is enough
         * after an append.
         */
        @Override
        public int getCount() {
            return mCallList != null ? mCallList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Passing the parent with false gives the row the parent's layout params without
                // attaching it, which the ListView does itself.
                view = mInflater.inflate(R.layout.list_item_insurance_report, viewGroup, false);
                viewHolder.ivInsuranceReportCompanyLogo = (ImageView)view.findViewById(R.id.ivInsuranceReportCompanyLogo);
                viewHolder.flPhone = (FrameLayout)view.findViewById(R.id.flPhone);
                viewHolder.tvPhone = (TextView)view.findViewById(R.id.tvPhone);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final CallList callList = mCallList.get(i);
            final String tel = callList.getTel();
            // Empty values clear the view, so a recycled row never keeps the text or logo of the
            // item it showed before.
            if (!TextUtils.isEmpty(tel)) {
                viewHolder.tvPhone.setText(tel);
            } else {
                viewHolder.tvPhone.setText("");
            }
            if (!TextUtils.isEmpty(callList.getLogo_url())) {
                String showLogoUrl = callList.getLogo_url();
                // If the logo fails to load, the error drawable is shown in its place.
                Glide.with(InsuranceReportListActivity.this).load(showLogoUrl).error(R.drawable.ic_refreshing).into(viewHolder.ivInsuranceReportCompanyLogo);
            } else {
                Glide.with(InsuranceReportListActivity.this).load((String) null).into(viewHolder.ivInsuranceReportCompanyLogo);
            }
            // The listener is set again on every bind, so it captures this row's tel and callList
            // rather than those of the row the view showed before.
            viewHolder.flPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row without a number ignores taps, and no dialog opens.
                    if (!TextUtils.isEmpty(tel)) {
                        final CenterTipsDialog tipsDialog = new CenterTipsDialog(InsuranceReportListActivity.this);
                        tipsDialog.show();
                        tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                        tipsDialog.setDialogContent(tel);
                        tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call. For example, a tel of 12345 becomes the URI
                                // tel:12345.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + callList.getTel());
                                intent.setData(data);
                                startActivity(intent);
                                tipsDialog.dismiss();
                            }
                        });
                        tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipsDialog.dismiss();
                            }
                        });
                    }
                }
            });
            return view;
        }

        /**
         * Caches the three child views of one row. It is stored as the row view's tag.
         */
        class ViewHolder{
            ImageView ivInsuranceReportCompanyLogo;
            TextView tvPhone;
            FrameLayout flPhone;
        }
    }
}
