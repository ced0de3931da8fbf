/*
 * Lists the stores requested with list type 2 page by page in a pull-to-refresh list, with an
 * adapter built for the stopped-operation type and an empty hint worded to match. initView sets up
 * the hint, the adapter over mStoreInfoList and a presenter that gets this fragment as its view,
 * then starts a refresh. onRefresh clears the rows and requests page 1, onLoadMore requests the
 * next page, and getStoreInfoList appends results and decides whether more can load. openStatus
 * sends a row's new status, storeListRefresh reloads and informs an optional listener, and
 * onDestroy cancels held requests.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.storelist;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreManageConstact;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreManagePrestener;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StopOperationStoreListFragment extends BaseFragment implements XListView.IXListViewListener, StoreManageConstact.View, StoreManageAdapter.OpeationStatusListener {

    public static final String TAG = OperationStoreListFragment.class.getName();

    private TextView tvRefresh;
    private XListView xListView;

    private StoreManagePrestener mStoreManagePrestener;

    private StoreManageAdapter mStoreManageAdapter;
    private List<StoreInfo> mStoreInfoList;

    /**
     * Current page, starting at 1; onRefresh resets it, onLoadMore increments it, and
     * getStoreInfoList compares it with the page count.
     */
    private int page = 1;

    /**
     * Only the newest list and status calls are kept, since each request overwrites the field;
     * onDestroy cancels them.
     */
    private Call<HasValueResultInfo<ListInfo<List<StoreInfo>>>> getStoreManageListCall;
    private Call<ResultInfo> openStoreStatusCall;

    @Override
    protected void lazyLoad() {
        // Only logs; the first load is started from initView.
        Log.e(TAG, "lazyLoad isVisible : " + isVisible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_manage_list;
    }

    @Override
    public void initView(View view) {

        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);
        xListView = (XListView) view.findViewById(R.id.xListView);
        tvRefresh.setText(R.string.txt_no_stop_operation_store);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_store_no_data);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // here; with empty bounds nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRefresh.setCompoundDrawables(null, drawable, null, null);
        mStoreInfoList = new ArrayList<>();
        // The adapter reads mStoreInfoList directly, so list changes show once
        // notifyDataSetChanged is called.
        mStoreManageAdapter = new StoreManageAdapter(getActivity(), mStoreInfoList, StoreManageListActivity.StoreType.STOP_OPERATION);
        mStoreManageAdapter.setOpeationStatusListener(this);
        xListView.setAdapter(mStoreManageAdapter);
        xListView.setXListViewListener(this);

        mStoreManagePrestener = new StoreManagePrestener(getContext(), this);
        // Runs after the presenter exists, because onRefresh and onLoadMore request nothing while
        // it is null.
        xListView.startRefresh();
    }

    @Override
    public void onRefresh() {
        if(mStoreInfoList != null){
            // Clearing first means a refreshed page 1 replaces earlier pages rather than appending
            // to them.
            mStoreInfoList.clear();
            mStoreManageAdapter.notifyDataSetChanged();
        }
        if (mStoreManagePrestener != null){
            page = 1;
            // List type 2 picks this list's stores, and onLoadMore repeats the same type.
            getStoreManageListCall = mStoreManagePrestener.getStoreManageList(2, page);
        }
    }

    @Override
    public void onLoadMore() {
        if (mStoreManagePrestener != null){
            // Incremented before the request, so after a refresh the first load-more asks for page
            // 2.
            ++page;
            getStoreManageListCall = mStoreManagePrestener.getStoreManageList(2, page);
        }
    }

    @Override
    public void getStoreInfoList(ListInfo<List<StoreInfo>> storeInfoList) {
        boolean isHasMore = false;
        tvRefresh.setVisibility(View.GONE);
        if (storeInfoList != null){
            List<StoreInfo> storeInfos = storeInfoList.getData();
            if (storeInfos != null && mStoreInfoList != null){
                mStoreInfoList.addAll(storeInfos);
                mStoreManageAdapter.notifyDataSetChanged();
            }
            ListInfo.PageInfo mPageInfo = storeInfoList.getPageinfo();
            if (mPageInfo != null) {
                if (mPageInfo.getCounts() > 0) {
                    int pages = mPageInfo.getPages();
                    if (page < pages) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;
                    }
                } else {
                    tvRefresh.setVisibility(View.VISIBLE);
                }
            } else {
                tvRefresh.setVisibility(View.VISIBLE);
            }
        } else {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        // Both indicators are stopped because the result may answer either kind of request.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    @Override
    public void storeListRefresh() {
        xListView.startRefresh();
        if (mOperationStoreStatus != null) {
            mOperationStoreStatus.status(mIsOpen, 2);
        }
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // The hint is hidden first and shown again below only when no rows are loaded.
        tvRefresh.setVisibility(View.GONE);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
        if(mStoreManageAdapter != null && mStoreManageAdapter.isEmpty()){
            tvRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(StoreManageConstact.Prestener presenter) {

    }

    /**
     * Written by openStatus and reported by storeListRefresh; false before any switch is used.
     */
    private boolean mIsOpen;
    @Override
    public void openStatus(int id, boolean isOpen) {
        mIsOpen = isOpen;
        if(mStoreManagePrestener != null){
            int status;
            if(isOpen){
                status = 1;
            } else {
                status = 2;
            }
            openStoreStatusCall = mStoreManagePrestener.openStoreStatus(id, status);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each held request and drops its reference.
        if(getStoreManageListCall != null){
            getStoreManageListCall.cancel();
            getStoreManageListCall = null;
        }
        if(openStoreStatusCall != null){
            openStoreStatusCall.cancel();
            openStoreStatusCall = null;
        }
    }

    /**
     * Optional; storeListRefresh calls it only when it has been set.
     */
    private OperationStoreStatus mOperationStoreStatus;

    public void setOperationStoreStatus(OperationStoreStatus operationStoreStatus) {
        mOperationStoreStatus = operationStoreStatus;
    }
}
