/*
 * Shows the recycle-bin card coupon list (status COUPON_STATUS_DELETE) in a paged pull-to-refresh
 * list, always in ascending order and with no sort bar. initView wires the views, adapter and
 * presenter and starts a refresh. onRefresh and onLoadMore fill the shared cardListRequest and
 * send it through the presenter, and getCouponInfoList appends the returned page and sets
 * load-more. A layout click fetches one card, which getCard opens in the editor, and a restore
 * click asks the presenter for COUPON_STATUS_RECOVER. Edit, off-shelf and put-away clicks do
 * nothing here.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardListRequest;
import com.miviren.chejia.ui.coupon.edit.EditCouponActivity;
import com.miviren.chejia.ui.coupon.salesdetail.SalesDetailActivity;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_RECOVER;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_DELETE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_SHOW;

/**
 * 套餐服务 "回收站" 列表 Fragment
 */

public class RecycleBinCardCouponManageListFragment extends BaseFragment implements XListView.IXListViewListener, CardCouponManageListContract.View, CardCouponManageAdapter.CardCouponManageClickListener {

    private static final String TAG = RecycleBinCardCouponManageListFragment.class.getName();
    private View icSortManage;
    private LinearLayout llSortManage;
    private LinearLayout llPackageServiceWarmingNote;
    private RelativeLayout rlPackageServiceWarming;
    private ImageView ivCleanWarming;
    private TextView tvRefresh;
    private XListView xListView;
    private CardCouponManageAdapter adapter;
    private CardListRequest cardListRequest;

    /**
     * 1-based number of the last requested page; onRefresh resets it and onLoadMore raises it
     * before requesting.
     */
    private int page = 1;
    /**
     * Set from the page info of each response and passed to setPullLoadEnable.
     */
    private boolean isHasMore = false;

    private LinearLayout llCardCouponListNoData;
    private TextView tvCardCouponListNoData;
    private TextView tvCardCouponListReloadData;

    /**
     * Backing list shared with the adapter; cleared and appended in place.
     */
    private List<CardCouponManageInfo> couponManageInfos;
    private CardCouponManageListPresenter presenter;
    private Call<HasValueResultInfo<MessageInfo>> optionCardCall;
    private Call<HasValueResultInfo<CardCouponManageItem>> getCouponManageListCall;
    private Call<HasValueResultInfo<CardCouponManageInfo>> getCard;

    /**
     * Holds COUPON_STATUS_SHOW in every case, since onLayoutClick is its only writer and sets that
     * same value.
     */
    private int type = COUPON_STATUS_SHOW;

