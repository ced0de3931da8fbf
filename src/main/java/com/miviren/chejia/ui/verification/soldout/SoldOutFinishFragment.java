/*
 * Shows the finished tab of the sold-out package list. It asks SoldOutListPresenter for pages of
 * cancel records with act 3 and appends each page it gets back to the list behind
 * SoldPackageListAdapter. It also fills the order count and total amount summary. Pull to refresh
 * clears the rows and starts again at page 1, and load more asks for the next page. Both reuse the
 * single CancelRequest built in initView, so they need initView to have run first. Tapping a row
 * opens SoldPackageDetailActivity.
 */
package com.miviren.chejia.ui.verification.soldout;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.CancelListInfo;
import com.miviren.chejia.ui.verification.bean.CancelRequest;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 套餐售罄列表
 */

public class SoldOutFinishFragment extends BaseFragment
        implements XListView.IXListViewListener, SoldOutListContract.View,
        SoldPackageListAdapter.ItemClickListerListener {
    private static final String TAG = SoldOutFinishFragment.class.getName();

    private SoldOutListPresenter presenter;

    private LinearLayout llAllSoldOutStatistics;
    private LinearLayout llSoldOutListNoData;
    private TextView tvAllSoldOutCount;
    private TextView tvAllSoldOutMoney;

    private XListView xSoldOutListView;

    private TextView tvRefresh;
    private SoldPackageListAdapter adapter;
    private List<CancelListInfo> cancelListInfos ;
    private Call<HasValueResultInfo<CancelList>> cancelListCall;
    private CancelList mCancelList;
    private CancelRequest request;

    /**
     * Set by returnData from the size of the last page and passed to setPullLoadEnable, so load
     * more is offered only while full pages keep coming.
     */
    private boolean isHasMore = false;

    /**
     * One-based page number. onLoadMore raises it and onRefresh puts it back to 1 before each
     * request.
     */
    private int page = 1;

    /**
     * A page with at least this many rows is taken to mean more rows may follow. This value is not
     * put on the request here.
     */
    private int pageSize = 5;

    private int mOid;

    @Override
    protected void lazyLoad() {
        Log.e(TAG, "isVisible : " + isVisible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sold_out_list;
    }

    @Override
    public void initView(View view) {
        presenter = new SoldOutListPresenter(getContext(), this);

        llAllSoldOutStatistics = (LinearLayout) view.findViewById(R.id.llAllSoldOutStatistics);
        llAllSoldOutStatistics.setVisibility(View.VISIBLE);

        llSoldOutListNoData = (LinearLayout) view.findViewById(R.id.llSoldOutListNoData);
        llSoldOutListNoData.setVisibility(View.GONE);

        tvAllSoldOutCount = (TextView) view.findViewById(R.id.tvAllSoldOutCount);
        tvAllSoldOutMoney = (TextView) view.findViewById(R.id.tvAllSoldOutMoney);

        xSoldOutListView = (XListView) view.findViewById(R.id.xSoldOutListView);

        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);

        xSoldOutListView = (XListView) view.findViewById(R.id.xSoldOutListView);

        // One request object is kept for the fragment's life and only its page and act are changed
        // later. Every list request this fragment sends uses act 3.
        request = new CancelRequest();
        request.setPage(page);
        request.setAct(3);
        // The first page is asked for at once. The answer comes back later through returnData,
        // which needs the list and adapter that are set up below.
        cancelListCall = presenter.getCancelList(request);

        cancelListInfos = new ArrayList<>();

        adapter = new SoldPackageListAdapter(getContext(), cancelListInfos, SoldOutListActivity.CancelType.FINISH);

        xSoldOutListView.setXListViewListener(this);

        adapter.setItemClickListerListener(this);

        xSoldOutListView.setAdapter(adapter);
    }

    @Override
    public void returnData(final CancelList cancelList) {
        if (cancelList != null) {

            this.mCancelList = cancelList;
            // Count and amount are shown only when both are positive. Otherwise both show zero, so
            // 3 orders with a total of 0 are shown as 0 orders.
            if (mCancelList.getOrder_nums() > 0 && mCancelList.getOrder_total_amount() > 0){
                tvAllSoldOutCount.setText(getString(R.string.count_now_label)+mCancelList.getOrder_nums()+getString(R.string.case_count_label));
                tvAllSoldOutMoney.setText(getString(R.string.money_logo)+mCancelList.getOrder_total_amount());
            }else {
                tvAllSoldOutCount.setText(getString(R.string.count_now_label)+"0"+getString(R.string.case_count_label));
                tvAllSoldOutMoney.setText(getString(R.string.money_logo)+getString(R.string.zero_count_label));
            }

            // A non-empty page is appended and the list is shown. An empty page turns off load more
            // and hides the list only when no rows are loaded.
            if (!cancelList.getList().isEmpty() && cancelList.getList().size() > 0) {
                tvRefresh.setVisibility(View.GONE);
                xSoldOutListView.setVisibility(View.VISIBLE);

                cancelListInfos.addAll(cancelList.getList());
                adapter.notifyDataSetChanged();

                // For example, 5 rows against a page size of 5 keeps load more on, while 4 rows
                // turns it off.
                isHasMore = cancelList.getList().size() >= pageSize;
            } else {
                // Rows already loaded stay visible when a later page comes back empty.
                if (cancelListInfos.isEmpty()) {
                    xSoldOutListView.setVisibility(View.GONE);
                }
                xSoldOutListView.hideFootView();
                isHasMore = false;
            }
        }
        // Runs even when cancelList is null, so the refresh and load-more indicators always stop
        // once a result arrives.
        xSoldOutListView.stopLoadMore();
        xSoldOutListView.setPullLoadEnable(isHasMore);
        xSoldOutListView.stopRefresh();
        xSoldOutListView.hideFootView();
    }

    @Override
    public void returnDetailData(CancelDetailList cancelDetailList) {

    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        // Failures only show a toast. The list indicators are not stopped here.
        showToast(msg);
    }

    @Override
    public void setPresenter(SoldOutListContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        // The refresh time shown in the list header is the current local time, such as 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xSoldOutListView.setRefreshTime(time + "");

        // The old rows are cleared before page 1 is asked for, because returnData appends and
        // would otherwise add the new first page after the old rows.
        cancelListInfos.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        request.setPage(page);
        request.setAct(3);
        cancelListCall = presenter.getCancelList(request);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request is sent, so the first load more after page
        // 1 asks for page 2.
        page++;
        request.setPage(page);
        request.setAct(3);
        cancelListCall = presenter.getCancelList(request);
    }

    @Override
    public void itemClick(int oid, int card_id) {
        // Opens the detail screen when either id is positive. oid goes under "intent_key_id" and
        // card_id is stored as a Serializable under "intent_key_detail".
        if (oid > 0 || card_id > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_key_id", oid);
            bundle.putSerializable("intent_key_detail" , card_id);
            launchActivity(bundle, SoldPackageDetailActivity.class);
        }
    }
}
