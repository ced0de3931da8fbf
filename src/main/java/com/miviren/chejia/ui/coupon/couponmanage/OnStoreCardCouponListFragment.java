/*
 * Shows the in-store (仓库中) card coupon list in a paged pull-to-refresh list, and lets the user
 * sort it, open a card, edit it, put it on sale or see its sales detail. initView wires the views,
 * adapter and presenter, then starts a refresh. onRefresh, onRefreshList and onLoadMore each fill
 * the shared cardListRequest with status COUPON_STATUS_IN_STORE, a page and a sort, and send it
 * through the presenter. The getCouponInfoList callback appends the returned page and decides
 * whether more pages can be loaded. Card clicks ask the presenter for one card, and getCard opens
 * the editor with the type and status_tip set by the click that asked.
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

/**
 * 套餐服务 "仓库中" 列表 Fragment
 */

public class OnStoreCardCouponListFragment extends BaseFragment implements XListView.IXListViewListener, CardCouponManageListContract.View, CardCouponManageAdapter.CardCouponManageClickListener, View.OnClickListener {

    private static final String TAG = OnStoreCardCouponListFragment.class.getName();
    /**
     * Intent extra key under which getCard passes status_tip to EditCouponActivity.
     */
    public static final String INTENT_KEY_ID_OUT_TIME = "out_time";
    private View icSortManage;
    private LinearLayout llSortManage;
    private LinearLayout llPackageServiceWarmingNote;
    private RelativeLayout rlGroundingTime;
    private RelativeLayout rlOffTheShelfTime;
    private LinearLayout llOffTheShelfTimeImage;
    private LinearLayout llGroundingTimeImage;
    private LinearLayout llSoldImage;
    private LinearLayout llDueTimeImage;
    private TextView tvRefresh;
    private XListView xListView;
    private CardCouponManageAdapter adapter;
    private CardListRequest cardListRequest;
    /**
     * 1-based number of the last requested page; both refresh paths reset it to 1, and onLoadMore
     * raises it before each request.
     */
    private int page = 1;
    /**
     * Whether the server reported more pages than page; it changes only when a response carries
     * page info, and it drives setPullLoadEnable.
     */
    private boolean isHasMore = false;

    private LinearLayout llCardCouponListNoData;
    private TextView tvCardCouponListNoData;
    private TextView tvCardCouponListReloadData;
    private CardCouponManageListPresenter presenter;
    /**
     * Backing list shared with the adapter, so items are cleared and appended in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<CardCouponManageInfo> couponManageItems;
    private Call<HasValueResultInfo<CardCouponManageInfo>> getCard;
    /**
     * Sent as intent_key_id when the requested card arrives: COUPON_STATUS_SHOW after a layout
     * click, COUPON_STATUS_IN_STORE after an edit click.
     */
    private int type;
    private Call<HasValueResultInfo<CardCouponManageItem>> getCouponManageListCall;
    private CardCouponManageItem cardCouponManageItem;
    private Call<HasValueResultInfo<MessageInfo>> optionCardCall;

    private Button btnOffTheShelfTime;
    private ImageView ivOffTheShelfTimeUp;
    private ImageView ivOffTheShelfTimeDown;
    private Button btnSold;
    private ImageView ivSoldUp;
    private ImageView ivSoldDown;
    private Button btnDueTime;
    private ImageView ivDueTimeUp;
    private ImageView ivDueTimeDown;
    private int card_id;
    /**
     * Tip passed along to the editor; only editCoupon sets it, so a later layout click still sends
     * the tip of the last edit click.
     */
    private String status_tip;
    /**
     * sort holds the direction ("asc" or "desc") and sort_order the field ("delist", "sold" or
     * "term"); both stay null until a sort button is clicked.
     */
    private String sort;
    private String sort_order;
    /**
     * One flag shared by all three sort buttons: true means the next click sorts ascending, and
     * every click flips it, whichever button is pressed. Example: an off-shelf click gives asc,
     * then a sold click gives desc.
     */
    private boolean isFirstCheck = true;

