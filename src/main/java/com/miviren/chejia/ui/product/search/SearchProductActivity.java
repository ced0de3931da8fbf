/*
 * Provides a search screen over the store's goods. The user types a title and presses search, the
 * presenter fetches one page of results, and returnGoodsList appends it to goodsLists, which
 * SearchAdapter reads directly to build rows. Pull-to-refresh (onRefresh) and the search button
 * clear the list and ask for page 1, while load-more (onLoadMore) asks for the next page. Row
 * buttons call the presenter: edit fetches the goods detail, which returnGoodsInfo passes to the
 * editor together with a category title from the list loaded at start. The shelf and recover
 * buttons send a store operation, and its success callback reloads the first page.
 */
package com.miviren.chejia.ui.product.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsList;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;
import com.miviren.chejia.ui.product.edit.EditProductActivity;
import com.miviren.chejia.view.xlistview.XListView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能:商品搜索
 */
public class SearchProductActivity extends BaseActivity implements View.OnClickListener,
        SearchProductContract.View, XListView.IXListViewListener {
    private ImageView ivProductSearchBack;
    private EditText etProductSearchEdit;
    private ImageView ivProductSearchImage;
    private ImageView ivProductSearchClean;
    private TextView tvProductSearchClick;
    private TextView tvRefresh;
    private XListView xListView;
    private LinearLayout llProductSearchNoData;
    private SearchAdapter adapter;

    /**
     * Created in initView. Every list, detail, category and store-operation request goes through
     * it, and its results come back through this activity's View callbacks.
     */
    private SearchProductPresenter productPresenter;
    /**
     * One request object reused for every list call. Title, page and sort order are written just
     * before each getGoodsList call, so only the latest values are sent.
     */
    private GoodsParam param;
    /**
     * 1-based number of the most recently requested page. Search and refresh reset it to 1,
     * load-more increments it, and returnGoodsList compares it with the page count.
     */
    private int page = 1;
    /**
     * Set from the page info in returnGoodsList and passed to setPullLoadEnable, so the load-more
     * footer is offered only while later pages exist.
     */
    private boolean isHasMore = false;
    /**
     * Backing list shared with SearchAdapter. Pages are appended to it, and it is cleared before
     * any page-1 request; each change is followed by notifyDataSetChanged.
     */
    private List<GoodsList> goodsLists = new ArrayList<>();
    /**
     * Stays empty until returnCustomcateList delivers a non-empty list. Until then returnGoodsInfo
     * finds no match and the edit bundle carries no category title.
     */
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>();
    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_product;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The presenter must exist before the category request below and before any click or list
        // callback can reach it.
        productPresenter = new SearchProductPresenter(this, this);
        // Categories are requested up front so an item opened for editing carries its category title.
        productPresenter.getGoodsCustomcateList();
        param = new GoodsParam();
        ivProductSearchBack = (ImageView) findViewById(R.id.ivProductSearchBack);
        ivProductSearchBack.setOnClickListener(this);

        etProductSearchEdit = (EditText) findViewById(R.id.etProductSearchEdit);

        ivProductSearchImage = (ImageView) findViewById(R.id.ivProductSearchImage);
        ivProductSearchImage.setOnClickListener(this);

        ivProductSearchClean = (ImageView) findViewById(R.id.ivProductSearchClean);
        ivProductSearchClean.setOnClickListener(this);

        tvProductSearchClick = (TextView) findViewById(R.id.tvProductSearchClick);
        tvProductSearchClick.setOnClickListener(this);

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

        xListView = (XListView) findViewById(R.id.xProductSearchListView);
        // The list starts hidden and becomes visible only once a page with items arrives in
        // returnGoodsList.
        xListView.setVisibility(View.GONE);

        llProductSearchNoData = (LinearLayout) findViewById(R.id.llProductSearchNoData);

        // The adapter has no list of its own; it reads the activity's goodsLists on every getCount
        // and getView.
        adapter = new SearchAdapter(this);
        xListView.setAdapter(adapter);

        // Routes pull-down to onRefresh and the load-more footer to onLoadMore.
        xListView.setXListViewListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivProductSearchBack:
                onBackPressed();
                break;

            case R.id.ivProductSearchImage:
                // Only marks the box as focusable; it does not request focus or open the keyboard.
                etProductSearchEdit.setFocusable(true);
                break;

            case R.id.ivProductSearchClean:
                etProductSearchEdit.setText("");
                break;

            case R.id.tvProductSearchClick:
                // Clearing is needed because returnGoodsList appends; without it the new results
                // would follow the old ones.
                goodsLists.clear();
                adapter.notifyDataSetChanged();
                // An empty box clears the title stored in param.
                if(!TextUtils.isEmpty(etProductSearchEdit.getText().toString())){
                    param.setTitle(etProductSearchEdit.getText().toString());
                } else {
                    param.setTitle(null);
                }
                // a new search starts again from the first page
                page = 1;
                param.setPage(page);
                // Every list request from this screen uses sort order 1.
                param.setSort_order(1);
                productPresenter.getGoodsList(param);

                break;
        }
    }

    @Override
    public void returnGoodsList(GoodsItem goodsItem) {
        // A null response skips every view update but still falls through to stop the refresh and
        // load-more indicators below.
        if (goodsItem != null) {
            if (goodsItem.getList() != null && goodsItem.getList().size() > 0) {
                tvRefresh.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);

                // Pages accumulate, e.g. after pages 1 and 2 the list holds both in order.
                goodsLists.addAll(goodsItem.getList());
                llProductSearchNoData.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else if (goodsLists.isEmpty()) {
                // An empty page with nothing loaded hides the list and shows the no-data view.
                xListView.setVisibility(View.GONE);
                llProductSearchNoData.setVisibility(View.VISIBLE);
            }

            // Without page info, isHasMore keeps the value from the previous response.
            PageInfo mPageInfo = goodsItem.getPageinfo();
            if (mPageInfo != null) {
                // More pages are offered while the requested page is before the last one, e.g.
                // page 1 of 3 gives true, while page 3 of 3 gives false.
                if (mPageInfo.getPages() > 0 && page < mPageInfo.getPages()) {
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
            }
        }

        // These run for every response, including a null one, so neither the header nor the footer
        // is left spinning.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    @Override
    public void returnGoodsInfo(ProductInfo productInfo) {
        // Sent to the editor under intent_key_id; what the value 2 selects is decided by
        // EditProductActivity.
        int isEdit = 2;
        if (productInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_detail", productInfo);
            bundle.putInt("intent_key_id", isEdit);
            if (mGoodsCustomcateList != null) {
                // Matches the product's goodstype against each category id. If several match, the
                // last one wins because each put overwrites the same key; with no match the key is
                // absent.
                for (int i = 0; i < mGoodsCustomcateList.size(); i++) {
                    if (productInfo.getGoodstype() == mGoodsCustomcateList.get(i).getId()) {
                        String tittle = mGoodsCustomcateList.get(i).getTitle();
                        bundle.putSerializable("GoodsCustomCateTittle", tittle);
                    }
                }
            }
            // Opens the editor only when a detail arrived; a null detail does nothing.
            launchActivity(bundle, EditProductActivity.class);

        }
    }

    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> customcateLists) {
        // A null or empty reply leaves the earlier category list in place.
        if (customcateLists != null && customcateLists.size() > 0) {
            mGoodsCustomcateList = customcateLists;
        }
    }

    @Override
    public void opStoreGoodsSuccess(MessageInfo messageInfo) {
        // messageInfo must not be null, since getMsg is called on it directly.
        if (!TextUtils.isEmpty(messageInfo.getMsg())) {
            showToast(messageInfo.getMsg());
        }
        // Reloads from page 1 so the row's new status and buttons appear.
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
    public void setPresenter(SearchProductContract.Presenter presenter) {
    }

    @Override
    public void onRefresh() {
        // Stamps the list header with the local time of this refresh, e.g. 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);

        goodsLists.clear();
        adapter.notifyDataSetChanged();

        // The title comes from the box as it is now, so a refresh after editing the text searches
        // the new text.
        if(!TextUtils.isEmpty(etProductSearchEdit.getText().toString())){
            param.setTitle(etProductSearchEdit.getText().toString());
        } else {
            param.setTitle(null);
        }
        // the list was cleared, so reload from the first page
        page = 1;
        param.setPage(page);
        param.setSort_order(1);
        productPresenter.getGoodsList(param);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, e.g. after page 2 has loaded this asks for page 3.
        // returnGoodsList compares this new value with the page count.
        page++;
        // An empty box leaves param's title as the last search or refresh set it.
        if(!TextUtils.isEmpty(etProductSearchEdit.getText().toString())){
            param.setTitle(etProductSearchEdit.getText().toString());
        }
        param.setPage(page);
        param.setSort_order(1);
        productPresenter.getGoodsList(param);
    }

    /**
     * An inner, non-static class, so it can read goodsLists and call productPresenter on the
     * enclosing activity.
     */
    public class SearchAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public SearchAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return goodsLists != null ? goodsLists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return goodsLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever the list is cleared and
            // reloaded.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final ViewHolder mViewHolder;
            // A new row looks up all its views once and keeps them in a ViewHolder stored as the
            // view's tag; a recycled row reads them back from that tag.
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
            // Each row rebinds every listener to this position's item, so a recycled view acts on
            // its current goods and not on the one it showed before.
            final GoodsList mGoodsList = goodsLists.get(i);
            if (mGoodsList != null) {

                /**
                 * 商品状态:1(上架)、2(下架)、9(删除)
                 */
                if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_GROUNDING) {//在售商品（显示修改、下架、分享）
                    // The three status branches each set all six action views, so a recycled row
                    // does not keep the buttons of another status.
                    mViewHolder.llProductEdit.setVisibility(View.VISIBLE);
                    mViewHolder.llProductOffTheShelf.setVisibility(View.VISIBLE);
                    mViewHolder.viewOne.setVisibility(View.VISIBLE);
                    mViewHolder.llProductPutAway.setVisibility(View.GONE);
                    mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                    mViewHolder.llProductShare.setVisibility(View.VISIBLE);

                } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_SHELF) {//待售商品（显示修改、上架、分享）
                    mViewHolder.llProductEdit.setVisibility(View.VISIBLE);
                    mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                    mViewHolder.viewOne.setVisibility(View.VISIBLE);
                    mViewHolder.llProductPutAway.setVisibility(View.VISIBLE);
                    mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                    mViewHolder.llProductShare.setVisibility(View.VISIBLE);
                } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_DELETE) {//已删除商品（仅显示恢复）
                    mViewHolder.llProductEdit.setVisibility(View.GONE);
                    mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                    mViewHolder.viewOne.setVisibility(View.GONE);
                    mViewHolder.llProductPutAway.setVisibility(View.GONE);
                    mViewHolder.llProductRecoverToStore.setVisibility(View.VISIBLE);
                    mViewHolder.llProductShare.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mGoodsList.getTitle())) {
                    mViewHolder.tvProductName.setText(mGoodsList.getTitle());
                } else {
                    mViewHolder.tvProductName.setText("");
                }

                // The picture is loaded through Glide, which falls back to ic_refreshing on error.
                // With no URL the image is cleared so a recycled row does not show the previous
                // item's picture.
                if (!TextUtils.isEmpty(mGoodsList.getCdn_pic_url())) {
                    String showLogoUrl = mGoodsList.getCdn_pic_url();
                    Glide.with(mContext)
                            .load(showLogoUrl)
                            .error(R.drawable.ic_refreshing)
                            .into(mViewHolder.ivProductManageLogo);
                } else {
                    mViewHolder.ivProductManageLogo.setImageDrawable(null);
                }

                if (!TextUtils.isEmpty(mGoodsList.getSales_price())) {
                    // The price is shown after the money_logo prefix string.
                    mViewHolder.tvProductPrice.setText(mContext.getString(R.string.money_logo) + mGoodsList.getSales_price());
                }

                if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getQuantity()))) {
                    // The stock, sales and favourite labels are built the same way: the label
                    // string followed by the value's String.valueOf form.
                    mViewHolder.tvProductStock.setText(mContext.getString(R.string.txt_store_label) + String.valueOf(mGoodsList.getQuantity()));
                }

                if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getSold_quantity()))) {
                    mViewHolder.tvProductSaleVolume.setText(mContext.getString(R.string.sale_count_label) + String.valueOf(mGoodsList.getSold_quantity()));
                }
                if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getFavorite_num()))) {
                    mViewHolder.tvProductCollect.setText(mContext.getString(R.string.collect_count_label) + String.valueOf(mGoodsList.getFavorite_num()));
                }
                // Without created_tip the time label is cleared and the overlay hidden. Status 3
                // gets the off-shelf overlay without a time label, and any other status hides the
                // overlay.
                if (!TextUtils.isEmpty(mGoodsList.getCreated_tip())) {
                    // On sale: a time label and no overlay. Off shelf and deleted each get their
                    // own time label and overlay icon.
                    if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_GROUNDING) {
                        mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_grounding_time_label)
                                + mGoodsList.getDelist_time_tip());
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_SHELF) {
                        mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_off_the_shelf_time_label)
                                + mGoodsList.getDelist_time_tip());
                        mViewHolder.rlTransparentBg.setVisibility(View.VISIBLE);
                        int resourceId = R.drawable.ic_product_off_shelf_status;
                        // The overlay icon is a drawable resource loaded through Glide into the
                        // semi-transparent overlay.
                        Glide.with(mContext)
                                .load(resourceId)
                                .into(mViewHolder.ivTransparentBgStatusLogo);
                    } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_DELETE) {
                        mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_delete_time_label)
                                + mGoodsList.getDelist_time_tip());
                        mViewHolder.rlTransparentBg.setVisibility(View.VISIBLE);
                        int resourceId = R.drawable.ic_product_delete_status;
                        Glide.with(mContext)
                                .load(resourceId)
                                .into(mViewHolder.ivTransparentBgStatusLogo);
                    } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_NO_GOODS) {
                        mViewHolder.rlTransparentBg.setVisibility(View.VISIBLE);
                        int resourceId = R.drawable.ic_product_off_shelf_status;
                        Glide.with(mContext)
                                .load(resourceId)
                                .into(mViewHolder.ivTransparentBgStatusLogo);
                    } else {
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    }


                } else {
                    mViewHolder.tvProductManageTime.setText("");
                    mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                }

                // Taps on the row body are consumed with no action.
                mViewHolder.llProductMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                mViewHolder.btnProductEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ids of zero or below are ignored. Otherwise the detail is fetched, and
                        // returnGoodsInfo opens the editor once it arrives.
                        if (mGoodsList.getId() > 0) {
                            productPresenter.getGoodsInfo(mGoodsList.getId());
                        }
                    }
                });

                mViewHolder.btnProductOffTheShelf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGoodsList.getId() > 0) {
                            // Sends a store operation of type 2 whose id list holds only this
                            // item's id as a string. Success ends in opStoreGoodsSuccess, which
                            // reloads the list.
                            RegainParam param = new RegainParam();
                            List<String> goods_ids = new ArrayList<>();
                            goods_ids.add(String.valueOf(mGoodsList.getId()));
                            param.setType(2);
                            param.setGoods_ids(goods_ids);
                            productPresenter.opStoreGoods(param);
                        }
                    }
                });

                mViewHolder.btnProductPutAway.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGoodsList.getId() > 0) {
                            // Same request as the off-shelf button but with type 1.
                            RegainParam param = new RegainParam();
                            List<String> goods_ids = new ArrayList<>();
                            goods_ids.add(String.valueOf(mGoodsList.getId()));
                            param.setType(1);
                            param.setGoods_ids(goods_ids);
                            productPresenter.opStoreGoods(param);
                        }
                    }
                });

                mViewHolder.btnProductShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // Sharing uses only the item's share_data: its URL, title, image thumbnail and
                    // description. Nothing happens when the item has no share_data.
                    ShareData shareData =mGoodsList.getShare_data();
                        if(shareData!=null){
                            UMWeb web = new UMWeb(shareData.getShare_url());
                            web.setTitle(shareData.getShare_title());
                            web.setThumb(new UMImage(SearchProductActivity.this, shareData.getShare_image()));
                            web.setDescription(shareData.getShare_descr());
                            ShareManage.getInstance().shareUrl(SearchProductActivity.this,web,null);
                        }

                    }
                });

                mViewHolder.btnProductRecoverToStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGoodsList.getId() > 0) {
                            // Same request as the shelf buttons but with type 3, the only action
                            // shown for deleted goods.
                            RegainParam param = new RegainParam();
                            List<String> goods_ids = new ArrayList<>();
                            goods_ids.add(String.valueOf(mGoodsList.getId()));
                            param.setType(3);
                            param.setGoods_ids(goods_ids);
                            productPresenter.opStoreGoods(param);
                        }
                    }
                });
            }
            return convertView;
        }
        /**
         * Holds the row's child views so getView can skip repeated findViewById lookups when a row
         * is recycled.
         */
        class ViewHolder {
            public ImageView ivProductManageLogo;
            public TextView tvProductManageTime;
            public TextView tvProductName;
            public TextView tvProductPrice;
            public TextView tvProductStock;
            public TextView tvProductSaleVolume;
            public TextView tvProductCollect;
            private LinearLayout llProductMainLayout;
            public View viewOne;

            public Button btnProductEdit;
            public Button btnProductOffTheShelf;
            public Button btnProductPutAway;
            public Button btnProductShare;
            public Button btnProductRecoverToStore;
            public LinearLayout llProductEdit;
            public LinearLayout llProductOffTheShelf;
            public LinearLayout llProductPutAway;
            public LinearLayout llProductRecoverToStore;
            public LinearLayout llProductShare;

            public RelativeLayout rlTransparentBg;
            public ImageView ivTransparentBgStatusLogo;
        }
    }

}
