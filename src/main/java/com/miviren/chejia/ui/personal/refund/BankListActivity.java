/*
 * Shows the banks passed in through the "bankList" intent extra as a tappable list and returns the
 * tapped bank's name to the caller. initView reads the extra and attaches BankListAdapter. The
 * adapter shows or hides the tvRefresh placeholder whenever the list asks for its count. A tap on
 * any row puts the bank name under "bankName", sets RESULT_OK and finishes the activity, so one
 * tap ends the screen.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.refund.bean.Bank;
import com.miviren.chejia.view.TopView;

import java.util.List;

public class BankListActivity extends BaseActivity {

    /**
     * Placeholder view, shown when the bank list is null or empty and hidden otherwise. Only the
     * adapter's getCount changes its visibility, so it is updated whenever the ListView asks for
     * its count.
     */
    private TextView tvRefresh;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banklist;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_select_bank_account));
        }

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

        // With no extras, no adapter is attached, and tvRefresh keeps whatever visibility the
        // layout gives it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast of the serialized extra. A missing key yields null, which the adapter
            // treats as an empty list.
            List<Bank> bankList = (List<Bank>) bundle.getSerializable("bankList");

            ListView lvBank = (ListView) findViewById(R.id.lvBank);
            lvBank.setAdapter(new BankListAdapter(bankList));
        }
    }

    class BankListAdapter extends BaseAdapter {
        private List<Bank> mBankList;
        /**
         * Index of the chosen row. It starts at -1, which matches no position, and only a row
         * click changes it.
         */
        private int mSelected = -1;
        private LayoutInflater mInflater;

        public BankListAdapter(List<Bank> list) {
            mBankList = list;
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // getCount has a side effect: it toggles tvRefresh. For example, a null list gives
            // count 0 with the placeholder visible, an empty list gives count 0 with it visible,
            // and three banks give count 3 with it gone.
            int count = 0;

            if(mBankList != null) {
                if(!mBankList.isEmpty()) {
                    tvRefresh.setVisibility(View.GONE);
                }else {
                    tvRefresh.setVisibility(View.VISIBLE);
                }

                count = mBankList.size();
            }else {
                tvRefresh.setVisibility(View.VISIBLE);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mBankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since the banks carry no separate key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // The ViewHolder is created once per inflated row and kept in the view's tag, so
            // recycled rows skip the findViewById lookups.
            if(convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_bank, parent, false);
                mViewHolder.ivBankLogo = (ImageView) convertView.findViewById(R.id.ivBankLogo);
                mViewHolder.tvBankName = (TextView) convertView.findViewById(R.id.tvBankName);
                mViewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(mViewHolder);
            }else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Both branches set visibility, because a recycled row may still carry the checkmark
            // state of the position it showed before.
            if(mSelected == position) {
                mViewHolder.ivSelected.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.ivSelected.setVisibility(View.GONE);
            }

            Bank bank = mBankList.get(position);
            // Glide loads the bank logo from the bank's image value and falls back to
            // ic_refreshing if loading fails. It is bound to the application context, not the
            // activity.
            Glide.with(getApplicationContext()).load(bank.getImage()).error(R.drawable.ic_refreshing).into(mViewHolder.ivBankLogo);

            final String  name = bank.getBank_name();
            mViewHolder.tvBankName.setText(name);

            // The listener is replaced on every bind so that a recycled row captures its current
            // position and name, not those of an earlier row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = position;

                    Intent data = new Intent();
                    data.putExtra("bankName", name);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView ivBankLogo;
            TextView tvBankName;
            ImageView ivSelected;
        }
    }
}
