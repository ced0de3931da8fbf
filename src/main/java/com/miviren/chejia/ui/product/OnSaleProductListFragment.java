/*
 * Shows the shop's on-sale goods in a pull-to-refresh, pageable list and lets the user sort them,
 * edit them, take them off the shelf, share them or open their detail page. Every list load goes
 * through the presenter with one reused GoodsParam, and results come back in returnGoodsList,
 * which appends each page to mGoodsLists, the list the adapter reads. The three sort buttons set
 * orderby and sort_order and restart from page 1, and later refreshes and page loads keep those
 * choices because param is never replaced. Editing is a two-step flow: editProduct asks the
 * presenter for the product, and returnGoodsInfo opens the editor with it and a category title
 * taken from the category list loaded in initView. Shelf changes end in opStoreGoodsSuccess, which
 * reloads the whole list.
 */
package com.miviren.chejia.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsList;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;
import com.miviren.chejia.ui.product.edit.EditProductActivity;
import com.miviren.chejia.ui.product.search.ProductListAdapter;
import com.miviren.chejia.view.xlistview.XListView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 在售商品列表
 */

public class OnSaleProductListFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, ProductManageContract.View , ProductListAdapter.ProductListClickListener {

    /**
     * Pull-to-refresh list; its refresh and load-more callbacks land in onRefresh and onLoadMore
     * of this fragment.
     */
    private XListView xListView;

    private ProductListAdapter adapter;
    private Button btnAddNewProduct, btnBatchManage;

    private Button btnSold;
    private Button btnDueTime;
    private ImageView ivDueTimeUp;
    private ImageView ivDueTimeDown;

    /**
     * Created in initView and not read anywhere in this class.
     */
    private GoodsList mGoodsList;
    private ProductInfo mProductInfo;

    /**
     * Stays 0 until a sort button is clicked; param keeps whatever value the last click set.
     */
    private int orderby; //排序方式:1.上架时间2.销量3.库存
    /**
     * Starts at 0, which onRefresh and onLoadMore send as 1.
     */
    private int sort_order; //排序方向:1正序2倒序
    /**
     * One request object reused for every list call, so fields set by one request carry over into
     * the next.
     */
    private GoodsParam param;

    private int type = ProductInfo.PRODUCT_STATUS_GROUNDING;

    /**
     * Passed to setPullLoadEnable after each response, so it decides whether load-more is offered.
     */
    private boolean isHasMore = false;
    /**
     * Backing list shared with the adapter; it must be changed only together with
     * notifyDataSetChanged.
     */
    private List<GoodsList> mGoodsLists = new ArrayList<>();
    /**
     * Lookup table used to turn a product's goodstype into a category title for the editor.
     */
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>(); //商品类目数据

    /**
     * One-based page number; reset to 1 by each refresh and raised by each load-more.
     */
    private int page = 1;
    /**
     * Direction toggle shared by all three sort buttons: true means the next click sorts
     * ascending.
     */
    private boolean isFirstCheck = true;

    private ProductManagePresenter presenter;

    private LinearLayout llGroundingTimeImage;//上架时间图标
    private LinearLayout llOffTheShelfTimeImage;//下架时间图标
    private LinearLayout llDeleteTimeImage;//删除时间图标
    private LinearLayout llSoldImage;//销量图标
    private LinearLayout llDueTimeImage;//库存图标

    private RelativeLayout rlGroundingTime;//上架时间
    private RelativeLayout rlOffTheShelfTime;//下架时间
    private RelativeLayout rlDeleteTime;//删除时间

    private TextView tvRefresh;

    private Button btnGroundingTime;
    private ImageView ivGroundingTimeUp;
    private ImageView ivGroundingTimeDown;

    private ImageView ivSoldUp;
    private ImageView ivSoldDown;

    private LinearLayout llProductWarmingNote;
    private LinearLayout llProductListNoData;
    private TextView tvProductListNoData;
    private TextView tvCardCouponListNoData;

    /**
     * Sent as intent_key_id to the editor; 0 until editProduct sets it to 2.
     */
    private int isAddEditShow = 0;

    /**
     * Latest list request, kept so a new refresh can cancel it before starting over.
     */
    private Call<HasValueResultInfo<GoodsItem>> goodsListCall;

    private View icSortManage;