    @Override
    protected void lazyLoad() {
        // Only logs visibility; loading is started from initView instead.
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
        // The layout is shared with other lists; this one shows the sort bar and hides the warning
        // note.
        icSortManage.setVisibility(View.VISIBLE);
        llPackageServiceWarmingNote.setVisibility(View.GONE);

        rlGroundingTime = (RelativeLayout) view.findViewById(R.id.rlGroundingTime);
        rlOffTheShelfTime = (RelativeLayout) view.findViewById(R.id.rlOffTheShelfTime);
        llOffTheShelfTimeImage = (LinearLayout) view.findViewById(R.id.llOffTheShelfTimeImage);
        llGroundingTimeImage = (LinearLayout) view.findViewById(R.id.llGroundingTimeImage);
        // Of the two time sort columns only the off-the-shelf one is shown here; grounding time is
        // hidden.
        rlGroundingTime.setVisibility(View.GONE);
        llGroundingTimeImage.setVisibility(View.GONE);
        rlOffTheShelfTime.setVisibility(View.VISIBLE);
        llOffTheShelfTimeImage.setVisibility(View.VISIBLE);


        llSoldImage = (LinearLayout) view.findViewById(R.id.llSoldImage);
        llDueTimeImage = (LinearLayout) view.findViewById(R.id.llDueTimeImage);

        btnOffTheShelfTime = (Button) view.findViewById(R.id.btnOffTheShelfTime);
        btnOffTheShelfTime.setOnClickListener(this);
        // Off-the-shelf time starts out highlighted, although no sort field is set until a button
        // is clicked.
        btnOffTheShelfTime.setSelected(true);
        ivOffTheShelfTimeUp = (ImageView) view.findViewById(R.id.ivOffTheShelfTimeUp);
        ivOffTheShelfTimeDown = (ImageView) view.findViewById(R.id.ivOffTheShelfTimeDown);

        btnSold = (Button) view.findViewById(R.id.btnSold);
        btnSold.setOnClickListener(this);
        ivSoldUp = (ImageView) view.findViewById(R.id.ivSoldUp);
        ivSoldDown = (ImageView) view.findViewById(R.id.ivSoldDown);

        btnDueTime = (Button) view.findViewById(R.id.btnDueTime);
        btnDueTime.setOnClickListener(this);
        ivDueTimeUp = (ImageView) view.findViewById(R.id.ivDueTimeUp);
        ivDueTimeDown = (ImageView) view.findViewById(R.id.ivDueTimeDown);


        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh); //点击刷新
        xListView = (XListView) view.findViewById(R.id.xListView); //仓库中列表
        cardListRequest = new CardListRequest();


        llCardCouponListNoData = (LinearLayout) view.findViewById(R.id.llCardCouponListNoData); //没有数据情况下布局
        tvCardCouponListNoData = (TextView) view.findViewById(R.id.tvCardCouponListNoData); //没有优惠券信息，请编辑优惠券进行添加！
        tvCardCouponListReloadData = (TextView) view.findViewById(R.id.tvCardCouponListReloadData); //编辑优惠券