    @Override
    protected void lazyLoad() {
        Log.e(TAG, "isVisible : " + isVisible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_service_list;
    }

    @Override
    public void initView(View view) {
        icSortManage = view.findViewById(R.id.icSortManage);
        llSortManage = (LinearLayout) icSortManage.findViewById(R.id.llSortManage);
        llPackageServiceWarmingNote = (LinearLayout) view.findViewById(R.id.llPackageServiceWarmingNote);
        // The sort bar is hidden for this list; getCouponInfoList shows or hides the warning note.
        icSortManage.setVisibility(View.GONE);
        rlPackageServiceWarming = (RelativeLayout) view.findViewById(R.id.rlPackageServiceWarming);
        ivCleanWarming = (ImageView) view.findViewById(R.id.ivCleanWarming);
        // Closing the warning hides only its inner banner; later responses still switch
        // llPackageServiceWarmingNote.
        ivCleanWarming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPackageServiceWarming.setVisibility(View.GONE);
            }
        });

        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh); //点击刷新
        xListView = (XListView) view.findViewById(R.id.xListView); //回收站列表
        cardListRequest = new CardListRequest();


        llCardCouponListNoData = (LinearLayout) view.findViewById(R.id.llCardCouponListNoData); //没有数据情况下布局
        // Tapping the empty area reloads page 1 after a loading toast.
        llCardCouponListNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(getString(R.string.loading_data_label));
                onRefresh();
            }
        });
        tvCardCouponListReloadData = (TextView) view.findViewById(R.id.tvCardCouponListReloadData); //编辑优惠券
        tvCardCouponListNoData = (TextView) view.findViewById(R.id.tvCardCouponListNoData);

        couponManageInfos = new ArrayList<>();
        // ON_RECYCLE tells the adapter which list it is showing; item clicks return to this
        // fragment as its listener.
        adapter = new CardCouponManageAdapter(getContext(), couponManageInfos,
                CardCouponManageListActivity.CouponType.ON_RECYCLE);
        adapter.setOnLayoutClickListener(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);

        presenter = new CardCouponManageListPresenter(getContext(), this);

        // Placed last so that the adapter, request object and presenter used by onRefresh already
        // exist.
        xListView.startRefresh();
    }


    /**
     * 获取平台卡券列表信息回调
     *
     * @param couponManageItem 获取平台卡券列表信息
     */
    @Override
    public void getCouponInfoList(CardCouponManageItem couponManageItem) {
        if (couponManageItem != null) {
            // An empty page hides the warning and the edit button and shows the recycle-bin empty
            // text; rows already shown stay in the list.
            if (couponManageItem.getData().isEmpty() || couponManageItem.getData().size() <= 0) {
                llPackageServiceWarmingNote.setVisibility(View.GONE);
                llCardCouponListNoData.setVisibility(View.VISIBLE);
                tvCardCouponListReloadData.setVisibility(View.GONE);
                tvCardCouponListNoData.setText(getString(R.string.recycle_bin_no_data_label));
            } else {
                tvRefresh.setVisibility(View.GONE);
                llPackageServiceWarmingNote.setVisibility(View.VISIBLE);
                llCardCouponListNoData.setVisibility(View.GONE);
                // Appends, so load-more pages add up after the first.
                couponManageInfos.addAll(couponManageItem.getData());
                adapter.notifyDataSetChanged();
            }

            PageInfo mPageInfo = couponManageItem.getPageinfo();
            // Example: page 2 with pages 3 keeps load-more on, and page 3 with pages 3 turns it
            // off; without page info the old value stays.
            if (mPageInfo != null) {
                int pages = mPageInfo.getPages();
                if (page < pages) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            }
        }
        // Runs for every response, including a null one, so the loading indicators are stopped in
        // each case.
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
        xListView.stopRefresh();
    }



    /**
     * 获取单个卡券明细
     * @param couponManageItem 获取单个卡券明细
     */
    @Override
    public void getCard(CardCouponManageInfo couponManageItem) {
        if (couponManageItem != null) {
            Intent intent = new Intent(getActivity(), EditCouponActivity.class);
            intent.putExtra("intent_key_id", type);
            // Besides the type, the editor gets COUPON_STATUS_RECOVER under coupon_recover_status.
            intent.putExtra("coupon_recover_status", COUPON_STATUS_RECOVER);
            intent.putExtra("intent_key_detail", couponManageItem);
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format( new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        couponManageInfos.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        // Requests always ask for the deleted status, in ascending order.
        cardListRequest.setStatus(COUPON_STATUS_DELETE); //卡券类型状态ID
        cardListRequest.setPage(page);
        cardListRequest.setSort("asc");
        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);
    }

    /**
     * 刷新数据
     */
    @Override
    public void couponListRefresh(MessageInfo messageInfo) {
        // Toasts only on success with non-empty text, then reloads in either case.
        if (messageInfo.isSuccess()) {
            if (!TextUtils.isEmpty(messageInfo.getMessage_M())) {
                showToast(messageInfo.getMessage_M());
            }
        }
        xListView.startRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(CardCouponManageListContract.Presenter presenter) {

    }

    /**
     * 点击 布局，获取详情
     */
    @Override
    public void onLayoutClick(int card_id) {
        // Non-positive ids are ignored, here and in the other card actions.
        if (card_id > 0) {
            type = COUPON_STATUS_SHOW;
            getCard = presenter.getCard(card_id);
        }

    }

    /**
     * 编辑卡券点击
     */
    @Override
    public void editCoupon(int card_id, String status_tip) {

    }

    /**
     * 下架卡券点击
     * @param card_id 卡券id
     */
    @Override
    public void offTheShelf(int card_id) {
    }

    @Override
    public void putAway(int card_id) {

    }

    /**
     * 回收站卡券点击
     */
    @Override
    public void toStore(int card_id) {
        if (card_id > 0) {
            // Restores this card by asking the presenter for COUPON_STATUS_RECOVER.
            optionCardCall = presenter.optionCard(card_id, COUPON_STATUS_RECOVER);
        }
    }

    /**
     * 销售明细点击
     */
    @Override
    public void saleDetail(int card_id) {
        if (card_id > 0) {
            Intent intent = new Intent(getActivity(), SalesDetailActivity.class);
            intent.putExtra("intent_key_id", card_id);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; the reply is appended and compared with the
        // page count.
        page++;
        cardListRequest.setStatus(COUPON_STATUS_DELETE); //卡券类型状态ID
        cardListRequest.setPage(page);
        cardListRequest.setSort("asc");
        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
