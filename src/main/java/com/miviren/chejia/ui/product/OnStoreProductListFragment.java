/*
 * Shows goods with the PRODUCT_STATUS_OFF_SHELF status as a paged pull-to-refresh list with three
 * sort buttons, and routes row actions to editing, putting goods on sale, sharing or opening a
 * detail page. initView builds a ProductManagePresenter, asks it for the category list, wires the
 * views and starts a refresh. onRefresh, onRefreshList and onLoadMore all write the one shared
 * GoodsParam and hand it to presenter.getGoodsList; results come back through returnGoodsList and
 * are appended to mGoodsLists, the list the adapter renders. Every first-page load clears that
 * list and cancels the previous Call, while loading more only advances page. Editing fetches the
 * goods details, then opens EditProductActivity with a category title looked up in
 * mGoodsCustomcateList, and a successful stock operation triggers a full refresh.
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
 * 功能： 商品管理——库存列表
 */

public class OnStoreProductListFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, ProductManageContract.View, ProductListAdapter.ProductListClickListener{
    private LinearLayout llProductWarmingNote;// 提示
    /**
     * Sent unchanged to BatchManageActivity as intent_key_id; the list requests set the status
     * constant directly instead of reading this field.
     */
    private int type = ProductInfo.PRODUCT_STATUS_OFF_SHELF;// 1在售2库存9回收站
    private View icSortManage;

    private XListView xListView;// 列表
    private TextView tvRefresh;
    private LinearLayout llProductListNoData;
    private TextView tvProductListNoData;
    /**
     * The adapter is built over this list, and the code only changes it in place (clear, addAll)
     * and then calls notifyDataSetChanged.
     */
    private List<GoodsList> mGoodsLists = new ArrayList<>();
    private ProductManagePresenter presenter;

    private RelativeLayout rlGroundingTime;//上架时间
    private RelativeLayout rlDeleteTime;//回收时间
    private RelativeLayout rlOffTheShelfTime;//下架时间
    private Button btnAddNewProduct;// 添加新商品
    private Button btnBatchManage;// 批量管理
    private LinearLayout llOffTheShelfTimeImage;
    private LinearLayout llGroundingTimeImage;
    private LinearLayout llDeleteTimeImage;

    private Button btnOffTheShelfTime;//时间
    private ImageView ivOffTheShelfTimeUp;
    private ImageView ivOffTheShelfTimeDown;
    private Button btnSold;//销量
    private LinearLayout llSoldImage;
    private ImageView ivSoldUp;
    private ImageView ivSoldDown;
    private Button btnDueTime;//库存
    private ImageView ivDueTimeUp,ivDueTimeDown;
    private LinearLayout llDueTimeImage;

    private ProductListAdapter adapter; // 适配器

