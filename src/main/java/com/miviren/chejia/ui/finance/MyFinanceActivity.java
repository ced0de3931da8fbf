/*
 * Shows a finance screen made of a refresh TextView and an XListView that is fed by an inner
 * BaseAdapter. initView looks up both views and attaches a FinanceAdapter built with this activity
 * as its Context. The adapter inflates each row from list_item_my_finance. It caches the row's
 * child views in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById
 * lookups.
 */
package com.miviren.chejia.ui.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.xlistview.XListView;

public class MyFinanceActivity extends BaseActivity {

    private TextView tvRefresh;
    private XListView xListView;
    private FinanceAdapter adapter;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_finance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xListView = (XListView) findViewById(R.id.xListView);

        // The adapter keeps the Context it is given, so it must be built after the activity
        // exists, which is why this happens in initView and not in a field initializer.
        adapter = new FinanceAdapter(this);
        xListView.setAdapter(adapter);
    }


    public class FinanceAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public FinanceAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as a boxed Integer rather than a data object, and
            // getItemId uses the same position as the row id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A null convertView means there is no recycled row to reuse, so a fresh row is
            // inflated and its holder is built once. Otherwise the holder saved by setTag below is
            // read back, which relies on every recycled row having come from this branch.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                // With a null parent, the item layout's root layout_* attributes are not resolved
                // against the list, so the row uses default list layout params.
                convertView = mInflater.inflate(R.layout.list_item_my_finance, null);
                mViewHolder.tvApplyMoneyAmount = (TextView) convertView.findViewById(R.id.tvApplyMoneyAmount);
                mViewHolder.tvApplyNumber = (TextView) convertView.findViewById(R.id.tvApplyNumber);
                mViewHolder.tvApplyTime = (TextView) convertView.findViewById(R.id.tvApplyTime);
                mViewHolder.tvApplyProgressStatus = (TextView) convertView.findViewById(R.id.tvApplyProgressStatus);
                mViewHolder.llProgressNow = (LinearLayout) convertView.findViewById(R.id.llProgressNow);
                mViewHolder.llSubmitSuccess = (LinearLayout) convertView.findViewById(R.id.llSubmitSuccess);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The listeners are set on every call, not only when a row is created, so a recycled
            // row always gets fresh listeners instead of keeping ones attached for an earlier
            // position.
            mViewHolder.llProgressNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mViewHolder.llSubmitSuccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return convertView;
        }

        /**
         * ViewHolder holds the view references looked up once per inflated row. Its private
         * llProgressNow is still reachable from the enclosing adapter because nested members share
         * access.
         */
        class ViewHolder {
            public TextView tvApplyMoneyAmount, tvApplyNumber, tvApplyTime, tvApplyProgressStatus;
            private LinearLayout llProgressNow;
            public LinearLayout llSubmitSuccess;
        }
    }
}
