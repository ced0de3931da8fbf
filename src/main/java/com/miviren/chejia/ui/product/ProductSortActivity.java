/*
 * Shows a store's goods for one category, taken from the intent's goodstype_id, in a
 * pull-to-refresh XListView and lets the user change each product's shelf state. initView builds a
 * GoodsParam with status 10 and the category id, then asks ProductManagePresenter for the list.
 * The presenter answers through the ProductManageContract.View callbacks, and returnGoodsList
 * copies the rows into mGoodsLists, which the inner adapter reads directly. Row buttons call the
 * presenter's opStoreGoods or getGoodsInfo. A successful shelf change triggers onRefresh, and a
 * fetched product opens EditProductActivity. The fields mGoodsLists, param and isAddEditShow are
 * shared between the adapter's click handlers and these asynchronous callbacks.
 */
package com.miviren.chejia.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsList;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;
import com.miviren.chejia.ui.product.edit.EditProductActivity;
import com.miviren.chejia.ui.product.search.SearchProductActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as both the presenter's view and the list's refresh listener, so presenter results and pull
 * gestures all arrive as calls on this activity.
 */
public class ProductSortActivity extends BaseActivity implements ProductManageContract.View, XListView.IXListViewListener {

    /********************************************************
     * View空间
     **********************************************************/
    private XListView productSortListView;
    private LinearLayout llProductSortNoData;

    /********************************************************
     * Adapter
     **********************************************************/
    private ProductSortAdapter adapter;
    private ProductManagePresenter presenter;
    /**
     * Backing data for the adapter, which holds no copy of its own, so every change here must be
     * followed by notifyDataSetChanged, as returnGoodsList and onRefresh do.
     */
    private List<GoodsList> mGoodsLists = new ArrayList<>();
    /**
     * Category list used only to look up a product's category title in returnGoodsInfo; it is
     * replaced only by a non-empty result, so an empty or null reply keeps the previous list.
     */
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>();
    /**
     * Drives setPullLoadEnable after each list reply; it becomes true once a reply brings more
     * than five rows.
     */
    private boolean isHasMore = false;
    private int goodstype_id;
    /**
     * Page title read from the "intent_key_id" extra; when it is empty the top view keeps whatever
     * title it already has.
     */
    private String tittle;
    /**
     * One GoodsParam reused for every list request; onRefresh sets the status and category again
     * before each call.
     */
    private GoodsParam param;
    /**
     * Mode passed to EditProductActivity as "intent_key_id": the edit button sets 2 and tapping
     * the row body sets 3. It is written before getGoodsInfo, so the later returnGoodsInfo
     * callback reads the mode of the click that started it; the default 2 applies until the first
     * click.
     */
    private int isAddEditShow = 2;

    /********************************************************
     * 标题
     **********************************************************/
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    /********************************************************
     * 加载布局
     **********************************************************/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_no_sort;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        /********************************************************
         * 获取数据
         **********************************************************/
        goodstype_id = getIntent().getIntExtra("goodstype_id", 0);
        // The same extra key carries a title string here, while returnGoodsInfo uses it to send an
        // int mode to EditProductActivity.
        tittle = getIntent().getStringExtra("intent_key_id");