    /**
     * One request object reused by every load, so a field set by one load, such as orderby, stays
     * in it for later loads that do not overwrite it.
     */
    private GoodsParam param;
    private GoodsList mGoodsList;
    /**
     * Replaced only by a non-empty category response, so it stays empty until categories arrive
     * and then keeps the last non-empty set.
     */
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>();
    private ProductInfo mProductInfo;
    /**
     * 1 in add mode, 2 in edit mode; forwarded to EditProductActivity as intent_key_id.
     */
    private int isAddEditShow;
    private int sort_order;//上架时间的排序：1-升序 2-降序；销量 的排序：1-升序 2-降序 ；库存 的排序：1-升序 2-降序;回收时间 的排序：1-升序 2-降序
    private int orderby;//排序 根据时间：1；根据销量：2 ；根据库存：3
    /**
     * Most recent list request, cancelled before each first-page load so that a response still in
     * flight for the old settings is dropped instead of being appended to the freshly cleared
     * list.
     */
    private Call<HasValueResultInfo<GoodsItem>> goodsListCall;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_manage_list;
    }

    @Override
    public void initView(View rootView) {
        // The presenter has to exist before anything below can load; the category request starts
        // here so it can finish before an edit needs the titles.
        presenter = new ProductManagePresenter(getContext(),this);
        presenter.getGoodsCustomcateList();

        icSortManage = rootView.findViewById(R.id.icSortManage);
        llProductWarmingNote = (LinearLayout) rootView.findViewById(R.id.llProductWarmingNote);
        icSortManage.setVisibility(View.VISIBLE);
        llProductWarmingNote.setVisibility(View.GONE);

        rlGroundingTime = (RelativeLayout) rootView.findViewById(R.id.rlGroundingTime);
        rlOffTheShelfTime = (RelativeLayout) rootView.findViewById(R.id.rlOffTheShelfTime);
        rlDeleteTime = (RelativeLayout) rootView.findViewById(R.id.rlDeleteTime);
        llOffTheShelfTimeImage = (LinearLayout) rootView.findViewById(R.id.llOffTheShelfTimeImage);
        llGroundingTimeImage = (LinearLayout) rootView.findViewById(R.id.llGroundingTimeImage);
        llDeleteTimeImage = (LinearLayout) rootView.findViewById(R.id.llDeleteTimeImage);
        // Of the three time headers only the off-shelf one applies to this list, so the on-shelf
        // and recycle-time variants are hidden.
        rlGroundingTime.setVisibility(View.GONE);
        rlOffTheShelfTime.setVisibility(View.VISIBLE);
        rlDeleteTime.setVisibility(View.GONE);
        llGroundingTimeImage.setVisibility(View.GONE);
        llOffTheShelfTimeImage.setVisibility(View.VISIBLE);
        llDeleteTimeImage.setVisibility(View.GONE);

        llSoldImage = (LinearLayout) rootView.findViewById(R.id.llSoldImage);
        llDueTimeImage = (LinearLayout) rootView.findViewById(R.id.llDueTimeImage);

        btnOffTheShelfTime = (Button)rootView.findViewById(R.id.btnOffTheShelfTime);
        btnOffTheShelfTime.setOnClickListener(this);
        // Starts with the time sort highlighted, matching the default order used by onRefresh.
        btnOffTheShelfTime.setSelected(true);
        ivOffTheShelfTimeUp = (ImageView)rootView.findViewById(R.id.ivOffTheShelfTimeUp);
        ivOffTheShelfTimeDown = (ImageView)rootView.findViewById(R.id.ivOffTheShelfTimeDown);

        btnSold = (Button)rootView.findViewById(R.id.btnSold);
        btnSold.setText("销量");
        btnSold.setOnClickListener(this);
        ivSoldUp = (ImageView)rootView.findViewById(R.id.ivSoldUp);
        ivSoldDown = (ImageView)rootView.findViewById(R.id.ivSoldDown);

        btnDueTime = (Button)rootView.findViewById(R.id.btnDueTime);
        btnDueTime.setText("库存");
        btnDueTime.setOnClickListener(this);
        ivDueTimeUp = (ImageView)rootView.findViewById(R.id.ivDueTimeUp);
        ivDueTimeDown = (ImageView)rootView.findViewById(R.id.ivDueTimeDown);

        tvRefresh = (TextView) rootView.findViewById(R.id.tvRefresh);
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        llProductListNoData = (LinearLayout) rootView.findViewById(R.id.llProductListNoData);//列表为空
        llProductListNoData.setOnClickListener(this);
        tvProductListNoData = (TextView) rootView.findViewById(R.id.tvProductListNoData);
        btnAddNewProduct = (Button) rootView.findViewById(R.id.btnAddNewProduct);
        btnAddNewProduct.setOnClickListener(this);
        btnBatchManage = (Button) rootView.findViewById(R.id.btnBatchManage);
        btnBatchManage.setOnClickListener(this);

        param = new GoodsParam();
        mGoodsList = new GoodsList();
        mProductInfo = new ProductInfo();

        // ON_STORE tells the shared adapter which list it is rendering.
        adapter = new ProductListAdapter(getContext(), mGoodsLists, ProductManageListActivity.ProductType.ON_STORE);
        adapter.setOnLayoutClickListener(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Starts the first load once the adapter and the refresh listener are attached.
        xListView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llProductListNoData: //点击数据为空界面
                showToast(getString(R.string.loading_data_label));
                // Reloads page 1 and shows the list again; returnGoodsList hides it again if the
                // result is still empty.
                onRefresh();
                xListView.setVisibility(View.VISIBLE);
                break;
            case R.id.btnAddNewProduct://添加新商品
                addNewProduct();
                break;
            case R.id.btnBatchManage://批量管理
                batchManage();
                break;
            case R.id.btnOffTheShelfTime://下架时间
                llOffTheShelfTimeImage.setVisibility(View.VISIBLE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.GONE);
                orderby=1;

                btnOffTheShelfTime.setSelected(true);
                btnDueTime.setSelected(false);
                btnSold.setSelected(false);
                // isFirstCheck is one flag shared by all three sort buttons, so the direction
                // alternates on every click, whichever button is pressed: clicking time, then
                // sales, then stock sorts ascending, descending, ascending.
                if (isFirstCheck) {//第一次点击时间按钮是状态
                    ivOffTheShelfTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivOffTheShelfTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck = false;
                } else {
                    ivOffTheShelfTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivOffTheShelfTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck = true;
                }

                // Reloads from page 1 with the new order; the icons above only show the choice.
                onRefreshList(sort_order,orderby);
                break;
            case R.id.btnSold://销量
                llOffTheShelfTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.VISIBLE);
                llDueTimeImage.setVisibility(View.GONE);
                orderby=2;

                btnOffTheShelfTime.setSelected(false);
                btnDueTime.setSelected(false);
                btnSold.setSelected(true);
                if (isFirstCheck) {//第一次点击销量按钮是状态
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
                onRefreshList(sort_order,orderby);
                break;
            case R.id.btnDueTime://库存
                llOffTheShelfTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.VISIBLE);
                orderby=3;

                btnOffTheShelfTime.setSelected(false);
                btnDueTime.setSelected(true);
                btnSold.setSelected(false);
                if (isFirstCheck) {//第一次点击库存按钮是状态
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
                onRefreshList(sort_order,orderby);
                break;
            default:
                break;
        }
    }

    private int page = 1;// 第一次加载第一页
    /**
     * Shared direction toggle for the three sort buttons; true means the next click sorts
     * ascending.
     */
    private boolean isFirstCheck = true;// 第一次点击时间
    /**
     * Set from the page info in returnGoodsList and passed to setPullLoadEnable; a response
     * without page info leaves the previous value.
     */
    private boolean isHasMore = false;
    /**
     * 初始化页面加载数据（第一次默认点击下架时间处理，排序为正序）
     */

    @Override
    public void onRefresh() {
        // 设置最近刷新的时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        // Shows the refresh time, formatted as HH:mm:ss, on the list.
        xListView.setRefreshTime(time);

        // Rows are cleared before the request, so the list shows empty rather than stale rows
        // while page 1 loads.
        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        // Resets to page 1 and ascending order; the orderby already in param, isFirstCheck and the
        // arrow icons keep whatever the last sort click set.
        page = 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_OFF_SHELF);
        param.setPage(page);
        sort_order = 1;
        param.setSort_order(1);
        goodsListCall= presenter.getGoodsList(param);
    }

    /**
     * 上架时间及销量 、 库存 排序方式
     */
    public void onRefreshList(int sort_order,int orderby) {
        // 设置最近刷新的时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);

        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        page = 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_OFF_SHELF);
        param.setPage(page);
        // Zero keeps the sort order already in param.
        if(sort_order>0){
            param.setSort_order(sort_order);
        }
        if (!TextUtils.isEmpty(orderby+"")) {
            param.setOrderby(orderby);
        }
        goodsListCall= presenter.getGoodsList(param);
    }

    /**
     * 加载下一页商品列表
     */
    @Override
    public void onLoadMore() {
        // The page advances before the request; status and sort_order are set again, while orderby
        // stays in param from the last onRefreshList call.
        page += 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_OFF_SHELF);
        param.setPage(page);
        param.setSort_order(sort_order);
        goodsListCall= presenter.getGoodsList(param);
    }

    @Override
    public void returnGoodsList(GoodsItem goodsItem) {
        if (goodsItem != null) {
            // Non-empty pages are appended, so page 1 after a clear and each later page build one
            // running list.
            if ((goodsItem.getList() != null) && (goodsItem.getList().size() > 0)) {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                mGoodsLists.addAll(goodsItem.getList());
                llProductListNoData.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else if (mGoodsLists.isEmpty()) {
                // An empty result with no goods loaded hides the list and shows the empty-store message instead.
                xListView.setVisibility(View.GONE);
                llProductListNoData.setVisibility(View.VISIBLE);
                tvProductListNoData.setText("您仓库中没有商品");
            }
            PageInfo mPageInfo = goodsItem.getPageinfo();
            if (mPageInfo != null) {
                // More pages exist only while page is below the total. For example, with pages 3
                // isHasMore is true after page 2 loads, and false after page 3, which turns
                // pull-to-load off.
                if ((mPageInfo.getPages() > 0)&&(page < mPageInfo.getPages()) ) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            }
        }
        // Runs even for a null result, so the refresh and load-more indicators always stop.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    /**
     * 获取商品详情
     * @param mProductInfo
     */
    @Override
    public void returnGoodsInfo(ProductInfo mProductInfo) {
        if (mProductInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_detail", mProductInfo);
            // Carries the mode set before the request, which is 2 when it came from editProduct.
            bundle.putInt("intent_key_id", isAddEditShow);
            if(mGoodsCustomcateList!=null){
                // Finds the category whose id equals the goods type. If several match, the last
                // title wins; if none match, no title key is added.
                for(int i=0;i<mGoodsCustomcateList.size();i++){
                    if(mProductInfo.getGoodstype()==mGoodsCustomcateList.get(i).getId()){
                        String tittle = mGoodsCustomcateList.get(i).getTitle();
                        bundle.putSerializable("GoodsCustomCateTittle", tittle);
                    }
                }
            }
            launchActivity(bundle, EditProductActivity.class);
        }
    }

    /**
     * 获取商品分类列表
     * @param customcateLists
     */
    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> customcateLists) {
        // Null or empty responses are ignored and the previous list is kept.
        if (customcateLists != null&&customcateLists.size()>0) {
            mGoodsCustomcateList = customcateLists;
        }
    }

    /**
     * 添加新商品
     */
    @Override
    public void addNewProduct() {
        // Marks add mode; editProduct sets 2 instead.
        isAddEditShow = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_id", isAddEditShow);
        launchActivity(bundle, EditProductActivity.class);
    }

    /**
     * 批量管理
     */
    @Override
    public void batchManage() {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_id", type);// 1在售2库存9回收站
        launchActivity(bundle, BatchManageActivity.class);
    }

    @Override
    public void editSortSuccess() {
    }

    /**
     * 商品操作成功后刷新列表
     * @param message
     */
    @Override
    public void opStoreGoodsSuccess(MessageInfo message) {
        // Shows the server's message when there is one, then reloads page 1 so the list reflects
        // the operation.
        if (!TextUtils.isEmpty(message.getMsg())) {
            showToast( message.getMsg());
        }
        onRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void setPresenter(ProductManageContract.Presenter presenter) {

    }

    @Override
    public void editProduct(int goods_id) {
        // Ids of zero or below are ignored; the details come back through returnGoodsInfo, which
        // opens the editor.
        if(goods_id>0) {
            isAddEditShow = 2;
            presenter.getGoodsInfo(goods_id);
        }
    }

    @Override
    public void offTheShelf(List<String> goodsIds) {

    }

    /**
     * 商品上架
     * @param goodsIds  商品id列表
     */
    @Override
    public void putAway(List<String> goodsIds) {
        if (goodsIds != null) {
            // Sends the ids with type 1; success reaches opStoreGoodsSuccess, which reloads the
            // list.
            RegainParam param = new RegainParam();
            param.setType(1);
            param.setGoods_ids(goodsIds);
            presenter.opStoreGoods(param);
        }
    }

    @Override
    public void shareProduct(ShareData mShareData) {
        if (mShareData != null) {
            Activity activity = getActivity();
            // Skipped when the fragment has no Activity, since UMImage and the share call both
            // need one.
            if (activity != null) {
                UMWeb web = new UMWeb(mShareData.getShare_url());
                web.setTitle(mShareData.getShare_title());
                web.setThumb(new UMImage(activity, mShareData.getShare_image()));
                web.setDescription(mShareData.getShare_descr());
                ShareManage.getInstance().shareUrl(activity, web, null);
            }
        }
    }

    @Override
    public void recoverToStore(List<String> goodsIds) {

    }

    @Override
    public void showProductInfo(int goods_id) {
        if (goods_id > 0) {
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            // For example, goods_id 42 opens OPEN_PRODUCT_DETAIL_URL followed by "42.html" in
            // X5WebViewActivity.
            intent.putExtra("url", Config.OPEN_PRODUCT_DETAIL_URL+goods_id+".html");
            startActivity(intent);
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
