/*
 * Lists goods whose status is ProductInfo.PRODUCT_STATUS_OFF_DELETE in a paged, pull-to-refresh
 * XListView that can be sorted with three header buttons. initView creates a
 * ProductManagePresenter, asks it for the custom category list, wires the views and starts a
 * refresh. onRefresh, onRefreshList and onLoadMore each fill the shared GoodsParam and pass it to
 * presenter.getGoodsList, and returnGoodsList appends the answer to mGoodsLists, the list the
 * adapter shows. The page counter, sort_order, orderby and the latest goodsListCall are shared by
 * these methods. Row callbacks from the adapter lead to sharing a link, restoring goods through
 * presenter.opStoreGoods, opening a detail web page, or launching the edit and batch screens.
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
 * Serves as the presenter's view, the XListView refresh and load listener, the click listener for
 * its own buttons and the adapter's row listener, so all of these call back into this one object.
 */
public class RecycleBinProductListFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, ProductManageContract.View, ProductListAdapter.ProductListClickListener {
    /**
     * Passed as intent_key_id to BatchManageActivity by batchManage.
     */
    private int type = ProductInfo.PRODUCT_STATUS_OFF_DELETE;       //代表使用过商品回收站
    /**
     * Holds the most recent list request, so onRefresh and onRefreshList can cancel it before
     * issuing a new first-page request.
     */
    private Call<HasValueResultInfo<GoodsItem>> goodsListCall;
    /**
     * One instance reused by every list request, so a field set by an earlier call, such as
     * orderby, stays in effect for later requests until it is set again.
     */
    private GoodsParam param;
    /**
     * Set from the page info in returnGoodsList and handed to setPullLoadEnable after every
     * response.
     */
    private boolean isHasMore = false;
    private GoodsList mGoodsList;
    private ProductInfo mProductInfo;

    private View icSortManage;                  //商品管理
    private LinearLayout llProductWarmingNote;  //商品预警
    private RelativeLayout rlProductWarming;    //商品预警说明
    private ImageView ivProductCleanWarming;    //关闭

    private RelativeLayout rlGroundingTime;     //上架时间
    private RelativeLayout rlOffTheShelfTime;   //下架时间
    private RelativeLayout rlDeleteTime;        //删除时间

    private LinearLayout llOffTheShelfTimeImage;        //下架时间箭头
    private LinearLayout llGroundingTimeImage;              //上架时间箭头
    private LinearLayout llDeleteTimeImage;             //删除时间箭头


    private LinearLayout llSoldImage;               //销量
    private LinearLayout llDueTimeImage;               //库存

    private Button btnDeleteTime;          //删除时间
    private ImageView ivDeleteTimeUp;              //删除时间
    private ImageView ivDeleteTimeDown;            //删除时间

    private Button btnSold;          //销量
    private ImageView ivSoldUp;             //销量
    private ImageView ivSoldDown;           //销量

    private Button btnDueTime;       //库存
    private ImageView ivDueTimeUp;      //库存
    private ImageView ivDueTimeDown;    //库存

    private TextView tvRefresh;                         //刷新
    private XListView xListView;                         //页面列表
    private LinearLayout llProductListNoData;        //没有数据的页面
    private TextView tvProductListNoData;
    private TextView tvCardCouponListNoData;  //没有数据的页面

    private Button btnAddNewProduct;                    //添加新商品
    private Button btnBatchManage;                      //批量管理

    /**
     * 1 after addNewProduct and 2 after editProduct; sent as intent_key_id when
     * EditProductActivity is launched.
     */
    private int isAddEditShow;