        /********************************************************
         * 标题栏
         **********************************************************/
        final TopView mTopView = getTopView(true);
        if (mTopView != null) {
            if (!TextUtils.isEmpty(tittle)) {
                mTopView.setTitle(tittle);
            }

            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setRigthIcon(R.drawable.ic_product_search);
            // The right icon opens SearchProductActivity with no extras.
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    /********************************************************
                     * 启动搜索商品页面
                     **********************************************************/
                    Intent intent = new Intent();
                    intent.setClass(ProductSortActivity.this, SearchProductActivity.class);
                    startActivity(intent);
                }
            });
        }

        presenter = new ProductManagePresenter(this, this);

        /********************************************************
         * 初始化 获取指定状态下面的商品列表
         **********************************************************/
        param = new GoodsParam();
        // Status 10 is sent as-is, together with the category id from the intent, or 0 when that
        // extra is absent, since getIntExtra falls back to its default.
        param.setStatus(10);
        if (!TextUtils.isEmpty(String.valueOf(goodstype_id))) {
            param.setGoodstype_id(goodstype_id);
        }
        presenter.getGoodsList(param);

        /********************************************************
         * 初始化控件
         **********************************************************/
        productSortListView = (XListView) findViewById(R.id.productSortListView);
        llProductSortNoData = (LinearLayout) findViewById(R.id.llProductSortNoData);

        /********************************************************
         * 设置适配器
         **********************************************************/
        adapter = new ProductSortAdapter(this);
        productSortListView.setAdapter(adapter);
        productSortListView.setXListViewListener(this);

        // startRefresh puts the list into its refreshing state; returnGoodsList ends that state
        // with stopRefresh.
        productSortListView.startRefresh();
    }



    /**
     * Keeps the Call returned by the presenter for the most recent list request made in onRefresh.
     */
    private Call<HasValueResultInfo<GoodsItem>> goodsListCall;

    /**
     * Renders the outer activity's mGoodsLists and routes each row's buttons back to the
     * activity's presenter; it keeps no list of its own.
     */
    public class ProductSortAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public ProductSortAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mGoodsLists != null ? mGoodsLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row is inflated and its views are looked up once, then cached in a ViewHolder
            // through setTag; recycled rows fetch the holder with getTag instead of searching
            // again.
            if (convertView == null) {
                mViewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_item_product_manage, null);

                mViewHolder.ivProductManageLogo = (ImageView) convertView.findViewById(R.id.ivProductManageLogo);
                mViewHolder.tvProductManageTime = (TextView) convertView.findViewById(R.id.tvProductManageTime);
                mViewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
                mViewHolder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
                mViewHolder.tvProductStock = (TextView) convertView.findViewById(R.id.tvProductStock);
                mViewHolder.tvProductCollect = (TextView) convertView.findViewById(R.id.tvProductCollect);
                mViewHolder.tvProductSaleVolume = (TextView) convertView.findViewById(R.id.tvProductSaleVolume);
                mViewHolder.llProductMainLayout = (LinearLayout) convertView.findViewById(R.id.llProductMainLayout);
                mViewHolder.viewOne = convertView.findViewById(R.id.viewOne);

                mViewHolder.btnProductEdit = (Button) convertView.findViewById(R.id.btnProductEdit);
                mViewHolder.btnProductOffTheShelf = (Button) convertView.findViewById(R.id.btnProductOffTheShelf);
                mViewHolder.btnProductPutAway = (Button) convertView.findViewById(R.id.btnProductPutAway);
                mViewHolder.btnProductShare = (Button) convertView.findViewById(R.id.btnProductShare);
                mViewHolder.btnProductRecoverToStore = (Button) convertView.findViewById(R.id.btnProductRecoverToStore);

                mViewHolder.llProductEdit = (LinearLayout) convertView.findViewById(R.id.llProductEdit);
                mViewHolder.llProductOffTheShelf = (LinearLayout) convertView.findViewById(R.id.llProductOffTheShelf);
                mViewHolder.llProductPutAway = (LinearLayout) convertView.findViewById(R.id.llProductPutAway);
                mViewHolder.llProductRecoverToStore = (LinearLayout) convertView.findViewById(R.id.llProductRecoverToStore);
                mViewHolder.llProductShare = (LinearLayout) convertView.findViewById(R.id.llProductShare);

                mViewHolder.rlTransparentBg = (RelativeLayout) convertView.findViewById(R.id.rlTransparentBg);
                mViewHolder.ivTransparentBgStatusLogo = (ImageView) convertView.findViewById(R.id.ivTransparentBgStatusLogo);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Status 1 offers edit, off-the-shelf and share; 2 offers edit, put-away and share; 9
            // offers only recover. Another status hides all of these views.
            final GoodsList mGoodsList = mGoodsLists.get(position);
            if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_GROUNDING) {
                mViewHolder.llProductEdit.setVisibility(View.VISIBLE);
                mViewHolder.llProductOffTheShelf.setVisibility(View.VISIBLE);
                mViewHolder.viewOne.setVisibility(View.VISIBLE);
                mViewHolder.llProductPutAway.setVisibility(View.GONE);
                mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                mViewHolder.llProductShare.setVisibility(View.VISIBLE);
            } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_SHELF) {
                mViewHolder.llProductEdit.setVisibility(View.VISIBLE);
                mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                mViewHolder.viewOne.setVisibility(View.VISIBLE);
                mViewHolder.llProductPutAway.setVisibility(View.VISIBLE);
                mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                mViewHolder.llProductShare.setVisibility(View.VISIBLE);
            } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_DELETE) {
                mViewHolder.llProductEdit.setVisibility(View.GONE);
                mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                mViewHolder.viewOne.setVisibility(View.GONE);
                mViewHolder.llProductPutAway.setVisibility(View.GONE);
                mViewHolder.llProductRecoverToStore.setVisibility(View.VISIBLE);
                mViewHolder.llProductShare.setVisibility(View.GONE);
            } else {
                mViewHolder.llProductEdit.setVisibility(View.GONE);
                mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                mViewHolder.viewOne.setVisibility(View.GONE);
                mViewHolder.llProductPutAway.setVisibility(View.GONE);
                mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                mViewHolder.llProductShare.setVisibility(View.GONE);
            }

            // Title, image and price are cleared when empty, so the recycled row never keeps the
            // previous values.
            if (!TextUtils.isEmpty(mGoodsList.getTitle())) {
                mViewHolder.tvProductName.setText(mGoodsList.getTitle());
            } else {
                mViewHolder.tvProductName.setText("");
            }

            if (!TextUtils.isEmpty(mGoodsList.getCdn_pic_url())) {
                String showLogoUrl = mGoodsList.getCdn_pic_url();
                // Glide loads the URL into the logo and shows ic_refreshing if the load fails.
                Glide.with(mContext).load(showLogoUrl).error(R.drawable.ic_refreshing).into(mViewHolder.ivProductManageLogo);
            } else {
                mViewHolder.ivProductManageLogo.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(mGoodsList.getSales_price())) {
                // Price text is the currency string resource followed by the raw sales_price, so a
                // value of "19.90" is appended unchanged, with no formatting.
                mViewHolder.tvProductPrice.setText(mContext.getString(R.string.money_logo) + mGoodsList.getSales_price());
            } else {
                mViewHolder.tvProductPrice.setText("");
            }

            if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getQuantity()))) {
                // Stock, sales and favorite counts are each prefixed by their own label resource;
                // for example, quantity 8 is shown as the stock label followed by "8".
                mViewHolder.tvProductStock.setText(mContext.getString(R.string.txt_store_label) + String.valueOf(mGoodsList.getQuantity()));
            }

            if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getSold_quantity()))) {
                mViewHolder.tvProductSaleVolume.setText(mContext.getString(R.string.sale_count_label) + String.valueOf(mGoodsList.getSold_quantity()));
            }

            if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getFavorite_num()))) {
                mViewHolder.tvProductCollect.setText(mContext.getString(R.string.collect_count_label) + String.valueOf(mGoodsList.getFavorite_num()));
            }

            // The time label depends on status: grounding, off-shelf and deleted products each get
            // their own prefix before created_tip, while PRODUCT_STATUS_NO_GOODS and any other
            // status leave the time text unchanged. The whole block runs only when created_tip is
            // non-empty.
            if (!TextUtils.isEmpty(mGoodsList.getCreated_tip())) {
                if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_GROUNDING) {
                    mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_grounding_time_label) + mGoodsList.getCreated_tip());
                    mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_SHELF) {
                    mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_off_the_shelf_time_label) + mGoodsList.getCreated_tip());
                    mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    int resId = R.drawable.ic_product_off_shelf_status;
                    Glide.with(mContext).load(resId).into(mViewHolder.ivTransparentBgStatusLogo);
                } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_DELETE) {
                    mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_delete_time_label) + mGoodsList.getCreated_tip());
                    mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    int resId = R.drawable.ic_product_off_shelf_status;
                    Glide.with(mContext).load(resId).into(mViewHolder.ivTransparentBgStatusLogo);
                } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_NO_GOODS) {
                    mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    int resId = R.drawable.ic_product_off_shelf_status;
                    Glide.with(mContext).load(resId).into(mViewHolder.ivTransparentBgStatusLogo);
                } else {
                    mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                }
            }

            // Listeners are set again on every getView call so a recycled row acts on the product
            // now at this position; each one captures the final local mGoodsList. Only ids above
            // zero are fetched.
            mViewHolder.llProductMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoodsList.getId() > 0) {
                        isAddEditShow = 3;
                        presenter.getGoodsInfo(mGoodsList.getId());
                    }
                }
            });

            mViewHolder.btnProductEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoodsList.getId() > 0) {
                        isAddEditShow = 2;
                        presenter.getGoodsInfo(mGoodsList.getId());
                    }
                }
            });

            // Shelf actions share one request shape: a RegainParam holding the single id as a
            // string and a type code. For product 42 this button sends goods_ids ["42"] with type
            // 2; success reaches opStoreGoodsSuccess, which reloads the list.
            mViewHolder.btnProductOffTheShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoodsList.getId() > 0) {
                        RegainParam param = new RegainParam();
                        List<String> goods_ids = new ArrayList<>();
                        goods_ids.add(String.valueOf(mGoodsList.getId()));
                        param.setType(2);
                        param.setGoods_ids(goods_ids);
                        presenter.opStoreGoods(param);
                    }
                }
            });

            mViewHolder.btnProductPutAway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoodsList.getId() > 0) {
                        RegainParam param = new RegainParam();
                        List<String> goods_ids = new ArrayList<>();
                        goods_ids.add(String.valueOf(mGoodsList.getId()));
                        // Type 1 is used for put-away, against 2 for off-the-shelf and 3 for
                        // recover.
                        param.setType(1);
                        param.setGoods_ids(goods_ids);
                        presenter.opStoreGoods(param);
                    }
                }
            });

            mViewHolder.btnProductShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a UMWeb from the product's share_data (url, title, thumbnail image
                    // and description) and passes it to ShareManage; a product without share_data
                    // does nothing on tap.
                    if (mGoodsList.getShare_data() != null) {
                        ShareData shareData = mGoodsList.getShare_data();
                        if (shareData != null) {
                            UMWeb umWeb = new UMWeb(shareData.getShare_url());//链接
                            umWeb.setTitle(shareData.getShare_title()); //标题
                            umWeb.setThumb(new UMImage(ProductSortActivity.this, shareData.getShare_image()));  //缩略图
                            umWeb.setDescription(shareData.getShare_descr());//描述
                            ShareManage.getInstance().shareUrl(ProductSortActivity.this, umWeb, null);
                        }
                    }
                }
            });

            mViewHolder.btnProductRecoverToStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoodsList.getId() > 0) {
                        RegainParam param = new RegainParam();
                        List<String> goods_ids = new ArrayList<>();
                        goods_ids.add(String.valueOf(mGoodsList.getId()));
                        param.setType(3);
                        param.setGoods_ids(goods_ids);
                        presenter.opStoreGoods(param);
                    }
                }
            });

            return convertView;
        }

        /********************************************************
         * 局部View控件
         **********************************************************/
        class ViewHolder {
            public RelativeLayout rlTransparentBg;
            public ImageView ivTransparentBgStatusLogo;
            public ImageView ivProductManageLogo;
            public TextView tvProductManageTime;
            public TextView tvProductName;
            public TextView tvProductPrice;
            public TextView tvProductStock;
            public TextView tvProductSaleVolume;
            public TextView tvProductCollect;
            public View viewOne;
            private LinearLayout llProductMainLayout;

            public LinearLayout llProductEdit;
            public LinearLayout llProductOffTheShelf;
            public LinearLayout llProductPutAway;
            public LinearLayout llProductShare;
            public LinearLayout llProductRecoverToStore;

            public Button btnProductEdit;
            public Button btnProductOffTheShelf;
            public Button btnProductPutAway;
            public Button btnProductShare;
            public Button btnProductRecoverToStore;
        }
    }

    @Override
    public void returnGoodsList(GoodsItem result) {
        // A null result changes no data or visibility, but the refresh and load-more indicators
        // below are still stopped.
        if (result != null) {
            if (result.getList() != null && result.getList().size() > 0) {
                // Old rows are replaced only when the reply has items; an empty list leaves
                // mGoodsLists as it was and just swaps the list view for the no-data layout.
                mGoodsLists.clear();

                productSortListView.setVisibility(View.VISIBLE);
                mGoodsLists.addAll(result.getList());
                llProductSortNoData.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // More than five rows enables pull-to-load-more; for example, 6 rows sets
                // isHasMore to true, while 5 leaves it at its previous value.
                if (mGoodsLists.size() > 5) {
                    isHasMore = true;
                }
            } else {
                isHasMore = false;
                productSortListView.setVisibility(View.GONE);
                llProductSortNoData.setVisibility(View.VISIBLE);
            }
        }

        // These calls run for every reply, so the header and footer spinners stop even when
        // nothing new is shown.
        productSortListView.stopRefresh();
        productSortListView.stopLoadMore();
        productSortListView.setPullLoadEnable(isHasMore);
    }

    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> result) {
        if (result != null && result.size() > 0) {
            this.mGoodsCustomcateList = result;
        }
    }

    @Override
    public void addNewProduct() {
    }

    @Override
    public void batchManage() {

    }

    @Override
    public void editSortSuccess() {

    }

    @Override
    public void opStoreGoodsSuccess(MessageInfo result) {
        // The server's message is shown when present, then onRefresh reloads the list so the row's
        // new status and buttons appear.
        if (!TextUtils.isEmpty(result.getMsg())) {
            showToast(result.getMsg());
        }

        onRefresh();
    }

    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public void showError(String errormsg) {
        showToast(errormsg);
    }

    @Override
    public void setPresenter(ProductManageContract.Presenter presenter) {

    }

    @Override
    public void returnGoodsInfo(ProductInfo result) {
        if (result != null) {
            Bundle bundle = new Bundle();
            // The product goes under "intent_key_detail", and the mode chosen by the last click
            // goes under "intent_key_id".
            bundle.putSerializable("intent_key_detail", result);
            bundle.putInt("intent_key_id", isAddEditShow);
            if (mGoodsCustomcateList != null) {
                // Looks for the category whose id equals the product's goodstype and adds its
                // title. If several categories match, each put overwrites the one before, so the
                // final match wins; with no match the key is left out.
                for (int i = 0; i < mGoodsCustomcateList.size(); i++) {
                    if (result.getGoodstype() == mGoodsCustomcateList.get(i).getId()) {
                        String GoodsCustomCateTittle = mGoodsCustomcateList.get(i).getTitle();
                        bundle.putSerializable("GoodsCustomCateTittle", GoodsCustomCateTittle);
                    }
                }
            }
            launchActivity(bundle, EditProductActivity.class);
        }

    }

    /********************************************************
     * 刷新商品列表
     **********************************************************/
    @Override
    public void onRefresh() {
        // The refresh header shows the current time as hours, minutes and seconds, for example
        // 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        productSortListView.setRefreshTime(time);

        // Cleared before the request, and the adapter is told at once.
        mGoodsLists.clear();
        adapter.notifyDataSetChanged();
        // Status and category are set again because param is the same object used by the first
        // request in initView.
        param.setStatus(10);
        if (!TextUtils.isEmpty(String.valueOf(goodstype_id))) {
            param.setGoodstype_id(goodstype_id);
        }
        goodsListCall = presenter.getGoodsList(param);
    }

    /********************************************************
     * 加载更多
     **********************************************************/
    @Override
    public void onLoadMore() {
        // Ends the footer's loading state at once without requesting another page.
        productSortListView.stopLoadMore();
    }
}
