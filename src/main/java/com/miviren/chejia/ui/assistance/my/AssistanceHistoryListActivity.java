/*
 * Shows the user's roadside assistance history as a paged list in a pull-to-refresh XListView. The
 * pages counter is shared state. initView requests page 1, onRefresh clears the rows and resets
 * the counter to 1, and onLoadMore advances it. Every answer arrives in returnHistoryList, which
 * clears the rows on page 1, appends the new rows, decides from end_page whether pull-to-load
 * stays enabled, and stops the list's refresh and load indicators. Tapping a row with a positive
 * roadside id opens MyAssistanceActivity.
 */
package com.miviren.chejia.ui.assistance.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.assistance.bean.HistoryListInfo;
import com.miviren.chejia.ui.assistance.bean.HistoryListItem;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssistanceHistoryListActivity extends BaseActivity implements HistoryContact.View,XListView.IXListViewListener{

    private TextView tvRefresh;
    private LinearLayout historyNoData;
    private HistoryPresenter presenter;
    /**
     * Rows shown by the adapter. returnHistoryList appends to it, and onRefresh and page-1 answers
     * clear it.
     */
    private List<HistoryListInfo> mHistoryListItem = new ArrayList<>();
    private XListView xListView;
    private ListAdapter adapter;
    /**
     * The 1-based number of the page most recently requested.
     */
    private int pages = 1;
    /**
     * Decides whether pull-to-load is enabled. It is set only from the end_page of the last
     * answer.
     */
    private boolean isHasMore = false;
    /**
     * Sent as the isFromList extra so the detail screen can tell it was opened from this list.
     */
    public static final int IS_FROM_LIST = 101;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.assistance_history_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_my_assistance_history);
            mTopView.setTapViewBgRes(R.color.white);
        }
        presenter = new HistoryPresenter(this,this);
        // The request is enqueued before the views are looked up. Retrofit's enqueue delivers the
        // answer later on the main thread, after initView has returned and the views exist.
        presenter.roadsideHistoryList(pages);
        tvRefresh = (TextView)findViewById(R.id.tvRefresh);
        xListView = (XListView)findViewById(R.id.xListView);
        historyNoData = (LinearLayout)findViewById(R.id.historyNoData);
        adapter = new ListAdapter();
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        xListView.startRefresh();
    }

    @Override
    public void returnHistoryList(HistoryListItem historyListItem) {
        if (historyListItem != null) {
            if (historyListItem.getData() != null && historyListItem.getData().size() > 0) {
                // Clearing on page 1 makes a refresh replace the rows instead of appending to
                // them.
                if (pages == 1) {
                    mHistoryListItem.clear();
                }
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                historyNoData.setVisibility(View.GONE);
                mHistoryListItem.addAll(historyListItem.getData());
                adapter.notifyDataSetChanged();
                // Example: with end_page 3, page 2 leaves load-more on, while page 3 turns it off
                // because 3 is not greater than 3.
                if (historyListItem.getEnd_page() > pages) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            } else {
                // An empty page turns off load-more and shows the no-data layout, even when rows
                // from earlier pages are still in the list.
                isHasMore = false;
               xListView.setVisibility(View.VISIBLE);
               historyNoData.setVisibility(View.VISIBLE);
            }
        }
        // These calls run for every answer that reaches this method, including null and empty
        // ones, so both the header spinner and the footer spinner stop.
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
        xListView.stopRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(MyAssistanceContact.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        mHistoryListItem.clear();
        adapter.notifyDataSetChanged();
        pages = 1;
        presenter.roadsideHistoryList(pages);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so after page 2 the next request asks for
        // page 3.
        pages++;
        presenter.roadsideHistoryList(pages);
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistoryListItem!=null?mHistoryListItem.size():0;
        }

        @Override
        public Object getItem(int i) {
            return mHistoryListItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated without a parent, so the root's layout params from the XML
                // are not applied.
                convertView = LayoutInflater.from(AssistanceHistoryListActivity.this).inflate(R.layout.list_item_ass_history,null);
                holder.historyLayout = (RelativeLayout)convertView.findViewById(R.id.historyLayout);
                holder.tvHistoryListTime = (TextView)convertView.findViewById(R.id.tvHistoryListTime);
                holder.tvHistoryListName = (TextView)convertView.findViewById(R.id.tvHistoryListName);
                holder.tvHistoryListStatus = (TextView)convertView.findViewById(R.id.tvHistoryListStatus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            final HistoryListInfo mHistoryListInfo = mHistoryListItem.get(i);
            if (mHistoryListInfo != null) {
                if (!TextUtils.isEmpty(mHistoryListInfo.getCreated_tip())) {
                    holder.tvHistoryListTime.setText(mHistoryListInfo.getCreated_tip());
                } else {
                    holder.tvHistoryListTime.setText("");
                }
                if (!TextUtils.isEmpty(mHistoryListInfo.getRoadside_type_title())) {
                    holder.tvHistoryListName.setText(mHistoryListInfo.getRoadside_type_title());
                } else {
                    holder.tvHistoryListName.setText("");
                }
                if (!TextUtils.isEmpty(mHistoryListInfo.getStatus_message())) {
                    // Statuses 1 and 2 share textColor, 3 uses cl_17b046, and 4 uses
                    // font_color_666. Any other value sets no color, so a recycled view keeps the
                    // color it last had.
                    if (mHistoryListInfo.getStatus() == 1) {
                        holder.tvHistoryListStatus.setTextColor(getResources().getColor(R.color.textColor));
                    } else if(mHistoryListInfo.getStatus() == 2){
                        holder.tvHistoryListStatus.setTextColor(getResources().getColor(R.color.textColor));
                    }else if(mHistoryListInfo.getStatus() == 3){
                        holder.tvHistoryListStatus.setTextColor(getResources().getColor(R.color.cl_17b046));
                    } else if (mHistoryListInfo.getStatus() == 4){
                        holder.tvHistoryListStatus.setTextColor(getResources().getColor(R.color.font_color_666));
                    }
                    holder.tvHistoryListStatus.setText(mHistoryListInfo.getStatus_message());
                } else {
                    holder.tvHistoryListStatus.setText("");
                }
                // The listener is set again on each bind so that it captures this row's info.
                holder.historyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only rows with a positive roadside id open the detail screen; the id
                        // travels in the id extra.
                        if (mHistoryListInfo.getRoadside_id() > 0) {
                            Intent bundle = new Intent(getApplicationContext(), MyAssistanceActivity.class);
                            bundle.putExtra("id", mHistoryListInfo.getRoadside_id());
                            bundle.putExtra("isFromList", IS_FROM_LIST);
                            startActivity(bundle);
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            RelativeLayout historyLayout;
            TextView tvHistoryListTime;
            TextView tvHistoryListName;
            TextView tvHistoryListStatus;
        }
    }
}