    /**
     * 1-based page number, reset to 1 by both refresh methods and raised by onLoadMore.
     */
    private int page = 1;
    /**
     * A single toggle shared by all three sort buttons and flipped on every tap. For example,
     * tapping delete time (flag true) sorts with 1 and clears the flag, so tapping sales next
     * sorts with 2 rather than starting again at 1.
     */
    private boolean isFirstCheck =true;
    /**
     * 1 or 2 as chosen by the sort buttons; onRefresh resets it to 1.
     */
    private int sort_order;
    /**
     * 1, 2 or 3 for the delete-time, sales and stock buttons; it stays 0 until one of them is
     * tapped.
     */
    private int orderby;
    private ProductManagePresenter presenter;
    /**
     * Given to the adapter in initView and only cleared or appended to in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<GoodsList> mGoodsLists = new ArrayList<>();
    /**
     * Replaced only when a non-empty category list arrives; returnGoodsInfo reads it to find a
     * title.
     */
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>();
    private ProductListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_manage_list;
    }

    @Override
    public void initView(View view) {
        // The presenter is created first because the category request and every later list request
        // go through it.
        presenter =new ProductManagePresenter(getContext(),this);
        presenter.getGoodsCustomcateList();
        icSortManage= view.findViewById(R.id.icSortManage);
        llProductWarmingNote=(LinearLayout)view.findViewById(R.id.llProductWarmingNote);
        icSortManage.setVisibility(View.VISIBLE);
        llProductWarmingNote.setVisibility(View.VISIBLE);

        rlProductWarming=(RelativeLayout)view.findViewById(R.id.rlProductWarming);
        ivProductCleanWarming=(ImageView)view.findViewById(R.id.ivProductCleanWarming);
        ivProductCleanWarming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlProductWarming.setVisibility(View.GONE);
            }
        });

        rlGroundingTime=(RelativeLayout)view.findViewById(R.id.rlGroundingTime);       //上架时间
        rlOffTheShelfTime=(RelativeLayout)view.findViewById(R.id.rlOffTheShelfTime);   //下架时间
        rlDeleteTime=(RelativeLayout)view.findViewById(R.id.rlDeleteTime);               //删除时间
        llOffTheShelfTimeImage=(LinearLayout)view.findViewById(R.id.llOffTheShelfTimeImage);    //下架时间箭头
        llGroundingTimeImage=(LinearLayout)view.findViewById(R.id.llGroundingTimeImage);        //上架时间箭头
        llDeleteTimeImage=(LinearLayout)view.findViewById(R.id.llDeleteTimeImage);                 //删除时间箭头

        // Of the three time headers only delete time is shown here, with its arrow group.
        rlGroundingTime.setVisibility(View.GONE);
        rlOffTheShelfTime.setVisibility(View.GONE);
        rlDeleteTime.setVisibility(View.VISIBLE);
        llGroundingTimeImage.setVisibility(View.GONE);
        llOffTheShelfTimeImage.setVisibility(View.GONE);
        llDeleteTimeImage.setVisibility(View.VISIBLE);

        llSoldImage=(LinearLayout)view.findViewById(R.id.llSoldImage);   //销量
        llDueTimeImage=(LinearLayout)view.findViewById(R.id.llDueTimeImage);   //库存

        btnDeleteTime=(Button)view.findViewById(R.id.btnDeleteTime);       //删除时间
        btnDeleteTime.setOnClickListener(this);
        // The delete-time button starts selected, although orderby is still 0 until a sort button
        // is tapped.
        btnDeleteTime.setSelected(true);
        ivDeleteTimeUp=(ImageView) view.findViewById(R.id.ivDeleteTimeUp);           //删除时间
        ivDeleteTimeDown=(ImageView) view.findViewById(R.id.ivDeleteTimeDown);       //删除时间

        btnSold=(Button)view.findViewById(R.id.btnSold);  //销量
        btnSold.setText("销量");
        btnSold.setOnClickListener(this);
        ivSoldUp=(ImageView) view.findViewById(R.id.ivSoldUp);        //销量
        ivSoldDown=(ImageView) view.findViewById(R.id.ivSoldDown);     //销量

        btnDueTime=(Button)view.findViewById(R.id.btnDueTime);
        btnDueTime.setText("库存");
        btnDueTime.setOnClickListener(this);
        ivDueTimeUp=(ImageView) view.findViewById(R.id.ivDueTimeUp);                 //库存
        ivDueTimeDown=(ImageView) view.findViewById(R.id.ivDueTimeDown);                 //库存

        tvRefresh=(TextView)view.findViewById(R.id.tvRefresh);
        xListView=(XListView)view.findViewById(R.id.xListView);
        llProductListNoData=(LinearLayout)view.findViewById(R.id.llProductListNoData);
        llProductListNoData.setOnClickListener(this);
        tvProductListNoData=(TextView)view.findViewById(R.id.tvProductListNoData);
        btnAddNewProduct=(Button)view.findViewById(R.id.btnAddNewProduct);
        btnAddNewProduct.setOnClickListener(this);
        btnBatchManage=(Button)view.findViewById(R.id.btnBatchManage);
        btnBatchManage.setOnClickListener(this);

        // 设置参数
        param = new GoodsParam();
        mGoodsList = new GoodsList();
        mProductInfo = new ProductInfo();
        // The adapter is built in recycle mode with the shared row list, and this fragment
        // receives its row clicks.
        adapter = new ProductListAdapter(getContext(), mGoodsLists, ProductManageListActivity.ProductType.ON_RECYCLE);
        adapter.setOnLayoutClickListener(RecycleBinProductListFragment.this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Called last, after the adapter and the XListView listener are set.
        xListView.startRefresh();
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty page reloads from page 1 and shows the list again.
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
            case R.id.btnDeleteTime:         //删除时间

                // Only the tapped button's arrow group is shown; the other two are hidden.
                llDeleteTimeImage.setVisibility(View.VISIBLE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.GONE);
                orderby=1;
                btnDeleteTime.setSelected(true);
                btnDueTime.setSelected(false);
                btnSold.setSelected(false);

                // First tap with the flag true: red up arrow and sort_order 1; the next tap gives
                // a red down arrow and sort_order 2, and so on alternately.
                if(isFirstCheck) {
                    ivDeleteTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivDeleteTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck=false;
                }else {
                    ivDeleteTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivDeleteTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck=true;
                }
                // The new sort restarts the list from page 1 with the chosen values.
                onRefreshList(sort_order,orderby);
                break;
            case R.id.btnSold:  //销量
                llDeleteTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.VISIBLE);
                llDueTimeImage.setVisibility(View.GONE);

                orderby=2;
                btnDeleteTime.setSelected(false);
                btnDueTime.setSelected(false);
                btnSold.setSelected(true);

                if(isFirstCheck) {
                    ivSoldUp.setImageResource(R.drawable.icon_red_up);
                    ivSoldDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck=false;
                }else {
                    ivSoldUp.setImageResource(R.drawable.icon_gary_up);
                    ivSoldDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck=true;
                }
                onRefreshList(sort_order,orderby);
                break;
            case R.id.btnDueTime: //库存
                llDeleteTimeImage.setVisibility(View.GONE);
                llSoldImage.setVisibility(View.GONE);
                llDueTimeImage.setVisibility(View.VISIBLE);

                orderby=3;
                btnDeleteTime.setSelected(false);
                btnDueTime.setSelected(true);
                btnSold.setSelected(false);
                if(isFirstCheck) {
                    ivDueTimeUp.setImageResource(R.drawable.icon_red_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_gray_down);
                    sort_order = 1;
                    isFirstCheck=false;
                }else {
                    ivDueTimeUp.setImageResource(R.drawable.icon_gary_up);
                    ivDueTimeDown.setImageResource(R.drawable.icon_red_down);
                    sort_order = 2;
                    isFirstCheck=true;
                }
                onRefreshList(sort_order,orderby);
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Clears the shown rows, cancels the pending request and asks for page 1 in sort order 1.
        // orderby is not touched, so the param keeps whatever orderby a sort button last set.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        page = 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_OFF_DELETE);
        param.setPage(page);
        // Only the field and the param are reset here; the arrow icons and isFirstCheck keep their
        // previous state.
        sort_order = 1;
        param.setSort_order(1);
        goodsListCall = presenter.getGoodsList(param);
    }
    /**
     * Same reload as onRefresh, but with the sort values chosen by a header button.
     */
    public void onRefreshList(int sort_order,int orderby) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        if (goodsListCall != null) {
            goodsListCall.cancel();
        }
        page = 1;
        param.setStatus(ProductInfo.PRODUCT_STATUS_OFF_DELETE);
        param.setPage(page);
        // A sort_order of 0 or less leaves the param's previous sort order in place.
        if (sort_order>0) {
            param.setSort_order(sort_order);
        }
        // String.valueOf of an int is never empty, so orderby is always written, 0 included.
        if (!TextUtils.isEmpty(String.valueOf(orderby))) {
            param.setOrderby(orderby);
        }
        goodsListCall = presenter.getGoodsList(param);
    }
    @Override
    public void onLoadMore() {
        // Each further page is requested with the current sort_order and the orderby param last held.
        page++;
        // Unlike the refresh methods, this does not cancel the previous call; the field only
        // tracks the newest one.
        param.setStatus(ProductInfo.PRODUCT_STATUS_OFF_DELETE);
        param.setPage(page);
        param.setSort_order(sort_order);
        goodsListCall = presenter.getGoodsList(param);
    }

    /**
     * A non-empty list is appended after the rows already loaded. An empty list while rows are
     * already shown changes no views, and a null result skips straight to stopping the indicators.
     */
    @Override
    public void returnGoodsList(GoodsItem obj) {
        if (obj != null) {
            if (obj.getList() != null && obj.getList().size() > 0) {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                mGoodsLists.addAll(obj.getList());
                llProductListNoData.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else if (mGoodsLists.isEmpty()) {
                // An empty or missing list with no rows loaded hides the list and the warning note
                // and shows the empty page.
                xListView.setVisibility(View.GONE);
                llProductWarmingNote.setVisibility(View.GONE);

                llProductListNoData.setVisibility(View.VISIBLE);
                tvProductListNoData.setText("您回收站中没有商品");
            }

            PageInfo mPageInfo = obj.getPageinfo();
            // With no page info, isHasMore keeps its previous value. For example, pages 3 enables
            // load-more on pages 1 and 2 and disables it on page 3.
            if (mPageInfo != null) {
                // A page count of 0 or less disables load-more.
                if (mPageInfo.getPages() > 0 && page < mPageInfo.getPages()) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            }
        }
        // Runs for every response, null included, so neither the refresh nor the load-more
        // indicator is left running.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    /**
     * Launches EditProductActivity with the goods info and the mode in isAddEditShow. The category
     * title is added when goodstype equals a category id; if several match, the last one wins, and
     * with no match the title key is left out.
     */
    @Override
    public void returnGoodsInfo(ProductInfo obj) {
        if (obj != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_key_id", isAddEditShow);
            bundle.putSerializable("intent_key_detail", obj);
            if(mGoodsCustomcateList!=null){
                for(int i=0;i<mGoodsCustomcateList.size();i++){
                    if(obj.getGoodstype()==mGoodsCustomcateList.get(i).getId()){
                        String tittle = mGoodsCustomcateList.get(i).getTitle();
                        bundle.putSerializable("GoodsCustomCateTittle", tittle);
                    }
                }
            }
            launchActivity(bundle, EditProductActivity.class);
        }
    }
    @Override
    public void shareProduct(ShareData data) {
        if (data != null) {
            Activity activity = getActivity();
            if (activity != null) {
                UMWeb umWeb = new UMWeb(data.getShare_url());
                umWeb.setTitle(data.getShare_title());
                umWeb.setThumb(new UMImage(activity, data.getShare_image()));
                umWeb.setDescription(data.getShare_descr());
                ShareManage.getInstance().shareUrl(activity, umWeb, null);
            }
        }
    }
    @Override
    public void recoverToStore(List<String> goods_ids) {
        if (goods_ids != null) {
            RegainParam param = new RegainParam();
            param.setType(3);
            param.setGoods_ids(goods_ids);
            presenter.opStoreGoods(param);
        }
    }

    @Override
    public void showProductInfo(int goods_id) {
        if (goods_id > 0) {
            Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
            intent.putExtra("url", Config.OPEN_PRODUCT_DETAIL_URL + goods_id + ".html");
            startActivity(intent);
        }
    }
    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> customcateLists) {
        if(customcateLists!=null&&customcateLists.size()>0){
            mGoodsCustomcateList=customcateLists;
        }
    }
    @Override
    public void addNewProduct() {
        isAddEditShow = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_id", isAddEditShow);
        launchActivity(bundle, EditProductActivity.class);
    }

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
    public void opStoreGoodsSuccess(MessageInfo messageInfo) {
        if (!TextUtils.isEmpty(messageInfo.getMsg())) {
            showToast(messageInfo.getMsg());
        }
        onRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(ProductManageContract.Presenter presenter) {

    }

    @Override
    public void editProduct(int goods_id) {
        // Only records edit mode (2). Nothing in this fragment requests goods info, so
        // returnGoodsInfo is not reached from here.
        isAddEditShow = 2;
    }

    @Override
    public void offTheShelf(List<String> goods_ids) {

    }

    @Override
    public void putAway(List<String> goods_ids) {

    }

}
