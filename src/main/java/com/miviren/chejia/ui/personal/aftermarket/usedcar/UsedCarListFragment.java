/*
 * Shows one status tab of the used-car application list, paging through results with the list
 * presenter and treating a page of fewer than ten items as the last. Arguments from the hosting
 * activity set the status index and the aftermarket flag, which becomes is_store 1.
 * Pull-to-refresh resets to page 1 and clears the adapter, and load-more bumps the page. The
 * presenter answers with a page, an empty result or an error. Row and pay taps open other screens
 * whose OK result with isRefresh true reloads the list, while cancel and delete go to the
 * presenter and reload on success.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.List;

public class UsedCarListFragment extends BaseFragment implements XListView.IXListViewListener, UsedCarManageListConstact.View, AdapterView.OnItemClickListener, UsedCarAdapter.UsedCarListOptionListener {

    private TextView tvRefresh;
    private XListView xLvUsedCar;

    private UsedCarAdapter mUsedCarAdapter;
    private UsedCarManageListPrestener mUsedCarManageListPrestener;

    /**
     * Status tab 1 to 4 from the activity arguments; sent as the status parameter of every list
     * request.
     */
    private int index = 1;
    /**
     * 1-based page number; reset on refresh and bumped on load-more.
     */
    private int page = 1;

    /**
     * Shared request code for both the detail and the pay screens, so onActivityResult handles
     * both the same way.
     */
    private static final int CODE = 1002;

    private boolean isFromAftermarket;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_used_car_list;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initView(View view) {
        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);
        xLvUsedCar = (XListView) view.findViewById(R.id.xLvUsedCar);

        mUsedCarAdapter = new UsedCarAdapter(getContext());
        xLvUsedCar.setAdapter(mUsedCarAdapter);
        xLvUsedCar.setXListViewListener(this);
        xLvUsedCar.setOnItemClickListener(this);
        mUsedCarAdapter.setUsedCarListOptionListener(this);

        // Without arguments no presenter is built and no first load starts, so the hosting code
        // must always set them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromAftermarket=bundle.getBoolean("isFromAftermarket",false);
            mUsedCarAdapter.setFromAftermarket(isFromAftermarket);

            index = bundle.getInt("index", 1);

            Log.e("test", "门店列表 index : " + index);

            mUsedCarManageListPrestener = new UsedCarManageListPrestener(getContext(), this);

            xLvUsedCar.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Page and adapter are reset before the request so the reply replaces rather than appends.
        page = 1;
        mUsedCarAdapter.clear();

        int isStore = 0;
        if (isFromAftermarket) {
            isStore = 1;
        }
        mUsedCarManageListPrestener.usedCarManageList(index, page, isStore);
        tvRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        page++;
        int isStore = 0;
        if (isFromAftermarket) {
            isStore = 1;
        }
        mUsedCarManageListPrestener.usedCarManageList(index, page, isStore);
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        xLvUsedCar.stopRefresh();
        xLvUsedCar.stopLoadMore();
        xLvUsedCar.setPullLoadEnable(false);
    }

    @Override
    public void setPresenter(UsedCarManageListConstact.Prestener presenter) {

    }

    @Override
    public void showUsedCarListView(List<UsedCarInfo> infoList) {
        if (infoList != null) {
            mUsedCarAdapter.addItem(infoList);

            // A short page is taken as the last: for example 7 items hides load-more, while
            // exactly 10 keeps it on, and a following empty page ends it via dataEmpty.
            if (infoList.size() < 10) {
                xLvUsedCar.setPullLoadEnable(false);
            } else {
                xLvUsedCar.setPullLoadEnable(true);
            }
        }
        tvRefresh.setVisibility(View.GONE);
        xLvUsedCar.stopRefresh();
        xLvUsedCar.stopLoadMore();
    }

    @Override
    public void sucToFreshList() {
        xLvUsedCar.startRefresh();
    }

    @Override
    public void dataEmpty() {
        // The empty hint shows only when nothing has been loaded, so an empty later page keeps the
        // existing rows.
        if (mUsedCarAdapter.getCount() == 0) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        xLvUsedCar.stopRefresh();
        xLvUsedCar.stopLoadMore();
        xLvUsedCar.setPullLoadEnable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), UsedCarDetialActivity.class);
        // With an empty adapter the detail screen still opens, but without any extras.
        if (mUsedCarAdapter.getCount() > 0) {
            // Positions are shifted down by one before indexing the adapter, so list position 1
            // opens item 0.
            UsedCarInfo info = (UsedCarInfo) mUsedCarAdapter.getItem(position - 1);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromAftermarket",isFromAftermarket);
            bundle.putSerializable("usedCarInfo", info);
            intent.putExtras(bundle);
        }

        startActivityForResult(intent,CODE);
    }

    @Override
    public void onDelete(int applyId) {
        mUsedCarManageListPrestener.usedCarApplyDelete(applyId);
    }

    @Override
    public void onApplyCancel(int applyId) {
        mUsedCarManageListPrestener.usedCarApplyCancel(applyId);
    }

    @Override
    public void onPay(String tradeId) {
        Intent intent = new Intent(getContext(), PayDetailActivity.class);
        intent.putExtra("tradeId", tradeId);
        startActivityForResult(intent,CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("test","onActivityResult resultCode : " +resultCode + " requestCode : " +requestCode);
        getActivity();
        // Refresh only for this fragment's request code, an OK result and an isRefresh extra set
        // to true; any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE) {

            if (data != null) {
                boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                LogUtil.e("test","isRefresh : " +isRefresh);
                if (isRefresh) {
                    xLvUsedCar.startRefresh();
                }
            }
        }
    }
}
