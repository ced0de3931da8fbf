/*
 * Screen that pages through stores and opens a store's detail on tap. The extras pick one of three
 * query modes, which are a red-package store list, a write-off store list or the general list,
 * plus the user id and coordinates. Pull-to-refresh resets to page 1 and clears the adapter, and
 * load-more bumps the page; both call the presenter method for the current mode. The presenter
 * answers through getStoreList, dataEmpty or showError. Each of these stops both list indicators
 * and decides whether load-more stays enabled. Only the general-mode request keeps its Call, and
 * onDestroy cancels it.
 */
package com.miviren.chejia.ui.storepage.branch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.storepage.detail.StoreDetailActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.List;

import retrofit2.Call;

/**
 * Function:门店列表
 */

public class BranchStoreListActivity extends BaseActivity implements BranchStoreListContract.View,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView xListView;
    private TextView tvRefresh;
    private BranchStoreListPresenter mBranchStoreListPresenter;
    private BranchStoreAdapter mBranchStoreAdapter;
    private Call<String> mBranchStoreListCall;
    private String mUserId;
    private double mLat;
    private double mLng;
    /**
     * 1-based page number; onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int page = 1;
    private int mRedPackageId;
    /**
     * 1 selects the red-package query, 2 the write-off store query, and any other value the
     * general store list.
     */
    private int mType;
    private int mWriteOffStoreId;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_branch_store_list;
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // Load-more is turned off after any error, so the user can only continue with a
        // pull-to-refresh, which restarts at page 1.
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.branch_store_list_tittle);
        }
        xListView = (XListView) findViewById(R.id.xListView);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xListView.setXListViewListener(this);
        mBranchStoreAdapter = new BranchStoreAdapter(this);
        xListView.setAdapter(mBranchStoreAdapter);
        xListView.setOnItemClickListener(this);
        mBranchStoreListPresenter = new BranchStoreListPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A true isFromRedPackage forces mode 1 whatever "type" holds; with neither extra,
            // getInt yields 0 and the general list is used.
            mType = bundle.getBoolean("isFromRedPackage") ? 1 : bundle.getInt("type");
            if (mType == 1) {
                mTopView.setTitle(R.string.title_shiyong_store);
                mRedPackageId = bundle.getInt("redPackageId", 0);
            } else if (mType == 2) {
                mTopView.setTitle(R.string.title_shiyong_store);
                mWriteOffStoreId = bundle.getInt("writeOffStoreId", 0);
            }
            mUserId = bundle.getString("userId", "");
            mLat = bundle.getDouble("lat", 0);
            mLng = bundle.getDouble("lng", 0);
        }
        // Placed after the extras are read, so any load it starts sees the final mode, id and
        // coordinates.
        xListView.startRefresh();
    }

    @Override
    public void setPresenter(BranchStoreListContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        // Rows are cleared before page 1 is requested, so the fresh results are not appended after
        // stale ones.
        mBranchStoreAdapter.clearAndRefresh();
        if (mType == 1) {
            //获取指定红包的门店列表
            mBranchStoreListPresenter.getRedpacketSolrStoreList(mRedPackageId, mLat, mLng,
                    page);
        } else if (mType == 2) {
            mBranchStoreListPresenter.getMaintainSolrStoreList(mWriteOffStoreId, mLat, mLng, page);
        } else {
            //获取门店列表
            mBranchStoreListCall = mBranchStoreListPresenter.getSolrStoreList(mUserId, mLat, mLng,
                    page);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and not rolled back on failure; the next load then asks
        // for the following page.
        page++;
        if (mType == 1) {
            //获取指定红包的门店列表
            mBranchStoreListPresenter.getRedpacketSolrStoreList(mRedPackageId, mLat, mLng,
                    page);
        } else if(mType == 2){
            mBranchStoreListPresenter.getMaintainSolrStoreList(mWriteOffStoreId, mLat, mLng, page);
        }else{
            //获取门店列表
            mBranchStoreListCall = mBranchStoreListPresenter.getSolrStoreList(mUserId, mLat, mLng,
                    page);
        }
    }

    @Override
    public void getStoreList(List<StoreInfo> storeInfos, int pageItemCount) {
        boolean isMore = false;
        if (storeInfos != null) {
            tvRefresh.setVisibility(View.GONE);
            int count = storeInfos.size();
            mBranchStoreAdapter.addItem(storeInfos);
            if (count >= 10) {
                isMore = true;
            } else {
                isMore = false;
            }
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isMore);
    }

    @Override
    public void dataEmpty() {
        // The empty label appears only when nothing is loaded yet; an empty later page just ends
        // paging and keeps the earlier rows.
        if (mBranchStoreAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding general-mode request, if any, and drops the reference.
        if (mBranchStoreListCall != null) {
            mBranchStoreListCall.cancel();
            mBranchStoreListCall = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mBranchStoreAdapter.getCount() > 0) {
            // Subtracts one so list position 1 maps to the first store, treating position 0 as a
            // row ahead of the adapter's data.
            StoreInfo storeInfo = (StoreInfo) mBranchStoreAdapter.getItem(position - 1);
            Bundle bundle = new Bundle();
            bundle.putInt("storeId", storeInfo.getId());
            launchActivity(bundle, StoreDetailActivity.class);
        }
    }
}