    /**
     * Left empty; loading instead starts at the end of initView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_manage_list;
    }

    @Override
    public void initView(View contentView) {
        //初始化Presenter
        presenter = new ProductManagePresenter(getContext(), this);
        // The presenter must exist before this call; the category list it fetches arrives later in
        // returnCustomcateList.
        presenter.getGoodsCustomcateList();

        icSortManage = contentView.findViewById(R.id.icSortManage);
        llProductWarmingNote = (LinearLayout) contentView.findViewById(R.id.llProductWarmingNote);

        // The shared layout is set up for on-sale goods: the sort bar shows, the warning note
        // hides, and only the listing-time column is visible.
        icSortManage.setVisibility(View.VISIBLE);
        llProductWarmingNote.setVisibility(View.GONE);

        rlGroundingTime = (RelativeLayout) contentView.findViewById(R.id.rlGroundingTime);
        rlOffTheShelfTime = (RelativeLayout) contentView.findViewById(R.id.rlOffTheShelfTime);
        rlDeleteTime = (RelativeLayout) contentView.findViewById(R.id.rlDeleteTime);

        llOffTheShelfTimeImage = (LinearLayout) contentView.findViewById(R.id.llOffTheShelfTimeImage);
        llGroundingTimeImage = (LinearLayout) contentView.findViewById(R.id.llGroundingTimeImage);
        llDeleteTimeImage = (LinearLayout) contentView.findViewById(R.id.llDeleteTimeImage);

        rlGroundingTime.setVisibility(View.VISIBLE);
        rlOffTheShelfTime.setVisibility(View.GONE);
        rlDeleteTime.setVisibility(View.GONE);
        llGroundingTimeImage.setVisibility(View.VISIBLE);
        llOffTheShelfTimeImage.setVisibility(View.GONE);
        llDeleteTimeImage.setVisibility(View.GONE);

        llSoldImage = (LinearLayout) contentView.findViewById(R.id.llSoldImage);
        llDueTimeImage = (LinearLayout) contentView.findViewById(R.id.llDueTimeImage);

        btnGroundingTime = (Button) contentView.findViewById(R.id.btnGroundingTime);
        btnGroundingTime.setOnClickListener(this);
        // Listing time is marked as the active sort column at start, although orderby stays 0
        // until a button is clicked.
        btnGroundingTime.setSelected(true);
        ivGroundingTimeUp = (ImageView) contentView.findViewById(R.id.ivGroundingTimeUp);
        ivGroundingTimeDown = (ImageView) contentView.findViewById(R.id.ivGroundingTimeDown);

        btnSold = (Button) contentView.findViewById(R.id.btnSold);
        btnSold.setText("销量");
        btnSold.setOnClickListener(this);
        ivSoldUp = (ImageView) contentView.findViewById(R.id.ivSoldUp);
        ivSoldDown = (ImageView) contentView.findViewById(R.id.ivSoldDown);

        btnDueTime = (Button) contentView.findViewById(R.id.btnDueTime);
        btnDueTime.setText("库存");
        btnDueTime.setOnClickListener(this);
        ivDueTimeUp = (ImageView) contentView.findViewById(R.id.ivDueTimeUp);
        ivDueTimeDown = (ImageView) contentView.findViewById(R.id.ivDueTimeDown);

        tvRefresh = (TextView) contentView.findViewById(R.id.tvRefresh);

        xListView = (XListView) contentView.findViewById(R.id.xListView);

        llProductListNoData = (LinearLayout) contentView.findViewById(R.id.llProductListNoData);
        llProductListNoData.setOnClickListener(this);

        tvProductListNoData = (TextView) contentView.findViewById(R.id.tvProductListNoData);

        btnAddNewProduct = (Button) contentView.findViewById(R.id.btnAddNewProduct);
        btnAddNewProduct.setOnClickListener(this);

        btnBatchManage = (Button) contentView.findViewById(R.id.btnBatchManage);
        btnBatchManage.setOnClickListener(this);

        param = new GoodsParam();
        mGoodsList = new GoodsList();
        mProductInfo = new ProductInfo();

        // The adapter gets the same list instance that returnGoodsList fills, so appending there
        // is what shows new rows.
        adapter = new ProductListAdapter(getContext(), mGoodsLists, ProductManageListActivity.ProductType.ON_SALE);
        adapter.setOnLayoutClickListener(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Starts the first load from the list's refresh state.
        xListView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty-state panel reloads page 1 and brings the list back into view.
            case R.id.llProductListNoData:
                showToast(getString(R.string.loading_data_label));
                onRefresh();
                xListView.setVisibility(View.VISIBLE);
                break;

            case R.id.btnAddNewProduct:
                addNewProduct();
                break;

            case R.id.btnBatchManage:
                batchManage();
                break;

            // Each sort button runs the same pattern: show its own arrow pair, mark itself
            // selected, pick its orderby code, flip the direction, then reload from page 1.
            case R.id.btnGroundingTime:
                llGroundingTimeImage.setVisibility(View.VISIBLE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.GONE);
                orderby = 1;
                btnGroundingTime.setSelected(true);
                btnDueTime.setSelected(false);
                btnSold.setSelected(false);
                // Because the toggle is shared, columns do not start fresh: clicking listing time
                // once gives ascending (1), and then clicking sales gives descending (2).
                if (isFirstCheck) {
                    ivGroundingTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivGroundingTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck = false;
                } else {
                    ivGroundingTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivGroundingTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck = true;
                }
                // The fields are passed as arguments, so onRefreshList writes them into param.
                onRefreshList(sort_order, orderby);
                break;

            case R.id.btnSold:
                llGroundingTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.VISIBLE);
                llDueTimeImage.setVisibility(View.GONE);
                orderby = 2;
                btnGroundingTime.setSelected(false);
                btnDueTime.setSelected(false);
                btnSold.setSelected(true);
                if (isFirstCheck) {
                    ivSoldUp.setImageResource(R.drawable.icon_red_up);
                    ivSoldDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck = false;
                } else {
                    ivSoldUp.setImageResource(R.drawable.icon_gary_up);
                    ivSoldDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck = true;
                }
                onRefreshList(sort_order, orderby);
                break;

            case R.id.btnDueTime:
                llGroundingTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.VISIBLE);
                orderby = 3;
                btnGroundingTime.setSelected(false);
                btnDueTime.setSelected(true);
                btnSold.setSelected(false);
                if (isFirstCheck) {
                    ivDueTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck = false;
                } else {
                    ivDueTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck = true;
                }
                onRefreshList(sort_order, orderby);
                break;
        }
    }

    /**
     * Refresh restarts the list: it clears rows at once, abandons any request still running, and
     * asks for page 1 with the last-chosen sort.
     */
    @Override
    public void onRefresh() {
        //定义时间显示格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        // The list is emptied before the response arrives, so returnGoodsList sees an empty list
        // and can show the no-data panel if page 1 is empty.
        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        // Cancelling the pending call keeps a slower earlier response from appending rows to the
        // new list.
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        page = 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_GROUNDING);//商品状态：1上架
        param.setPage(page);//页数
        // Keeps the direction chosen by the last sort click, ascending by default. orderby is not
        // touched, so the column set by the last sort click stays in param.
        param.setSort_order(sort_order > 0 ? sort_order : 1);
        goodsListCall = presenter.getGoodsList(param);
    }

    /**
     * Asks for the next page with the same status and sort as before; rows are appended and not
     * cleared.
     */
    @Override
    public void onLoadMore() {
        // The page number goes up before the request, so page 1 becomes 2 on the first load-more.
        page++;
        param.setStatus(ProductInfo.PRODUCT_STATUS_GROUNDING);//商品状态：1上架
        param.setPage(page);//页数
        param.setSort_order(sort_order > 0 ? sort_order : 1);
        goodsListCall = presenter.getGoodsList(param);
    }

    /**
     * Same as onRefresh, but it also writes the column and direction chosen by a sort click into
     * the shared param.
     */
    public void onRefreshList(int sort_order, int orderby) {
        //定义时间显示格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        page = 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_GROUNDING);//商品状态：1上架
        param.setPage(page);//页数
        // Values from onClick are always 1 or 2, so the direction is replaced on each sort click.
        if (sort_order > 0) {
            param.setSort_order(sort_order);
        }
        if (!TextUtils.isEmpty(String.valueOf(orderby))) {
            param.setOrderby(orderby);
        }
        goodsListCall = presenter.getGoodsList(param);
    }

    /**
     * Handles both page-1 and later-page results, because rows are appended either way.
     */
    @Override
    public void returnGoodsList(GoodsItem goodsItem) {
        if (goodsItem != null) {
            if (goodsItem.getList() != null && goodsItem.getList().size() > 0) {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                mGoodsLists.addAll(goodsItem.getList());
                llProductListNoData.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else if (mGoodsLists.isEmpty()) {
                xListView.setVisibility(View.GONE);
                llProductListNoData.setVisibility(View.VISIBLE);
                tvProductListNoData.setText("您没有出售中商品");
            }

            PageInfo mPageInfo = goodsItem.getPageinfo();
            if (mPageInfo != null) {
                // More pages exist when the total exceeds one page and the current page is not the
                // last. For example, counts 25 with pagesize 20 gives true on page 1, and counts 20
                // with pagesize 20 gives false. A null pageinfo keeps the previous isHasMore.
                if (mPageInfo.getPages() > page && mPageInfo.getCounts() > mPageInfo.getPagesize()) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            }
        }

        // Both loading states are stopped on every response, including a null one, so neither
        // spinner stays up.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    /**
     * Second step of editing: the product fetched by editProduct is bundled with the current
     * isAddEditShow and opened in the editor.
     */
    @Override
    public void returnGoodsInfo(ProductInfo productInfo) {
        if (productInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_detail", productInfo);
            bundle.putInt("intent_key_id", isAddEditShow);
            if (mGoodsCustomcateList != null) {
                // The loop does not stop at the first match, so if two categories share an id the
                // last one's title is sent.
                for (int i = 0; i < mGoodsCustomcateList.size(); i++) {
                    if (productInfo.getGoodstype() == mGoodsCustomcateList.get(i).getId()) {
                        String tittle = mGoodsCustomcateList.get(i).getTitle();
                        bundle.putSerializable("GoodsCustomCateTittle", tittle);
                    }
                }
            }
            launchActivity(bundle, EditProductActivity.class);
        }
    }

    /**
     * A null or empty reply keeps the previous category list rather than clearing it.
     */
    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> customcate) {
        if (customcate != null && customcate.size() > 0) {
            mGoodsCustomcateList = customcate;
        }
    }

    /**
     * Opens the editor with code 1 and no product; the local variable hides the field, which stays
     * unchanged.
     */
    @Override
    public void addNewProduct() {
        int isAddEditShow = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_id", isAddEditShow);
        launchActivity(bundle, EditProductActivity.class);
    }

    /**
     * Sends the on-sale status code under the same intent_key_id key that the editor reads for its
     * mode.
     */
    @Override
    public void batchManage() {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_id", type);
        launchActivity(bundle, BatchManageActivity.class);
    }

    @Override
    public void editSortSuccess() {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setPresenter(ProductManageContract.Presenter presenter) {

    }

    /**
     * Ids of 0 or less are ignored; otherwise the mode is set to 2 before the fetch so
     * returnGoodsInfo sends it along.
     */
    @Override
    public void editProduct(int goods_id) {
        if (goods_id > 0) {
            isAddEditShow = 2;
            presenter.getGoodsInfo(goods_id);
        }
    }

    /**
     * Builds an operation request of type 2 for the given ids; success comes back through
     * opStoreGoodsSuccess.
     */
    @Override
    public void offTheShelf(List<String> goods_ids) {
        if (goods_ids != null) {
            RegainParam param = new RegainParam();
            param.setType(2);
            param.setGoods_ids(goods_ids);
            presenter.opStoreGoods(param);
        }
    }

    @Override
    public void putAway(List<String> goods_ids) {

    }

    /**
     * Sharing needs the host activity for the image and the share sheet, so it is skipped when the
     * fragment is detached.
     */
    @Override
    public void shareProduct(ShareData shareData) {
        if (shareData != null) {
            Activity activity = getActivity();
            if (activity != null) {
                UMWeb umWeb = new UMWeb(shareData.getShare_url());
                umWeb.setTitle(shareData.getShare_title());
                umWeb.setThumb(new UMImage(activity, shareData.getShare_image()));
                umWeb.setDescription(shareData.getShare_descr());

                ShareManage.getInstance().shareUrl(activity, umWeb, null);
            }
        }
    }

    @Override
    public void recoverToStore(List<String> goods_ids) {

    }

    /**
     * The detail page address is the configured base followed by the id and ".html", so id 42
     * gives base + "42.html".
     */
    @Override
    public void showProductInfo(int goods_id) {
        if (goods_id > 0) {
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            intent.putExtra("url", Config.OPEN_PRODUCT_DETAIL_URL + goods_id +".html");
            startActivity(intent);
        }
    }

    /**
     * After any store operation the message, if non-empty, is shown, and the list reloads from
     * page 1 so goods moved off the shelf disappear.
     */
    @Override
    public void opStoreGoodsSuccess(MessageInfo messageInfo) {
        if (!TextUtils.isEmpty(messageInfo.getMsg())){
            showToast(messageInfo.getMsg());
        }

        onRefresh();
    }
}
