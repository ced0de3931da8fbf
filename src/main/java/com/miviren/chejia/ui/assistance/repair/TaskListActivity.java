/*
 * Shows a paged list of roadside rescue orders and opens the detail screen for a tapped row.
 * Pull-to-refresh clears the rows and asks TaskListPresenter for page 1, and load-more asks for
 * the next page number. The presenter answers through returnTaskList, which appends the page to
 * mRepairRoadOrderList, decides from end_page whether more pages exist and ends the list's pending
 * states. ListAdapter renders mRepairRoadOrderList directly, so any change to that list must be
 * followed by notifyDataSetChanged.
 */
package com.miviren.chejia.ui.assistance.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.assistance.bean.RepairRoadOrderList;
import com.miviren.chejia.ui.assistance.bean.TaskListItem;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskListActivity extends BaseActivity implements TaskListContact.View, XListView.IXListViewListener {

    private TaskListPresenter presenter;
    private XListView xListView;
    private TextView tvRefresh;
    /**
     * Backing store for ListAdapter; rows from every loaded page build up here until the next
     * refresh clears it.
     */
    private List<RepairRoadOrderList> mRepairRoadOrderList = new ArrayList<>();
    /**
     * Page number of the most recent request, starting at 1. onRefresh resets it and onLoadMore
     * advances it, each before the request is sent.
     */
    private int pages = 1;
    /**
     * Whether load-more is enabled; it is worked out again on every returnTaskList call.
     */
    private boolean isHasMore = false;
    private ListAdapter adapter;
    private LinearLayout taskNoData;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_assistance_task_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = this.getTopView(true);
        if (null != mTopView) {
            mTopView.setTitle(R.string.task_list_title);
            mTopView.setTapViewBgRes(R.color.white);
        }
        presenter = new TaskListPresenter(this, this);

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xListView = (XListView) findViewById(R.id.xListView);
        taskNoData = (LinearLayout) findViewById(R.id.taskNoData);
        adapter = new ListAdapter();
        xListView.setAdapter(adapter);

        // The first page is requested only from onRefresh, so the listener is attached before
        // startRefresh.
        xListView.setXListViewListener(this);
        xListView.startRefresh();
    }

    @Override
    public void setPresenter(TaskListContact.Presenter presenter) {

    }


    @Override
    public void returnTaskList(TaskListItem listItem) {
        if (listItem != null) {
            if (listItem.getData() != null && listItem.getData().size() > 0) {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                taskNoData.setVisibility(View.GONE);
                mRepairRoadOrderList.addAll(listItem.getData());
                adapter.notifyDataSetChanged();
                // More pages exist while the server's last page is beyond the one just loaded.
                // With end_page 3, pages 1 and 2 leave load-more on, and page 3 turns it off.
                if (listItem.getEnd_page() > pages) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            } else {
                // An empty or missing data list, from a refresh or from a later page, turns
                // load-more off and swaps the list for taskNoData.
                isHasMore = false;
                xListView.setVisibility(View.GONE);
                taskNoData.setVisibility(View.VISIBLE);

            }
        }
        // These run even when listItem is null, so both pending states of the list end after every
        // response that reaches this method.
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
    public void onRefresh() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        // The rows are cleared and the adapter notified before the request goes out, so the old
        // rows are not shown beside the new page.
        mRepairRoadOrderList.clear();
        adapter.notifyDataSetChanged();
        pages = 1;
        presenter.roadsideOrderList(pages);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so returnTaskList compares end_page against
        // the page just asked for.
        pages = pages + 1;
        presenter.roadsideOrderList(pages);
    }

    class ListAdapter extends BaseAdapter {

        public ListAdapter() {
        }


        @Override
        public int getCount() {

            return mRepairRoadOrderList == null ? 0 : mRepairRoadOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRepairRoadOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay the same across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row view keeps its ViewHolder in the tag, so the findViewById lookups run
            // once per inflated view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TaskListActivity.this).inflate(R.layout.list_item_ass_task_list, null);
                holder.assTaskLayout = (LinearLayout) convertView.findViewById(R.id.assTaskLayout);
                holder.tvTaskListStatus = (TextView) convertView.findViewById(R.id.tvTaskListStatus);
                holder.tvTaskListName = (TextView) convertView.findViewById(R.id.tvTaskListName);
                holder.tvTaskListDistance = (TextView) convertView.findViewById(R.id.tvTaskListDistance);
                holder.tvTaskListTime = (TextView) convertView.findViewById(R.id.tvTaskListTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RepairRoadOrderList mTaskListInfo = mRepairRoadOrderList.get(position);
            if (mTaskListInfo != null) {
                if (!TextUtils.isEmpty(mTaskListInfo.getStatus_type())) {

                    // SEEK_HELP and IN_HANDLE share textColor, FINISH uses cl_17b046 and any other
                    // status falls back to font_color_999. The color is only set when status_type
                    // has text, so a row with an empty status_type keeps the color left by the
                    // recycled view.
                    if (mTaskListInfo.getStatus() == RepairRoadOrderList.TASK_STATUS_SEEK_HELP) {
                        holder.tvTaskListStatus.setTextColor(getResources().getColor(R.color.textColor));
                    } else if (mTaskListInfo.getStatus() == RepairRoadOrderList.TASK_STATUS_IN_HANDLE) {
                        holder.tvTaskListStatus.setTextColor(getResources().getColor(R.color.textColor));
                    } else if (mTaskListInfo.getStatus() == RepairRoadOrderList.TASK_STATUS_FINISH) {
                        holder.tvTaskListStatus.setTextColor(getResources().getColor(R.color.cl_17b046));
                    } else {
                        holder.tvTaskListStatus.setTextColor(getResources().getColor(R.color.font_color_999));
                    }
                    holder.tvTaskListStatus.setText(mTaskListInfo.getStatus_type());
                } else {
                    holder.tvTaskListStatus.setText("");
                }
                if (!TextUtils.isEmpty(mTaskListInfo.getRoadside_type())) {
                    holder.tvTaskListName.setText(mTaskListInfo.getRoadside_type());
                } else {
                    holder.tvTaskListName.setText("");
                }
                if (!TextUtils.isEmpty(mTaskListInfo.getGeo())) {
                    // geo is shown as sent with a km suffix, so "2.5" becomes "2.5km".
                    holder.tvTaskListDistance.setText(mTaskListInfo.getGeo() + "km");
                } else {
                    holder.tvTaskListDistance.setText("");
                }
                if (!TextUtils.isEmpty(mTaskListInfo.getCreated_tip())) {
                    holder.tvTaskListTime.setText(mTaskListInfo.getCreated_tip());
                } else {
                    holder.tvTaskListTime.setText("");
                }
                // The listener is replaced on every bind, so a recycled view opens the order now
                // at this position rather than the one it showed before.
                holder.assTaskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row without a positive roadside_id does nothing on tap; otherwise the
                        // id goes to TaskDetailActivity under intent_key_id.
                        if (mTaskListInfo.getRoadside_id() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("intent_key_id", mTaskListInfo.getRoadside_id());
                            launchActivity(bundle, TaskDetailActivity.class);

                        }
                    }
                });

            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout assTaskLayout;
            TextView tvTaskListStatus, tvTaskListName, tvTaskListDistance, tvTaskListTime;

        }
    }
}
