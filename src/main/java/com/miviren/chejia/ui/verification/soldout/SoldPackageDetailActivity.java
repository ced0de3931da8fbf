/*
 * Shows the cancellation detail of a sold card: header fields plus a paged list of cancellation
 * records. initView reads the order and card ids from the launching intent and asks the presenter
 * for the first page. The presenter answers through returnDetailData, which stores the response,
 * works out from its page info whether another page exists, and calls loadData to fill the header
 * and append the records to the adapter. The refresh listener and returnDetailData share the page
 * counter: pull-to-refresh resets it and clears the adapter, and load-more advances it. Tapping
 * the link opens the order's web page.
 */
package com.miviren.chejia.ui.verification.soldout;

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

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.verification.bean.CancelDetailInfo;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelDetailRequest;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.StoreInfo;
import com.miviren.chejia.ui.verification.bean.UseInfo;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 退卡明细界面
 */

public class SoldPackageDetailActivity extends BaseActivity implements View.OnClickListener, SoldOutListContract.View {
    /**
     * 上拉下刷控件
     */
    private XRefreshView xRefreshView;
    /**
     * 滑动ScrollView
     */
    private XScrollView XScrollview;
    /**
     * 退卡明细ListView
     */
    private ReCalculateHeightListView xSoldDetailListView;
    /**
     * 退卡明细接口适配器
     */
    private SoldDetailListAdapter adapter;
    /**
     * 退卡明细接口Presenter
     */
    private SoldOutListPresenter presenter;
    /**
     * 卖卡-退卡明细退卡详情整套项目TextView
     */
    private TextView tvSoldDetailProjectName;
    /**
     * 卖卡-退卡明细退卡详情项目状态TextView
     */
    private TextView tvSoldDetailProjectStatus;
    /**
     * 卖卡-退卡明细退卡详情销售时间TextView
     */
    private TextView tvSoldDetailSaleTime;
    /**
     * 卖卡-退卡明细退卡详情订单号TextView
     */
    private TextView tvSoldDetailOrderNumber;
    /**
     * 卖卡-退卡明细退卡详情点击查看TextView
     */
    private TextView tvSoldDetailClick;
    /**
     * 无数据内容
     */
    private LinearLayout llSoldDetailListNoData;
    /**
     * 卖卡-退卡明细退卡详情状态提示TextView
     */
    private TextView tvSoldStatusTip;
    /**
     * 卖卡-退卡明细列表布局
     */
    private RelativeLayout llSoldDetailLayout;
    /**
     * 卖卡-取消明细
     */
    private CancelDetailList mCancelDetailList;
    /**
     * Order id from the "intent_key_id" extra, 0 when absent. It goes into every id-bearing detail
     * request and onto the end of the web view URL.
     */
    private int mOid;
    /**
     * Card id from the "intent_key_detail" extra, 0 when absent. A request with ids is sent when
     * either this or mOid is positive.
     */
    private int mCardId;
    /**
     * 退卡列表每页条数
     */
    private int pageSize = 5;
    /**
     * 默认从哪里开始启动接口
     */
    private int page = 1;
    /**
     * 是否存在下页内容
     */
    private boolean isMore = false;

