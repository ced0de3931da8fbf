/*
 * Shows a coupon search result list from data passed in the launching Intent and sends row actions
 * to a CardCouponManageListPresenter. initView reads the search parameters, a prefilled result
 * item and a result count, then builds the adapter from the item's data or shows the empty layout.
 * Row taps and edit requests first store type and status_tip, then ask the presenter for the card;
 * getCard later reads those two fields when it opens EditCouponActivity. Shelf actions call
 * presenter.optionCard with a status code. couponListRefresh reruns the search with the stored
 * parameters, and getCouponInfoList refills the adapter's list in place.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.coupon.edit.EditCouponActivity;
import com.miviren.chejia.ui.coupon.salesdetail.SalesDetailActivity;
import com.miviren.chejia.ui.coupon.search.SearchCardCouponListAdapter;
import com.miviren.chejia.ui.coupon.search.SearchRequestParame;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_GROUNDING;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_IN_STORE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_RECOVER;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_SHOW;

public class SearchResultListActivity extends BaseActivity implements CardCouponManageListContract.View, SearchCardCouponListAdapter.CardCouponListClickListener {
    /**
     * Set from presenter.getSearchInfo each time couponListRefresh runs with search parameters
     * present.
     */
    private Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo;
    /**
     * Replaced on each row tap or edit request that passes the card_id > 0 check.
     */
    private Call<HasValueResultInfo<CardCouponManageInfo>> getCardDetail;
    private CardCouponManageListPresenter presenter;

    /**
     * 搜索参数
     */
    private SearchRequestParame requestParame;
    /**
     * 脱离时间
     */
    private String status_tip;

    /**
     * Starts as the "intent_key_detail" extra and is replaced by every non-null result given to
     * getCouponInfoList.
     */
    private CardCouponManageItem couponManageItem;
    /**
     * Extra key under which status_tip is sent to EditCouponActivity.
     */
    public static final String INTENT_KEY_ID_OUT_TIME = "out_time";

    private ListView xSearchListView;
    private LinearLayout llCountLayout;
    private LinearLayout llCouponSearchNoData;//无数据

    private TextView tvSearchResultCount;//搜索结果数
    /**
     * Result total from the "intent_key_id" extra. It defaults to 0, and it only decides whether
     * the count header starts visible.
     */
    private int count;
    /**
     * Backing list the adapter was built with. It exists only when the first results were
     * non-empty, and later refills reuse this same instance.
     */
    private List<CardCouponManageInfo> mCouponManageInfos;
    private SearchCardCouponListAdapter adapter;
    /**
     * Sent to EditCouponActivity as "intent_key_id": COUPON_STATUS_SHOW (11) after a plain row
     * tap, or the status passed to editCoupon.
     */
    private int type;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_card_coupon_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The top bar is styled only when getTopView returns one.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.search_service_package_tittle));
        }
        requestParame = (SearchRequestParame) getIntent().getSerializableExtra("requestParame");
        couponManageItem = (CardCouponManageItem) getIntent().getSerializableExtra("intent_key_detail");
        // A missing extra gives 0, which hides the header. For example, 12 shows the header with
        // "12".
        count = getIntent().getIntExtra("intent_key_id", 0);
        llCountLayout = (LinearLayout) findViewById(R.id.llCountLayout);
        tvSearchResultCount = (TextView) findViewById(R.id.tvSearchResultCount);
        if (count > 0) {
            llCountLayout.setVisibility(View.VISIBLE);
            tvSearchResultCount.setText(String.valueOf(count));
        } else {
            llCountLayout.setVisibility(View.GONE);
        }
        xSearchListView = (ListView) findViewById(R.id.xSearchListView);
        llCouponSearchNoData = (LinearLayout) findViewById(R.id.llCouponSearchNoData);
        // This activity is passed for both arguments; it implements the contract's View interface
        // that the presenter reports to.
        presenter = new CardCouponManageListPresenter(this, this);
        // With no detail extra, no adapter is created and the list and empty views keep their
        // layout defaults.
        if (couponManageItem != null) {
            // The data is copied into a separate list, so clearing and refilling it later leaves
            // the Intent's item untouched.
            if (couponManageItem.getData().size() > 0) {
                mCouponManageInfos = new ArrayList<CardCouponManageInfo>();
                // This overrides the count check above: non-empty results show the header even
                // when the count extra was 0.
                llCountLayout.setVisibility(View.VISIBLE);
                xSearchListView.setVisibility(View.VISIBLE);
                llCouponSearchNoData.setVisibility(View.GONE);
                mCouponManageInfos.addAll(couponManageItem.getData());
                adapter = new SearchCardCouponListAdapter(this, mCouponManageInfos);
                // Row actions come back through the CardCouponListClickListener methods below.
                adapter.setOnLayoutClickListener(this);
                xSearchListView.setAdapter(adapter);
            } else {
                // Empty results hide the header even if the count extra was above 0.
                llCountLayout.setVisibility(View.GONE);
                xSearchListView.setVisibility(View.GONE);
                llCouponSearchNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        // Errors appear only as a toast; the list keeps its current contents.
        showToast(msg);
    }

    @Override
    public void getCouponInfoList(CardCouponManageItem couponManageInfos) {
        // A null result is ignored and leaves the shown list as it was.
        if (couponManageInfos != null) {
            // The new item is kept even without an adapter, but this method never creates one, so
            // the list stays hidden in that case.
            couponManageItem = couponManageInfos;
            // the adapter only shows mCouponManageInfos, so refill it with the new data
            if (adapter != null && couponManageInfos.getData() != null) {
                mCouponManageInfos.clear();
                mCouponManageInfos.addAll(couponManageInfos.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getCard(CardCouponManageInfo couponManageItem) {
        // Uses type and status_tip as set by the tap that started the request. A null card opens
        // nothing.
        if (couponManageItem != null) {
            Intent intent = new Intent(this, EditCouponActivity.class);
            intent.putExtra("intent_key_id", type);
            // Stays null if only plain row taps have happened.
            intent.putExtra(INTENT_KEY_ID_OUT_TIME, status_tip);
            intent.putExtra("intent_key_detail", couponManageItem);
            startActivity(intent);
        }
    }

    @Override
    public void setPresenter(CardCouponManageListContract.Presenter presenter) {

    }

    @Override
    public void couponListRefresh(MessageInfo messageInfo) {
        // Without search parameters from the Intent, a refresh does nothing.
        if (requestParame != null) {
            getCardListInfo = presenter.getSearchInfo(requestParame);
        }
    }

    @Override
    public void onLayoutClick(int card_id) {
        // Ids of 0 or below are ignored here and in every action method below.
        if (card_id > 0) {
            // A plain row click does not reset status_tip, so the tip from an earlier edit click is
            // still passed on.
            type = COUPON_STATUS_SHOW;
            getCardDetail = presenter.getCard(card_id);
        }
    }

    @Override
    public void editCoupon(int card_id, String status_tip, int status) {
        if (card_id > 0) {
            type = status;
            // this. is needed because the parameter shadows the field that getCard reads.
            this.status_tip = status_tip;
            getCardDetail = presenter.getCard(card_id);
        }
    }

    @Override
    public void offTheShelf(int card_id) {
        if (card_id > 0) {
            // Taking a card off the shelf sends status 2 (COUPON_STATUS_IN_STORE).
            presenter.optionCard(card_id, COUPON_STATUS_IN_STORE);
        }
    }

    @Override
    public void putAway(int card_id) {
        if (card_id > 0) {
            // Putting a card on the shelf sends status 1 (COUPON_STATUS_GROUNDING).
            presenter.optionCard(card_id, COUPON_STATUS_GROUNDING);
        }
    }

    @Override
    public void toStore(int card_id) {
        if (card_id > 0) {
            // Moving a card to the store sends status 5 (COUPON_STATUS_RECOVER).
            presenter.optionCard(card_id, COUPON_STATUS_RECOVER);
        }
    }

    @Override
    public void saleDetail(int card_id) {
        if (card_id > 0) {
            if (card_id > 0) {
                Intent intent = new Intent(this, SalesDetailActivity.class);
                // The card id goes under "intent_key_id", the same key that carries type to
                // EditCouponActivity, so the value's meaning depends on the target screen.
                intent.putExtra("intent_key_id", card_id);
                startActivity(intent);
            }
        }
    }
}
