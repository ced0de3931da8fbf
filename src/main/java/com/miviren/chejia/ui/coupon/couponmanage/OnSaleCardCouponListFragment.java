/*
 * Shows a pageable list of cards fetched with status COUPON_STATUS_GROUNDING, supporting
 * pull-to-refresh, load-more and three sort buttons. initView builds the views, the adapter over
 * the shared couponManageItems list and the presenter, then asks the list to start a refresh.
 * Refresh, load-more and sort taps all fill the one reused CardListRequest and hand it to the
 * presenter, which returns each page through getCouponInfoList, where it is appended and the
 * paging flag is updated. Adapter row actions either fetch a card for the edit screen (delivered
 * back through getCard), change a card's status, or open the sales detail screen.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_GROUNDING;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_IN_STORE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_SHOW;

public class OnSaleCardCouponListFragment extends BaseFragment implements XListView.IXListViewListener,
        CardCouponManageListContract.View, CardCouponManageAdapter.CardCouponManageClickListener, View.OnClickListener {

    /**
     * Log tag; the fully qualified class name is used.
     */
    private static final String TAG = OnSaleCardCouponListFragment.class.getName();

    private XListView xListView;
    private CardCouponManageAdapter adapter;
    private CardCouponManageListActivity cardCouponManageListActivity;

    /**
     * A single request object reused by every fetch, so a sort_order set by a sort tap stays in it
     * for later refreshes and load-more calls.
     */
    private CardListRequest cardListRequest;
    /**
     * Backing list shared with the adapter; it is cleared on refresh or sort and appended to one
     * page at a time.
     */
    private List<CardCouponManageInfo> couponManageItems;

    private RelativeLayout rlGroundingTime, rlOffTheShelfTime;
    private LinearLayout llGroundingTimeImage, llOffTheShelfTimeImage;
    private Button btnOffTheShelfTime, btnGroundingTime, btnSold, btnDueTime;
    private ImageView ivGroundingTimeUp, ivGroundingTimeDown,
            ivSoldUp, ivSoldDown, ivDueTimeUp, ivDueTimeDown;
    private TextView tvRefresh;
    /**
     * Value passed to the edit screen as "intent_key_id"; it is set before the async getCard
     * request and read when the result arrives.
     */
    private int type;
    /**
     * One-based page number of the last page requested.
     */
    private int page = 1;
    /**
     * Set from the page info of the last response and used to turn the list's load-more on or off.
     */
    private boolean isHasMore = false;

    /**
     * One toggle shared by all three sort buttons: true means the next tap sorts ascending. For
     * example, tapping listing time gives "asc" and sets it false, so a following tap on sold
     * gives "desc", not "asc".
     */
    private boolean isFirstCheck = true;
    /**
     * Sort direction ("asc" or "desc") and sort field ("list", "sold" or "term") last chosen by a
     * sort button; both are null until the first tap.
     */
    private String sort, sort_order;
    private LinearLayout llSoldImage, llDueTimeImage;

    private View icSortManage;
    private LinearLayout llSortManage;
    private LinearLayout llPackageServiceWarmingNote;

    private CardCouponManageListPresenter presenter;
    /**
     * Handles of the latest calls returned by the presenter; each new call replaces the previous
     * handle.
     */
    private Call<HasValueResultInfo<CardCouponManageInfo>> getCard;
    private Call<HasValueResultInfo<MessageInfo>> optionCardCall;
    private Call<HasValueResultInfo<CardCouponManageItem>> getCouponManageListCall;

    private LinearLayout llCardCouponListNoData;
    private TextView tvCardCouponListReloadData;
    private TextView tvCardCouponListNoData;

    @Override
    protected void lazyLoad() {
        // Only logs the visibility flag; data loading is started from initView, not here.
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

        //优惠券列表界面 排序
        icSortManage.setVisibility(View.VISIBLE);
        llPackageServiceWarmingNote.setVisibility(View.GONE);

        rlGroundingTime = (RelativeLayout) view.findViewById(R.id.rlGroundingTime);
        rlOffTheShelfTime = (RelativeLayout) view.findViewById(R.id.rlOffTheShelfTime);
        llOffTheShelfTimeImage = (LinearLayout) view.findViewById(R.id.llOffTheShelfTimeImage);
        llGroundingTimeImage = (LinearLayout) view.findViewById(R.id.llGroundingTimeImage);
        // Only the listing-time sort column is used here; the off-the-shelf column stays hidden.
        rlGroundingTime.setVisibility(View.VISIBLE);
        llGroundingTimeImage.setVisibility(View.VISIBLE);
        rlOffTheShelfTime.setVisibility(View.GONE);
        llOffTheShelfTimeImage.setVisibility(View.GONE);

        llSoldImage = (LinearLayout) view.findViewById(R.id.llSoldImage);
        llDueTimeImage = (LinearLayout) view.findViewById(R.id.llDueTimeImage);

        btnGroundingTime = (Button) view.findViewById(R.id.btnGroundingTime);
        btnGroundingTime.setOnClickListener(this);
        // Listing time starts out as the highlighted sort, matching the default "asc" that an
        // unset sort falls back to.
        btnGroundingTime.setSelected(true);

        ivGroundingTimeUp = (ImageView) view.findViewById(R.id.ivGroundingTimeUp);
        ivGroundingTimeDown = (ImageView) view.findViewById(R.id.ivGroundingTimeDown);
        btnOffTheShelfTime = (Button) view.findViewById(R.id.btnOffTheShelfTime);
        btnOffTheShelfTime.setOnClickListener(this);
        // This button is selected even though its container is hidden above.
        btnOffTheShelfTime.setSelected(true);

        btnSold = (Button) view.findViewById(R.id.btnSold);
        btnSold.setOnClickListener(this);
        ivSoldUp = (ImageView) view.findViewById(R.id.ivSoldUp);
        ivSoldDown = (ImageView) view.findViewById(R.id.ivSoldDown);
        btnDueTime = (Button) view.findViewById(R.id.btnDueTime);
        btnDueTime.setOnClickListener(this);
        ivDueTimeUp = (ImageView) view.findViewById(R.id.ivDueTimeUp);
        ivDueTimeDown = (ImageView) view.findViewById(R.id.ivDueTimeDown);

        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);
        xListView = (XListView) view.findViewById(R.id.xListView);

        llCardCouponListNoData = (LinearLayout) view.findViewById(R.id.llCardCouponListNoData);
        llCardCouponListNoData.setOnClickListener(this);
        tvCardCouponListReloadData = (TextView) view.findViewById(R.id.tvCardCouponListReloadData);
        tvCardCouponListNoData = (TextView) view.findViewById(R.id.tvCardCouponListNoData);

        cardListRequest = new CardListRequest();
        mCardCouponManageItem = new CardCouponManageItem();
        couponManageItems = new ArrayList<>();
        // The adapter holds the same list instance, so changes to couponManageItems followed by
        // notifyDataSetChanged update the rows.
        adapter = new CardCouponManageAdapter(getContext(), couponManageItems,
                CardCouponManageListActivity.CouponType.ON_SALE);

        adapter.setOnLayoutClickListener(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);

        presenter = new CardCouponManageListPresenter(getContext(), this);
        // Called last, once the adapter, listener and presenter exist, so the first load can use
        // all of them.
        xListView.startRefresh();//刷新数据

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.llCardCouponListNoData://没有数据的时候显示
                // Tapping the empty-state panel shows a loading toast, reloads page 1 and makes
                // the list visible again.
                showToast(getString(R.string.loading_data_label));
                onRefresh();
                xListView.setVisibility(View.VISIBLE);
                break;
            case R.id.btnGroundingTime://上架时间
                llGroundingTimeImage.setVisibility(View.VISIBLE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.GONE);
                // First tap (or every other tap) sorts ascending: red up arrow, gray down arrow,
                // and this button highlighted.
                if (isFirstCheck) {
                    ivGroundingTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivGroundingTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = "list";
                    sort = "asc";
                    btnGroundingTime.setSelected(true);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = false;

                } else {
                    // Alternate tap sorts descending; every sort button is left unselected in this
                    // branch and the toggle is reset.
                    ivGroundingTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivGroundingTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = "list";
                    sort = "desc";
                    btnGroundingTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = true;
                }
                // Reloads from page 1 with the chosen direction and field.
                onRefreshList(sort, sort_order);
                break;
            case R.id.btnSold://已售
                llGroundingTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.VISIBLE);
                llDueTimeImage.setVisibility(View.GONE);
                if (isFirstCheck) {
                    ivSoldUp.setImageResource(R.drawable.icon_red_up);
                    ivSoldDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = "sold";
                    sort = "asc";
                    btnGroundingTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(true);
                    isFirstCheck = false;

                } else {
                    ivSoldUp.setImageResource(R.drawable.icon_gary_up);
                    ivSoldDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = "sold";
                    sort = "desc";
                    btnGroundingTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = true;
                }
                onRefreshList(sort, sort_order);
                break;

            case R.id.btnDueTime://有效期
                llGroundingTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.VISIBLE);

                if (isFirstCheck) {
                    ivDueTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = "term";
                    sort = "asc";
                    btnGroundingTime.setSelected(false);
                    btnDueTime.setSelected(true);
                    btnSold.setSelected(false);
                    isFirstCheck = false;

                } else {
                    ivDueTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = "term";
                    sort = "desc";
                    btnGroundingTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = true;
                }
                onRefreshList(sort, sort_order);
                break;

            default:
                break;
        }

    }

    /**
     * Pull-to-refresh handler: clears the rows, resets to page 1 and requests the first page with
     * the current sort, defaulting to "asc" when no sort button has been tapped.
     */
    @Override
    public void onRefresh() {

        // Refresh time shown in the header uses 24-hour time, e.g. 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        // Clearing before the request means the list is empty while the new first page loads.
        couponManageItems.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // The sort field is not set here, so whatever sort_order the request already holds from
        // the last sort tap is reused.
        cardListRequest.setStatus(COUPON_STATUS_GROUNDING);
        cardListRequest.setPage(page);
        cardListRequest.setSort(TextUtils.isEmpty(sort) ? "asc" : sort);
        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);

    }

    /**
     * Presenter callback with one page of results. A non-empty page is appended to the rows; an
     * empty page hides the list and shows the no-data panel with the on-sale message and without
     * its reload text.
     */
    @Override
    public void getCouponInfoList(CardCouponManageItem couponManageItem) {
        if (couponManageItem != null) {

            if (!couponManageItem.getData().isEmpty() && couponManageItem.getData().size() > 0) {

                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                llCardCouponListNoData.setVisibility(View.GONE);

                couponManageItems.addAll(couponManageItem.getData());
                adapter.notifyDataSetChanged();

            } else {
                tvRefresh.setVisibility(View.GONE);//要隐藏排序里边的刷新
                xListView.setVisibility(View.GONE);
                llCardCouponListNoData.setVisibility(View.VISIBLE);
                tvCardCouponListReloadData.setVisibility(View.GONE);
                tvCardCouponListNoData.setText(getString(R.string.on_sale_no_data_label));
            }
            // More pages remain only while the current page is below the reported total: page 2 of
            // 3 enables load-more, page 3 of 3 disables it. Without page info, the previous value
            // is kept.
            PageInfo mPageInfo = couponManageItem.getPageinfo();
            if (mPageInfo != null) {
                int pages = mPageInfo.getPages();
                if (page < pages) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            }
        }

        // Both indicators are stopped and load-more updated on every callback, including a null
        // result, so the list never stays in a loading state after a response.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);

    }

    /**
     * Receives the card fetched by onLayoutClick or editCoupon and opens the edit screen with the
     * stored type and the card itself.
     */
    @Override
    public void getCard(CardCouponManageInfo couponManageItem) {
        if (couponManageItem != null) {
            Intent intent = new Intent(getActivity(), EditCouponActivity.class);
            intent.putExtra("intent_key_id", type);//编辑卡券 数据
            intent.putExtra("intent_key_detail", couponManageItem);//编辑卡券 数据
            startActivity(intent);
        }
    }

    /**
     * Requests the next page with the same status and sort as the current list; results are
     * appended in getCouponInfoList.
     */
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent, so getCouponInfoList compares
        // the new page against the total.
        page++;
        cardListRequest.setStatus(COUPON_STATUS_GROUNDING);
        cardListRequest.setPage(page);
        cardListRequest.setSort(TextUtils.isEmpty(sort) ? "asc" : sort);
        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);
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
     * Row tap: fetches the card for the edit screen with type COUPON_STATUS_SHOW; ids of zero or
     * below are ignored.
     */
    @Override
    public void onLayoutClick(int card_id) {//跳转到编辑页面

        if (card_id > 0) {
            type = COUPON_STATUS_SHOW;
            getCard = presenter.getCard(card_id);
        }

    }

    /**
     * Edit action: same fetch as a row tap, but the edit screen gets type COUPON_STATUS_GROUNDING.
     */
    @Override
    public void editCoupon(int card_id, String status_tip) {//跳转到编辑界面

        if (card_id > 0) {
            type = COUPON_STATUS_GROUNDING;
            getCard = presenter.getCard(card_id);
        }
    }

    /**
     * Asks the presenter to set the card's status to COUPON_STATUS_IN_STORE; non-positive ids are
     * ignored.
     */
    @Override
    public void offTheShelf(int card_id) {

        if (card_id > 0) {
            optionCardCall = presenter.optionCard(card_id, COUPON_STATUS_IN_STORE);
        }
    }

    @Override
    public void putAway(int card_id) {
    }

    @Override
    public void toStore(int card_id) {
    }

    /**
     * Opens the sales detail screen for the card, passing its id as "intent_key_id".
     */
    @Override
    public void saleDetail(int card_id) {
        if (card_id > 0) {
            Intent intent = new Intent(getActivity(), SalesDetailActivity.class);
            intent.putExtra("intent_key_id", card_id);//查看详情 数据
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Presenter callback after a card operation. A toast shows only when the request succeeded and
     * carried a message, but the list is refreshed in every case so it reflects the server state.
     */
    @Override
    public void couponListRefresh(MessageInfo messageInfo) {//刷新操作
        if (messageInfo.isSuccess()) {//请求成功

            if (!TextUtils.isEmpty(messageInfo.getMessage_M())) {
                showToast(messageInfo.getMessage_M());
            }
        }
        xListView.startRefresh();//刷新数据
    }

    private CardCouponManageItem mCardCouponManageItem;

    /**
     * 排序方法
     *
     * @param sort       正序  asc
     * @param sort_order 排序标准  list
     */
    public void onRefreshList(String sort, String sort_order) {

        // Same reset as onRefresh: header time, empty rows, page 1, status
        // COUPON_STATUS_GROUNDING.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));//获取当前时间
        xListView.setRefreshTime(time);
        couponManageItems.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        cardListRequest.setStatus(COUPON_STATUS_GROUNDING);
        cardListRequest.setPage(1);
        // Starts from "asc" and overrides it only with a non-empty sort.
        cardListRequest.setSort("asc");//默认 asc正序
        if (!TextUtils.isEmpty(sort)) {
            cardListRequest.setSort(sort);
        }
        // A null or empty sort_order leaves the field the request already holds, since the request
        // object is reused.
        if (!TextUtils.isEmpty(sort_order)) {
            cardListRequest.setSort_order(sort_order);
        }

        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);

    }

}