    /**
     * Returning false keeps the title bar, which initView then configures through getTopView.
     */
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sold_out_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getTopView may return null, so the title settings are applied only when a view came
        // back.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.sold_out_package_detail_tittle);
            mTopView.setBtnRightVisibility(false);
            mTopView.setTapViewBgRes(R.color.white);
        }
        // The presenter must exist before the first request below, since that request goes through
        // it.
        presenter = new SoldOutListPresenter(this,this);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        XScrollview = (XScrollView) findViewById(R.id.XScrollview);
        // Both ids are read before any request is built, because every request and the guard below
        // depend on them.
        mOid = getIntent().getIntExtra("intent_key_id", 0);
        mCardId = getIntent().getIntExtra("intent_key_detail", 0);
        tvSoldDetailProjectName = (TextView) findViewById(R.id.tvSoldDetailProjectName);
        tvSoldDetailProjectStatus = (TextView) findViewById(R.id.tvSoldDetailProjectStatus);
        tvSoldDetailSaleTime = (TextView) findViewById(R.id.tvSoldDetailSaleTime);
        tvSoldDetailOrderNumber = (TextView) findViewById(R.id.tvSoldDetailOrderNumber);
        tvSoldDetailClick = (TextView) findViewById(R.id.tvSoldDetailClick);
        tvSoldDetailClick.setOnClickListener(this);
        tvSoldStatusTip = (TextView) findViewById(R.id.tvSoldDetailProjectStatusTip);
        xSoldDetailListView = (ReCalculateHeightListView) findViewById(R.id.xSoldDetailListView);
        llSoldDetailLayout = (RelativeLayout) findViewById(R.id.llSoldDetailLayout);
        llSoldDetailListNoData = (LinearLayout) findViewById(R.id.llSoldDetailListNoData);
        llSoldDetailListNoData.setOnClickListener(this);
        adapter = new SoldDetailListAdapter();
        CancelDetailRequest mCancelDetailRequest = new CancelDetailRequest();
        // The first request is sent only when an id is positive, and it sets no page, unlike the
        // refresh and load-more requests.
        if (mOid > 0 || mCardId>0) {
            mCancelDetailRequest.setOid(mOid);
            mCancelDetailRequest.setCard_id(mCardId);
            presenter.getCancelDetail(mCancelDetailRequest);
        }
        xSoldDetailListView.setAdapter(adapter);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh restarts at page 1 and empties the adapter first, because loadData
                // appends records. Without the clear, page 1 would show up twice.
                page = 1;
                adapter.clear();
                CancelDetailRequest mCancelDetailRequest = new CancelDetailRequest();
                if (mOid > 0 || mCardId>0) {
                    mCancelDetailRequest.setPage(page);
                    mCancelDetailRequest.setOid(mOid);
                    mCancelDetailRequest.setCard_id(mCardId);
                    presenter.getCancelDetail(mCancelDetailRequest);
                } else {
                    // With no positive id, the request goes out with neither page nor ids set.
                    presenter.getCancelDetail(mCancelDetailRequest);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // page is advanced before the request, so returnDetailData checks the page info
                // against the page just asked for, for example 1 becoming 2.
                page++;
                CancelDetailRequest mCancelDetailRequest = new CancelDetailRequest();
                if (mOid > 0  || mCardId>0) {
                    mCancelDetailRequest.setPage(page);
                    mCancelDetailRequest.setOid(mOid);
                    mCancelDetailRequest.setCard_id(mCardId);
                    presenter.getCancelDetail(mCancelDetailRequest);
                } else {
                    presenter.getCancelDetail(mCancelDetailRequest);
                }
            }
        });
    }

    private void loadData() {
        // Each header field is written only when the response value is non-empty, so a blank value
        // leaves the text already shown.
        if (!TextUtils.isEmpty(mCancelDetailList.getCard_title())) {
            tvSoldDetailProjectName.setText(mCancelDetailList.getCard_title());
        }
        if (!TextUtils.isEmpty(mCancelDetailList.getCancel_tip())) {
            tvSoldDetailProjectStatus.setText(mCancelDetailList.getCancel_tip());
        }
        if (!TextUtils.isEmpty(mCancelDetailList.getCreated_tip())) {
            tvSoldDetailSaleTime.setText(mCancelDetailList.getCreated_tip());
        }
        if (!TextUtils.isEmpty(mCancelDetailList.getOrder_id())) {
            tvSoldDetailOrderNumber.setText(mCancelDetailList.getOrder_id());
        }
        if (!TextUtils.isEmpty(mCancelDetailList.getOid())) {

        }
        // The footer tip is made visible only when present; nothing in this class hides it again.
        if (!TextUtils.isEmpty(mCancelDetailList.getFoot_cancel_tip())) {
            tvSoldStatusTip.setVisibility(View.VISIBLE);
            tvSoldStatusTip.setText(mCancelDetailList.getFoot_cancel_tip());
        }
        // New records are added to those the adapter already holds. A null or empty list hides the
        // list layout and shows the no-data layout instead.
        if (mCancelDetailList.getData() != null && mCancelDetailList.getData().size() > 0) {
            llSoldDetailLayout.setVisibility(View.VISIBLE);
            llSoldDetailListNoData.setVisibility(View.GONE);
            adapter.addItem(mCancelDetailList.getData());
        } else {
            llSoldDetailLayout.setVisibility(View.GONE);
            llSoldDetailListNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSoldDetailClick:
                // The web page opens only for a positive order id. The URL is
                // SOLD_OUT_ORDER_DETAIL_URL with the id appended as decimal, so oid 42 ends the
                // URL in "42".
                if (mOid > 0) {
                    Intent intent = new Intent(this, X5WebViewActivity.class);
                    intent.putExtra("url", Config.SOLD_OUT_ORDER_DETAIL_URL+mOid);
                    startActivity(intent);
                }
                break;
            case R.id.llSoldDetailListNoData:
                // Tapping the empty state only shows the loading hint as a toast; it sends no
                // request.
                showToast(getString(R.string.xlistview_header_hint_loading));
                break;
        }
    }

    /**
     * This screen shows detail responses only, so this callback leaves the screen as it is.
     */
    @Override
    public void returnData(CancelList cancelList) {

    }

    @Override
    public void returnDetailData(CancelDetailList cancelDetailList) {
        // A null response changes no state and leaves the refresh and load-more animations
        // running.
        if (cancelDetailList != null) {
            // The response must be stored before loadData runs, because loadData reads this field
            // rather than taking a parameter.
            mCancelDetailList = cancelDetailList;
            PageInfo mPageInfo = cancelDetailList.getPageinfo();
            if (mPageInfo != null ) {
                // More pages exist only when the total page count exceeds the current page and the
                // record count exceeds one page. For example, pages=3, counts=12, pagesize=5 gives
                // true at page 1 and false at page 3. Without page info, isMore keeps its previous
                // value.
                if (mPageInfo.getPages() > page && mPageInfo.getCounts() > mPageInfo.getPagesize()) {
                    isMore = true;
                } else {
                    isMore = false;
                    // On the last page the scroll view returns to the top.
                    XScrollview.smoothScrollTo(0, 0);
                }
            }
            loadData();
            //是否有下一页
            xRefreshView.setPullLoadEnable(isMore);
            // Both animations are stopped whichever gesture started the request, so neither
            // indicator stays spinning.
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    public void showLoading(boolean isloading) {
        // When loading ends, pull-to-load is switched off and both animations stop. A later
        // returnDetailData can switch loading on again through isMore.
        if(!isloading){
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    public void showError(String msg) {
        // Errors reach the user only as a toast; the list and the page counter stay as they are.
        showToast(msg);
    }

    @Override
    public void setPresenter(SoldOutListContract.Presenter presenter) {

    }


    /**
     * 退卡明细适配器
     */
    class SoldDetailListAdapter extends BaseAdapter {

        /**
         * Holds the records of every page loaded since the last clear, in arrival order. addItem
         * and clear both notify the list view so it redraws.
         */
        private List<CancelDetailInfo> cancelDetailInfoList = new ArrayList<>();
        private LayoutInflater mInflater = getLayoutInflater();

        @Override
        public int getCount() {
            // The count comes from the record list, so an empty list draws no rows.
            return cancelDetailInfoList != null ? cancelDetailInfoList.size() : 0;
        }

        public SoldDetailListAdapter() {
        }

        /**
         * A null list is ignored without a redraw; otherwise records are appended after those
         * already held.
         */
        public void addItem(List<CancelDetailInfo> list) {
            if (list != null) {
                cancelDetailInfoList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            cancelDetailInfoList.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is recycled. Its five TextViews are looked up
            // once and kept in the tag, so a recycled row reuses the holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_sold_out_detail,
                        viewGroup, false);
                viewHolder.tvSoldOutDetailTime = (TextView) view.findViewById(R.id.tvSoldOutDetailTime);
                viewHolder.tvSoldOutDetailBuyer = (TextView) view.findViewById(R.id.tvSoldOutDetailBuyer);
                viewHolder.tvSoldOutDetailVriStore = (TextView) view.findViewById(R.id.tvSoldOutDetailVriStore);
                viewHolder.tvSoldOutDetailProject = (TextView) view.findViewById(R.id.tvSoldOutDetailProject);
                viewHolder.tvSoldOutDetailRemark = (TextView) view.findViewById(R.id.tvSoldOutDetailRemark);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            CancelDetailInfo mCancelDetailInfo = cancelDetailInfoList.get(i);
            // All five fields are blanked first because a recycled row still carries the previous
            // record's text, and each field below is set only when its value is non-empty.
            viewHolder.tvSoldOutDetailTime.setText("");
            viewHolder.tvSoldOutDetailBuyer.setText("");
            viewHolder.tvSoldOutDetailVriStore.setText("");
            viewHolder.tvSoldOutDetailProject.setText("");
            viewHolder.tvSoldOutDetailRemark.setText("");
            if (mCancelDetailInfo != null) {
                if (!TextUtils.isEmpty(mCancelDetailInfo.getCancel_time_tip())) {
                    viewHolder.tvSoldOutDetailTime.setText(mCancelDetailInfo.getCancel_time_tip());
                }
                // User and store info are nested objects that may be null, so each is checked
                // before its field is read.
                if (mCancelDetailInfo.getUse_info() != null) {
                    UseInfo useInfo = mCancelDetailInfo.getUse_info();
                    if (!TextUtils.isEmpty(useInfo.getMobile())) {
                        // The buyer column shows the user's mobile number.
                        viewHolder.tvSoldOutDetailBuyer.setText(useInfo.getMobile());
                    }
                }
                if (mCancelDetailInfo.getStore_info() != null) {
                    StoreInfo storeInfo = mCancelDetailInfo.getStore_info();
                    if (!TextUtils.isEmpty(storeInfo.getStore_name())) {
                        viewHolder.tvSoldOutDetailVriStore.setText(storeInfo.getStore_name());
                    }
                }
                if (!TextUtils.isEmpty(mCancelDetailInfo.getService_name())) {
                    viewHolder.tvSoldOutDetailProject.setText(mCancelDetailInfo.getService_name());
                }
                if (!TextUtils.isEmpty(mCancelDetailInfo.getRemark())) {
                    viewHolder.tvSoldOutDetailRemark.setText(mCancelDetailInfo.getRemark());
                }
            }
            return view;
        }

        /**
         * Caches one row's TextViews, so getView avoids repeating findViewById for recycled rows.
         */
        class ViewHolder {
            //服务时间
            TextView tvSoldOutDetailTime;
            //购买人
            TextView tvSoldOutDetailBuyer;
            //门店
            TextView tvSoldOutDetailVriStore;
            //套餐项目
            TextView tvSoldOutDetailProject;
            //备注
            TextView tvSoldOutDetailRemark;
        }
    }
}
