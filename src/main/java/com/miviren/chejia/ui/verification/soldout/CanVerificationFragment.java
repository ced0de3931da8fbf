/*
 * Shows a paged list of records fetched with act 1, with an order count and total amount above the
 * list. initView builds one CancelRequest for page 1 and hands it to the presenter. returnData
 * receives each CancelList for this view, appends its rows to cancelListInfos, which backs the
 * adapter, and decides whether pull-to-load-more stays on. onRefresh clears that list and restarts
 * at page 1, while onLoadMore advances the page on the same request object, so both depend on
 * initView having run. Tapping a row opens SoldPackageDetailActivity with the row's ids.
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
 * describe: 可核销的Fragment
 */

public class CanVerificationFragment extends BaseFragment implements XListView.IXListViewListener, SoldOutListContract.View, SoldPackageListAdapter.ItemClickListerListener {

    private static final String TAG = CanVerificationFragment.class.getName();
    private LinearLayout llAllSoldOutStatistics;
    private LinearLayout llSoldOutListNoData;
    private TextView tvAllSoldOutCount;
    private TextView tvAllSoldOutMoney;
    private XListView xSoldOutListView;
    private SoldOutListPresenter presenter;
    private SoldPackageListAdapter adapter;
    private List<CancelListInfo> cancelListInfos;
    private Call<HasValueResultInfo<CancelList>> cancelListCall;
    private CancelRequest request;
    /**
     * Set true when a page returns at least pageSize rows, and reset when a page returns fewer
     * rows or comes back empty.
     */
    private boolean isHasMore = false;
    /**
     * One-based page sent with each request; onRefresh resets it and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Rows a full page is expected to hold; a shorter page turns load-more off.
     */
    private int pageSize = 5;
    private CancelList mCancelList;
    private TextView tvRefresh;
    private int mOid;

    /**
     * Only logs the visibility flag; loading starts in initView instead.
     */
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
        llSoldOutListNoData = (LinearLayout) view.findViewById(R.id.llSoldOutListNoData);
        llSoldOutListNoData.setVisibility(View.GONE);
        tvAllSoldOutCount = (TextView) view.findViewById(R.id.tvAllSoldOutCount);
        tvAllSoldOutMoney = (TextView) view.findViewById(R.id.tvAllSoldOutMoney);
        xSoldOutListView = (XListView) view.findViewById(R.id.xSoldOutListView);
        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);
        xSoldOutListView = (XListView) view.findViewById(R.id.xSoldOutListView);
        request = new CancelRequest();
        request.setPage(page);
        request.setAct(1);
        // The first page is requested as soon as the views are found; act stays 1 on every request
        // this fragment sends.
        cancelListCall = presenter.getCancelList(request);
        cancelListInfos = new ArrayList<>();
        adapter = new SoldPackageListAdapter(getContext(), cancelListInfos, SoldOutListActivity.CancelType.CAN_VER);
        adapter.setItemClickListerListener(this);
        xSoldOutListView.setAdapter(adapter);
        xSoldOutListView.setXListViewListener(this);
        // The footer starts hidden; returnData decides later whether load-more is enabled.
        xSoldOutListView.hideFootView();
    }

    @Override
    public void returnData(CancelList cancelList) {
        // A null list skips every update but still reaches the indicator calls below, leaving
        // isHasMore as it was.
        if (cancelList != null) {
            mCancelList = cancelList;
            // Both totals must be positive to be shown; for example, 3 orders with a total of 0
            // display a count of 0 and the zero amount label.
            if (mCancelList.getOrder_nums() > 0 && mCancelList.getOrder_total_amount() > 0) {
                tvAllSoldOutCount.setText(getString(R.string.count_now_label) + mCancelList.getOrder_nums() + getString(R.string.case_count_label));
                tvAllSoldOutMoney.setText(getString(R.string.money_logo) + mCancelList.getOrder_total_amount());
            } else {
                tvAllSoldOutCount.setText(getString(R.string.count_now_label) + "0" + getString(R.string.case_count_label));
                tvAllSoldOutMoney.setText(getString(R.string.money_logo) + getString(R.string.zero_count_label));
            }
            if (!cancelList.getList().isEmpty() && cancelList.getList().size() > 0) {
                tvRefresh.setVisibility(View.GONE);
                xSoldOutListView.setVisibility(View.VISIBLE);
                // Rows are appended rather than replaced, so page 2 lands after page 1; onRefresh
                // clears the list first to start over.
                cancelListInfos.addAll(cancelList.getList());
                adapter.notifyDataSetChanged();
                // Example: with pageSize 5, a page of 5 or more rows enables load-more, while a
                // page of 4 does not.
                isHasMore = cancelList.getList().size() >= pageSize;
            } else {
                // An empty later page keeps the rows already shown; the list is hidden only when
                // nothing has been loaded.
                if (cancelListInfos.isEmpty()) {
                    xSoldOutListView.setVisibility(View.GONE);
                }
                xSoldOutListView.hideFootView();
                isHasMore = false;
            }
        }
        // Runs for every reply, null included, so the load-more and refresh indicators both stop
        // whatever the result.
        xSoldOutListView.stopLoadMore();
        xSoldOutListView.setPullLoadEnable(isHasMore);
        xSoldOutListView.stopRefresh();
    }

    @Override
    public void returnDetailData(CancelDetailList cancelDetailList) {
    }

    @Override
    public void showLoading(boolean isloading) {
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(SoldOutListContract.Presenter presenter) {
    }

    @Override
    public void onRefresh() {
        // The refresh time shown in the list header, as hours, minutes and seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xSoldOutListView.setRefreshTime(time);
        // Rows are cleared and the adapter notified before the request goes out, so old rows
        // vanish at once and the page-1 reply is not appended after them.
        cancelListInfos.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        request.setPage(page);
        request.setAct(1);
        cancelListCall = presenter.getCancelList(request);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and the same CancelRequest is changed rather than
        // rebuilt.
        page++;
        request.setPage(page);
        request.setAct(1);
        cancelListCall = presenter.getCancelList(request);
    }

    @Override
    public void itemClick(int oid, int card_id) {
        // Either id being positive is enough; for example, oid 0 with card_id 7 still opens the
        // detail screen, with oid sent as 0.
        if (oid > 0 || card_id > 0){
            Bundle bundle = new Bundle();
            bundle.putInt("intent_key_id", oid);
            // card_id is boxed to an Integer and stored as a Serializable, while oid goes in as a
            // plain int.
            bundle.putSerializable("intent_key_detail", card_id);
            launchActivity(bundle, SoldPackageDetailActivity.class);
        }
    }
}
