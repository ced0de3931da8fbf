/*
 * Binds product rows for one of three list modes (on sale, in store, recycle bin) and forwards row
 * actions to a ProductListClickListener. The mode given at construction decides which action
 * buttons each row shows, and each product's status decides the time label and the status icon.
 * getView reuses row views through a ViewHolder kept in the view's tag and reattaches every click
 * handler on each bind, so a recycled row always acts on its current product. Actions that change
 * a product's state send a list of id strings. Edit and detail send the int id, and share sends
 * the product's share data.
 */
package com.miviren.chejia.ui.product.search;

import android.content.Context;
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
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.ui.product.ProductManageListActivity;
import com.miviren.chejia.ui.product.bean.GoodsList;
import com.miviren.chejia.ui.product.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    ViewHolder mViewHolder = null;
    private Context mContext;
    /**
     * Rows are read from this list by index on each bind. The list is not copied, so changes to it
     * appear only after the adapter is told the data changed.
     */
    private List<GoodsList> goodsLists;
    /**
     * Fixed for the adapter's life and compared with equals on every bind.
     */
    private ProductManageListActivity.ProductType productType;

    public interface ProductListClickListener {

        void offTheShelf(List<String> ids);

        void putAway(List<String> ids);

        void shareProduct(ShareData mShareData);

        void recoverToStore(List<String> ids);

        void editProduct(int id);

        void showProductInfo(int id);
    }

    /**
     * Stores the context, list and mode as given, and creates the inflater once for all rows.
     */
    public ProductListAdapter(Context context, List<GoodsList> goodsLists, ProductManageListActivity.ProductType productType) {
        this.mContext = context;
        this.goodsLists = goodsLists;
        this.productType = productType;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return goodsLists != null ? goodsLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not the GoodsList at that row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the row and looks up its child views only when no recycled view is offered;
     * otherwise it takes the holder back from the view's tag. The adapter-wide mViewHolder field
     * is overwritten on every call, so it refers only to the row being bound at that moment.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_product_manage, parent, false);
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

        // With a null list the row is returned without any data bound.
        if (goodsLists != null) {
            final GoodsList mGoodsList = goodsLists.get(position);
            if (mGoodsList != null) {

                // The mode sets the action bar. On sale shows edit, off-shelf and share; in store
                // shows edit, put-away and share; recycle shows only recover and also hides the
                // divider viewOne. A mode matching none of the three leaves the recycled row's
                // visibility as it was.
                if (productType.equals(ProductManageListActivity.ProductType.ON_SALE)) {
                    mViewHolder.llProductEdit.setVisibility(View.VISIBLE);
                    mViewHolder.llProductOffTheShelf.setVisibility(View.VISIBLE);
                    mViewHolder.viewOne.setVisibility(View.VISIBLE);
                    mViewHolder.llProductPutAway.setVisibility(View.GONE);
                    mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                    mViewHolder.llProductShare.setVisibility(View.VISIBLE);
                } else if (productType.equals(ProductManageListActivity.ProductType.ON_STORE)) {
                    mViewHolder.llProductEdit.setVisibility(View.VISIBLE);
                    mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                    mViewHolder.viewOne.setVisibility(View.VISIBLE);
                    mViewHolder.llProductPutAway.setVisibility(View.VISIBLE);
                    mViewHolder.llProductRecoverToStore.setVisibility(View.GONE);
                    mViewHolder.llProductShare.setVisibility(View.VISIBLE);
                } else if (productType.equals(ProductManageListActivity.ProductType.ON_RECYCLE)) {
                    mViewHolder.llProductEdit.setVisibility(View.GONE);
                    mViewHolder.llProductOffTheShelf.setVisibility(View.GONE);
                    mViewHolder.viewOne.setVisibility(View.GONE);
                    mViewHolder.llProductPutAway.setVisibility(View.GONE);
                    mViewHolder.llProductRecoverToStore.setVisibility(View.VISIBLE);
                    mViewHolder.llProductShare.setVisibility(View.GONE);
                }

                // Title and image are cleared when empty. The other fields are written only when
                // they have a value, so a recycled row keeps the earlier row's value for them.
                if (!TextUtils.isEmpty(mGoodsList.getTitle())) {
                    mViewHolder.tvProductName.setText(mGoodsList.getTitle());
                } else {
                    mViewHolder.tvProductName.setText("");
                }
                if (!TextUtils.isEmpty(mGoodsList.getCdn_pic_url())) {
                    String showLogoUrl = mGoodsList.getCdn_pic_url();
                    // If the load fails, Glide shows the refreshing drawable in place of the
                    // product image.
                    Glide.with(mContext).load(showLogoUrl).error(R.drawable.ic_refreshing).into(mViewHolder.ivProductManageLogo);
                } else {
                    // Clearing the image keeps a recycled row from showing the previous product's
                    // picture.
                    mViewHolder.ivProductManageLogo.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(mGoodsList.getSales_price())) {
                    // Price, stock, sales and favorites each get a label string from resources as
                    // a prefix. For example, the price is the money-sign string followed by the
                    // sales price text.
                    mViewHolder.tvProductPrice.setText(mContext.getString(R.string.money_logo) + mGoodsList.getSales_price());
                }
                if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getQuantity()))) {
                    mViewHolder.tvProductStock.setText(mContext.getString(R.string.txt_store_label) + String.valueOf(mGoodsList.getQuantity()));
                }
                if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getSold_quantity()))) {
                    mViewHolder.tvProductSaleVolume.setText(mContext.getString(R.string.sale_count_label) + String.valueOf(mGoodsList.getSold_quantity()));
                }
                if (!TextUtils.isEmpty(String.valueOf(mGoodsList.getFavorite_num()))) {
                    mViewHolder.tvProductCollect.setText(mContext.getString(R.string.collect_count_label) + String.valueOf(mGoodsList.getFavorite_num()));
                }

                // The status block runs only when a created tip is present. Without one, the time
                // label and overlay keep whatever the recycled row had. Each status takes its time
                // from a different source: the listing time when on sale, the delisting time when
                // off shelf, and the modified time when deleted.
                if (!TextUtils.isEmpty(mGoodsList.getCreated_tip())) {
                    if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_GROUNDING) {
                        if (!TextUtils.isEmpty(mGoodsList.getList_time_tip())) {
                            mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_grounding_time_label) + mGoodsList.getList_time_tip());
                        }
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_SHELF) {
                        if (!TextUtils.isEmpty(mGoodsList.getDelist_time_tip())) {
                            mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_off_the_shelf_time_label) + mGoodsList.getDelist_time_tip());
                        }
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                        // Off-shelf, deleted and out-of-stock statuses all load the same off-shelf
                        // icon drawable through Glide.
                        int resourceId = R.drawable.ic_product_off_shelf_status;
                        Glide.with(mContext).load(resourceId).into(mViewHolder.ivTransparentBgStatusLogo);
                    } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_OFF_DELETE) { //回收站
                        if (!TextUtils.isEmpty(mGoodsList.getModified_tip())) {
                            mViewHolder.tvProductManageTime.setText(mContext.getString(R.string.product_delete_time_label) + mGoodsList.getModified_tip());
                        }
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                        int resourceId = R.drawable.ic_product_off_shelf_status;
                        Glide.with(mContext).load(resourceId).into(mViewHolder.ivTransparentBgStatusLogo);
                    } else if (mGoodsList.getStatus() == ProductInfo.PRODUCT_STATUS_NO_GOODS) {
                        // Out of stock writes no time label, so the row keeps the time text from
                        // its previous bind.
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                        int resourceId = R.drawable.ic_product_off_shelf_status;
                        Glide.with(mContext).load(resourceId).into(mViewHolder.ivTransparentBgStatusLogo);
                    } else {
                        // Any other status only hides the overlay.
                        mViewHolder.rlTransparentBg.setVisibility(View.GONE);
                    }
                }

                // Each handler captures this bind's final mGoodsList and reads mItemClickListener
                // at click time. So a listener set after the rows are drawn still receives clicks,
                // and a null listener turns clicks into no-ops.
                mViewHolder.llProductMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.showProductInfo(mGoodsList.getId());
                        }
                    }
                });

                // Edit and detail pass the raw int id, unlike the state-changing actions, which
                // send lists of strings.
                mViewHolder.btnProductEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.editProduct(mGoodsList.getId());
                        }
                    }
                });

                // Builds a new one-element list holding the id as text, so a product with id 42
                // sends a list containing "42". The put-away and recover handlers build their
                // lists the same way.
                mViewHolder.btnProductOffTheShelf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            List<String> goods_ids = new ArrayList<String>();
                            goods_ids.add(String.valueOf(mGoodsList.getId()));
                            mItemClickListener.offTheShelf(goods_ids);
                        }
                    }
                });

                mViewHolder.btnProductPutAway.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            List<String> goods_ids = new ArrayList<String>();
                            goods_ids.add(String.valueOf(mGoodsList.getId()));
                            mItemClickListener.putAway(goods_ids);
                        }
                    }
                });
                mViewHolder.btnProductShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            // Passes the product's share data object instead of an id.
                            mItemClickListener.shareProduct(mGoodsList.getShare_data());
                        }
                    }
                });

                mViewHolder.btnProductRecoverToStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            List<String> goods_ids = new ArrayList<String>();
                            goods_ids.add(String.valueOf(mGoodsList.getId()));
                            mItemClickListener.recoverToStore(goods_ids);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * May be null; each row handler checks it before calling.
     */
    public ProductListClickListener mItemClickListener;

    /**
     * Replaces any earlier listener; passing null turns every row action into a no-op.
     */
    public void setOnLayoutClickListener(ProductListClickListener listener) {
        mItemClickListener = listener;
    }

     /**
      * Static, so a holder keeps no reference to the adapter; one holder is stored in each row
      * view's tag. The private llProductMainLayout field is still reachable from getView because
      * an enclosing class may access private members of its nested class.
      */
     static class ViewHolder {
        public View rootView;
        public ImageView ivProductManageLogo;
        public TextView tvProductManageTime;
        public TextView tvProductName;
        public TextView tvProductPrice;
        public TextView tvProductStock;
        public TextView tvProductSaleVolume;
        public TextView tvProductCollect;
        private LinearLayout llProductMainLayout;
        public Button btnProductEdit;
        public Button btnProductOffTheShelf;
        public Button btnProductPutAway;
        public Button btnProductShare;
        public Button btnProductRecoverToStore;
        public LinearLayout llProductEdit;
        public LinearLayout llProductOffTheShelf;
        public LinearLayout llProductPutAway;
        public LinearLayout llProductShare;
        public LinearLayout llProductRecoverToStore;
        public RelativeLayout rlTransparentBg;
        public ImageView ivTransparentBgStatusLogo;
        public View viewOne;
    }
}
