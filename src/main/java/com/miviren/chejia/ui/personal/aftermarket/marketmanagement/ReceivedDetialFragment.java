/*
 * Renders one coupon's receipt or usage figures as a flat table with a summary line above it.
 * initView picks the column titles from the index argument and writes them as a header row. It
 * then appends the date, count and user count of each Receive or UseCoupon entry to one list of
 * strings, which the GridView adapter shows cell by cell. The three-per-row order of mDataList
 * assumes the grid lays out three columns.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能做描述 : 领用详情、使用详情
 */

public class ReceivedDetialFragment extends BaseFragment {
    private ReceivedTableAdapter mReceivedTableAdapter;
    /**
     * Cells in row order: positions 0 to 2 are the header, then three cells per entry.
     */
    private List<String> mDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_received_detial;
    }

    /**
     * Nothing loads lazily; all data arrives through the arguments.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initView(View view) {
        TextView tvTips = view.findViewById(R.id.tvTips);
        GridView gvTable = view.findViewById(R.id.gvTable);
        mReceivedTableAdapter = new ReceivedTableAdapter();
        gvTable.setAdapter(mReceivedTableAdapter);

        // Without arguments the table stays empty and the summary text is left as it was laid out.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            ReceivedDetialInfo receivedDetialInfo = (ReceivedDetialInfo) mBundle.getSerializable("receivedDetialInfo");
            // Any value other than 1 shows the usage table.
            int index = mBundle.getInt("index", 1);
            if (index == 1) {
                mDataList.add("日期");
                mDataList.add("领取量");
                mDataList.add("领取人数");

                // A null info still shows the header row, with no summary text.
                if (receivedDetialInfo != null) {

                    int receive_all_num = receivedDetialInfo.getReceive_all_num();
                    int receive_all_user_num = receivedDetialInfo.getReceive_all_user_num();
                    tvTips.setText("总领取量" + receive_all_num + "张，总领取人数" + receive_all_user_num + "人");

                    List<Receive> receiveList = receivedDetialInfo.getReceive();
                    if (receiveList != null) {
                        // For example, two Receive entries add 6 cells to the 3 header cells,
                        // giving 9.
                        for (Receive receive : receiveList) {
                            mDataList.add(receive.getDate());
                            mDataList.add(String.valueOf(receive.getReceive_num()));
                            mDataList.add(String.valueOf(receive.getReceive_user_num()));
                        }
                    }

                }

                // Needed because the adapter was attached before the list was filled.
                mReceivedTableAdapter.notifyDataSetChanged();
            } else {
                mDataList.add("日期");
                mDataList.add("使用张数");
                mDataList.add("使用人数");


                if (receivedDetialInfo != null) {
                    int use_all_num = receivedDetialInfo.getUse_all_num();
                    int use_all_user_num = receivedDetialInfo.getUse_all_user_num();
                    tvTips.setText("总使用量" + use_all_num + "张，总使用人数" + use_all_user_num + "人");
                    List<UseCoupon> useCouponList = receivedDetialInfo.getUse();
                    if (useCouponList != null) {
                        for (UseCoupon useCoupon : useCouponList) {
                            mDataList.add(useCoupon.getDate());
                            mDataList.add(String.valueOf(useCoupon.getUse_num()));
                            mDataList.add(String.valueOf(useCoupon.getUse_user_num()));
                        }
                    }
                }
                mReceivedTableAdapter.notifyDataSetChanged();
            }

        }


    }

    class ReceivedTableAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(getContext());


        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_received_detial_table, viewGroup, false);
                mViewHolder.tvItem = (TextView) view.findViewById(R.id.tvItem);
                mViewHolder.line = view.findViewById(R.id.line);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.tvItem.setText(mDataList.get(i));
            // Hides the divider only on the cell at size - 3, the first cell of the last row: with
            // 9 cells that is position 6. With only the header present, size is 3 and position 0
            // loses its line.
            if (mDataList.size() - 3 == i) {
                mViewHolder.line.setVisibility(View.GONE);
            } else {
                mViewHolder.line.setVisibility(View.VISIBLE);
            }

            return view;
        }

        class ViewHolder {
            TextView tvItem;
            View line;
        }
    }
}