        // In the no-data state this button opens the editor with no extras, to create a coupon.
        tvCardCouponListReloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditCouponActivity.class);
                startActivity(intent);

            }
        });

        cardCouponManageItem = new CardCouponManageItem();
        couponManageItems = new ArrayList<>();
        // ON_STORE tells the adapter which list it is showing; its item clicks come back to this
        // fragment through setOnLayoutClickListener.
        adapter = new CardCouponManageAdapter(getContext(), couponManageItems,
                CardCouponManageListActivity.CouponType.ON_STORE);
        adapter.setOnLayoutClickListener(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);

        presenter = new CardCouponManageListPresenter(getContext(), this);

        // Placed last so that the adapter, request object and presenter used by the refresh path
        // already exist.
        xListView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        // Each sort button shows only its own arrow pair, sets sort_order to its field, takes the
        // direction from isFirstCheck and reloads from page 1.
        int id = v.getId();
        switch (id) {
            case R.id.btnOffTheShelfTime:
                llOffTheShelfTimeImage.setVisibility(View.VISIBLE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.GONE);
                // Ascending: red up arrow, only this button selected, flag cleared so that the
                // next sort click goes descending.
                if (isFirstCheck) {
                    ivOffTheShelfTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivOffTheShelfTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = "delist";
                    sort = "asc";
                    btnOffTheShelfTime.setSelected(true);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = false;
                } else {
                    // Descending: red down arrow and no button left selected; flag set so that the
                    // next click goes ascending again.
                    ivOffTheShelfTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivOffTheShelfTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = "delist";
                    sort = "desc";
                    btnOffTheShelfTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = true;
                }
                // Passes the values just set; onRefreshList also stores sort_order in the request,
                // which onRefresh does not.
                onRefreshList(sort, sort_order);
                break;

            case R.id.btnSold:
                llOffTheShelfTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.VISIBLE);
                llDueTimeImage.setVisibility(View.GONE);
                if (isFirstCheck) {
                    ivSoldUp.setImageResource(R.drawable.icon_red_up);
                    ivSoldDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = "sold";
                    sort = "asc";
                    btnOffTheShelfTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(true);
                    isFirstCheck = false;
                } else {
                    ivSoldUp.setImageResource(R.drawable.icon_gary_up);
                    ivSoldDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = "sold";
                    sort = "desc";
                    btnOffTheShelfTime.setSelected(false);
                    btnDueTime.setSelected(false);
                    btnSold.setSelected(false);
                    isFirstCheck = true;
                }
                onRefreshList(sort, sort_order);
                break;

            case R.id.btnDueTime:
                llOffTheShelfTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.VISIBLE);
                if (isFirstCheck) {
                    ivDueTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = "term";
                    sort = "asc";
                    btnOffTheShelfTime.setSelected(false);
                    btnDueTime.setSelected(true);
                    btnSold.setSelected(false);
                    isFirstCheck = false;
                } else {
                    ivDueTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = "term";
                    sort = "desc";
                    btnOffTheShelfTime.setSelected(false);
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
     * 获取平台卡券列表信息回调
     *
     * @param couponManageItem 获取平台卡券列表信息
     */
    @Override
    public void getCouponInfoList(CardCouponManageItem couponManageItem) {
        if (couponManageItem != null) {
            // An empty page swaps the list for the no-data layout with its edit button; rows
            // already shown are not cleared here, since both refresh paths cleared them before
            // requesting.
            if (couponManageItem.getData().isEmpty() || couponManageItem.getData().size() <= 0) {
                xListView.setVisibility(View.GONE);
                llCardCouponListNoData.setVisibility(View.VISIBLE);
                tvCardCouponListReloadData.setVisibility(View.VISIBLE);
                tvCardCouponListNoData.setVisibility(View.VISIBLE);
            } else {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                llCardCouponListNoData.setVisibility(View.GONE);
                // Appends rather than replaces, so load-more pages add up after the first.
                this.couponManageItems.addAll(couponManageItem.getData());
                adapter.notifyDataSetChanged();
            }

            PageInfo mPageInfo = couponManageItem.getPageinfo();
            // Example: page 1 with pages 3 enables load-more, and page 3 with pages 3 disables it.
            // Without page info the previous isHasMore is kept.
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
     *
     * @param couponManageItem 获取单个卡券明细
     */
    @Override
    public void getCard(CardCouponManageInfo couponManageItem) {
        // Opens the editor for the fetched card; type and status_tip come from whichever click
        // last asked for a card.
        if (couponManageItem != null) {
            Intent intent = new Intent(getActivity(), EditCouponActivity.class);
            intent.putExtra("intent_key_id", type);
            intent.putExtra(INTENT_KEY_ID_OUT_TIME, status_tip);
            intent.putExtra("intent_key_detail", couponManageItem);
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh() {
        // Stamps the refresh time as HH:mm:ss, e.g. 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        // Cleared before requesting, so the page-1 reply is not appended to old rows.
        couponManageItems.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        cardListRequest.setStatus(COUPON_STATUS_IN_STORE); //卡券类型状态ID
        cardListRequest.setPage(page);
        // Falls back to "asc" when no sort button has been clicked; sort_order is left untouched,
        // so the request keeps the last field set by onRefreshList.
        cardListRequest.setSort(TextUtils.isEmpty(sort) ? "asc" : sort);
        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);
    }

    /**
     * 刷新数据
     */
    @Override
    public void couponListRefresh(MessageInfo messageInfo) {
        // The message is toasted only on success with non-empty text; the list reloads in either
        // case.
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
            // Marks the coming getCard result as a view-only open.
            type = COUPON_STATUS_SHOW;
            getCard = presenter.getCard(card_id);
        }

    }

    /**
     * 编辑卡券点击
     */
    @Override
    public void editCoupon(int card_id, String status_tip) {
        // Stored before the id check, so even an ignored click replaces the tip.
        this.status_tip = status_tip;
        if (card_id > 0) {
            // Marks the coming getCard result as an edit of an in-store card.
            type = COUPON_STATUS_IN_STORE;
            getCard = presenter.getCard(card_id);
        }
    }

    /**
     * 下架卡券点击
     */
    @Override
    public void offTheShelf(int card_id) {
    }

    /**
     * 上架卡券点击
     */
    @Override
    public void putAway(int card_id) {
        if (card_id > 0) {
            // Requests the status change COUPON_STATUS_GROUNDING for this card through the
            // presenter.
            optionCardCall = presenter.optionCard(card_id, COUPON_STATUS_GROUNDING);
        }
    }

    /**
     * 回收站卡券点击
     */
    @Override
    public void toStore(int card_id) {
    }

    /**
     * 销售明细点击
     */
    @Override
    public void saleDetail(int card_id) {
        if (card_id > 0) {
            // The card id travels as intent_key_id; getCard uses the same key for the type.
            Intent intent = new Intent(getActivity(), SalesDetailActivity.class);
            intent.putExtra("intent_key_id", card_id);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; getCouponInfoList appends the reply and
        // compares page with its page count.
        page++;
        cardListRequest.setStatus(COUPON_STATUS_IN_STORE); //卡券类型状态ID
        cardListRequest.setPage(page);
        // Uses the same direction fallback as onRefresh.
        cardListRequest.setSort(TextUtils.isEmpty(sort) ? "asc" : sort);
        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 通过排序来获取列表数据
     */
    public void onRefreshList(String sort, String sort_order) {
        // Same reset as onRefresh, but the request takes the given arguments rather than the
        // fields.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        couponManageItems.clear();
        adapter.notifyDataSetChanged();

        page = 1;
        cardListRequest.setStatus(COUPON_STATUS_IN_STORE); //卡券类型状态ID
        cardListRequest.setPage(1);
        // Default direction, replaced when sort is non-empty; an empty sort_order leaves the
        // previous field in the request.
        cardListRequest.setSort("asc");
        if (!TextUtils.isEmpty(sort)) {
            cardListRequest.setSort(sort);
        }
        if (!TextUtils.isEmpty(sort_order)) {
            cardListRequest.setSort_order(sort_order);
        }

        getCouponManageListCall = presenter.getCardListInfo(cardListRequest);

    }
}
