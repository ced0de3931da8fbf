/*
 * Binds a list of coupon records to reusable rows, each showing number, title, price, validity,
 * sales count, a status icon and a logo, plus action buttons. getView inflates a row once, caches
 * its child views in a ViewHolder stored as the view tag, and on every call rebinds text,
 * visibility and click handlers for the record at that position. The coupon's numeric status
 * decides which action groups appear: edit and take-down, edit and put-up, or move back to store.
 * Every button forwards the coupon id (edit also passes status tip and status) to the single
 * listener, and nothing fires while that listener is null.
 */
package com.miviren.chejia.ui.coupon.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_GROUNDING;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_IN_STORE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_DELETE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_RANGE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_DAYS;

public class SearchCardCouponListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and used only to inflate new rows.
     */
    LayoutInflater mInflater;
    /**
     * Holder of the row being bound in the current getView call; it is reassigned on each call, so
     * it only means something during that call.
     */
    ViewHolder mViewHolder = null;
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; null gives an empty list.
     */
    private List<CardCouponManageInfo> cardCouponManageInfos;
    private Context mContext;
    /**
     * Each click handler reads this field at click time and skips the call when it is null, so it
     * can be set after rows are already bound.
     */
    public CardCouponListClickListener mItemClickListener;

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups;
     * one instance lives in each row's tag.
     */
    static class ViewHolder {
        public View rootView;
        LinearLayout middleLayout;
        public PolygonImageView ivCardCouponManageImg;
        public ImageView ivServicePackageStatus;
        public TextView tvCardCouponManageNumber;
        public TextView tvCardCouponManageTime;
        public TextView tvCardCouponManageName;
        public TextView tvCardCouponManageMoney;
        public TextView tvCardCouponManageShopName;
        public TextView tvTermOfValidity;
        public TextView tvCardCouponManageStock;
        public View viewOne;
        public Button btnEdit;
        public Button btnOffTheShelf;
        public Button btnPutAway;
        public Button btnRecoverToStore;
        public Button btnSaleStatistics;
        public LinearLayout llEdit;
        public LinearLayout llOffTheShelf;
        public LinearLayout llPutAway;
        public LinearLayout llRecoverToStore;
    }

    /**
     * The context is used for inflating, resources, strings, reading the stored user and loading
     * images.
     */
    public SearchCardCouponListAdapter(Context context, List<CardCouponManageInfo> cardCouponManageInfos) {
        mContext = context;
        this.cardCouponManageInfos = cardCouponManageInfos;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked to bind from it.
        return cardCouponManageInfos != null ? cardCouponManageInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the coupon record, so callers needing the
        // record must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it, since the list adds the row itself.
            convertView = mInflater.inflate(R.layout.list_item_card_coupon_manage, viewGroup, false);
            mViewHolder.ivCardCouponManageImg = (PolygonImageView) convertView.findViewById(R.id.ivCardCouponManageImg);
            mViewHolder.ivServicePackageStatus = (ImageView) convertView.findViewById(R.id.ivServicePackageStatus);
            mViewHolder.tvCardCouponManageNumber = (TextView) convertView.findViewById(R.id.tvCardCouponManageNumber);
            mViewHolder.tvCardCouponManageTime = (TextView) convertView.findViewById(R.id.tvCardCouponManageTime);
            mViewHolder.tvCardCouponManageName = (TextView) convertView.findViewById(R.id.tvCardCouponManageName);
            mViewHolder.tvCardCouponManageMoney = (TextView) convertView.findViewById(R.id.tvCardCouponManageMoney);
            mViewHolder.tvCardCouponManageShopName = (TextView) convertView.findViewById(R.id.tvCardCouponManageShopName);
            mViewHolder.tvTermOfValidity = (TextView) convertView.findViewById(R.id.tvTermOfValidity);
            mViewHolder.tvCardCouponManageStock = (TextView) convertView.findViewById(R.id.tvCardCouponManageStock);
            mViewHolder.middleLayout = (LinearLayout) convertView.findViewById(R.id.middleLayout);
            mViewHolder.viewOne = convertView.findViewById(R.id.viewOne);
            mViewHolder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
            mViewHolder.btnOffTheShelf = (Button) convertView.findViewById(R.id.btnOffTheShelf);
            mViewHolder.btnPutAway = (Button) convertView.findViewById(R.id.btnPutAway);
            mViewHolder.btnRecoverToStore = (Button) convertView.findViewById(R.id.btnRecoverToStore);
            mViewHolder.btnSaleStatistics = (Button) convertView.findViewById(R.id.btnSaleStatistics);
            mViewHolder.llEdit = (LinearLayout) convertView.findViewById(R.id.llEdit);
            mViewHolder.llOffTheShelf = (LinearLayout) convertView.findViewById(R.id.llOffTheShelf);
            mViewHolder.llPutAway = (LinearLayout) convertView.findViewById(R.id.llPutAway);
            mViewHolder.llRecoverToStore = (LinearLayout) convertView.findViewById(R.id.llRecoverToStore);
            // Storing the holder as the tag is what lets the else branch recover it for recycled
            // rows.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (cardCouponManageInfos != null) {
            // Final so the click handlers below can capture this record; they are reattached on
            // every bind, so a recycled row never fires for the coupon it showed earlier.
            final CardCouponManageInfo couponManageInfo = cardCouponManageInfos.get(position);

            //卡信息布局
            mViewHolder.middleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onLayoutClick(couponManageInfo.getId());
                    }
                }
            });

            //编辑
            mViewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.editCoupon(couponManageInfo.getId(), couponManageInfo.getStatus_tip(),couponManageInfo.getStatus());
                    }
                }
            });

            //下架
            mViewHolder.btnOffTheShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.offTheShelf(couponManageInfo.getId());
                    }
                }
            });

            //上架
            mViewHolder.btnPutAway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.putAway(couponManageInfo.getId());
                    }
                }
            });

            //转入仓库
            mViewHolder.btnRecoverToStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.toStore(couponManageInfo.getId());
                    }
                }
            });

            //统计
            mViewHolder.btnSaleStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.saleDetail(couponManageInfo.getId());
                    }
                }
            });

            Resources resource = mContext.getResources();
            resource.getColorStateList(R.color.font_color_999);

            // Cleared first because the row may be recycled and each status branch writes a time
            // only when a tip exists; a status outside the three branches keeps the line empty.
            mViewHolder.tvCardCouponManageTime.setText("");
            //上架状态,下架状态
            if (couponManageInfo.getStatus() == COUPON_STATUS_GROUNDING) {   //上架
                // Listed: divider, edit and take-down groups show; put-up and move-to-store are
                // hidden.
                mViewHolder.viewOne.setVisibility(View.VISIBLE);
                mViewHolder.llEdit.setVisibility(View.VISIBLE);
                mViewHolder.llOffTheShelf.setVisibility(View.VISIBLE);
                mViewHolder.llPutAway.setVisibility(View.GONE);
                mViewHolder.llRecoverToStore.setVisibility(View.GONE);
                // The time line is cleared above and only filled when a list-time tip is present. The prefix
                // follows the status branch.
                if (!TextUtils.isEmpty(couponManageInfo.getList_time_tip())) {
                    mViewHolder.tvCardCouponManageTime.setText("上架：" + couponManageInfo.getList_time_tip());
                }
            } else if (couponManageInfo.getStatus() == COUPON_STATUS_IN_STORE) {
                // In store: edit and put-up show, take-down and move-to-store are hidden.
                mViewHolder.viewOne.setVisibility(View.VISIBLE);
                mViewHolder.llEdit.setVisibility(View.VISIBLE);
                mViewHolder.llOffTheShelf.setVisibility(View.GONE);
                mViewHolder.llPutAway.setVisibility(View.VISIBLE);
                mViewHolder.llRecoverToStore.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(couponManageInfo.getList_time_tip())) {
                    mViewHolder.tvCardCouponManageTime.setText("下架：" + couponManageInfo.getList_time_tip());
                }
            } else if (couponManageInfo.getStatus() == COUPON_STATUS_DELETE) {
                // Deleted: only the move-to-store group shows, and the divider is hidden.
                mViewHolder.viewOne.setVisibility(View.GONE);
                mViewHolder.llEdit.setVisibility(View.GONE);
                mViewHolder.llOffTheShelf.setVisibility(View.GONE);
                mViewHolder.llPutAway.setVisibility(View.GONE);
                mViewHolder.llRecoverToStore.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(couponManageInfo.getList_time_tip())) {
                    mViewHolder.tvCardCouponManageTime.setText("删除：" + couponManageInfo.getList_time_tip());
                }
            }


            // String.valueOf on a number always gives at least one character, so the number line
            // is always set to the string resource followed by the id.
            if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getId()))) {
                mViewHolder.tvCardCouponManageNumber.setText(mContext.getString(R.string.txt_card_coupon_number) + String.valueOf(couponManageInfo.getId()));
            }

            // The logo loads only when the record has a non-null first item, and the image comes
            // from the stored user's logo URL rather than from the item.
            if (couponManageInfo.getItem_info().size() > 0 && couponManageInfo.getItem_info().get(0) != null) {
                // The stored user is read twice here, once for the null check and again for use.
                if (UserInfoDb.getUser(mContext) != null) {
                    User user = UserInfoDb.getUser(mContext);
                    if (!TextUtils.isEmpty(user.getLogo_url())) {
                        String showLogoUrl = user.getLogo_url();
                        // Glide loads the URL asynchronously into the polygon view and shows
                        // ic_refreshing if the load fails.
                        Glide.with(mContext).load(showLogoUrl).error(R.drawable.ic_refreshing).into(mViewHolder.ivCardCouponManageImg);
                    }
                }
            }

            // An empty or null title clears the name, so a recycled row keeps no old title.
            if (!TextUtils.isEmpty(couponManageInfo.getTitle())) {
                mViewHolder.tvCardCouponManageName.setText(couponManageInfo.getTitle());
            } else {
                mViewHolder.tvCardCouponManageName.setText("");
            }

            if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getMarket_price()))) {
                // The amount shown is the sales price in its string form.
                mViewHolder.tvCardCouponManageMoney.setText(String.valueOf(couponManageInfo.getSales_price()));
            }

            // The tip text picks the icon by exact match against four fixed strings; any other
            // non-empty tip hides the icon.
            if (!TextUtils.isEmpty(couponManageInfo.getStatus_tip())) {
                mViewHolder.ivServicePackageStatus.setVisibility(View.VISIBLE);
                if (couponManageInfo.getStatus_tip().equals("已过期")) {
                    mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_out_off_date);
                } else if (couponManageInfo.getStatus_tip().equals("已删除")) {
                    mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_delete);
                } else if (couponManageInfo.getStatus_tip().equals("上架中")) {
                    mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_on_sale);
                } else if (couponManageInfo.getStatus_tip().equals("仓库中")) {
                    mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_off_the_shelf);
                }else {
                    mViewHolder.ivServicePackageStatus.setVisibility(View.GONE);
                }
            }

            // A days-type coupon shows a day count and a range-type coupon shows a start-to-end
            // date range; other types leave the text as it was.
            if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getCoupons_type()))) {
                if (couponManageInfo.getCoupons_type() == COUPON_TYPE_DAYS) {
                    if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_days()))) {
                        // For example, a term of 30 days shows the prefix, then 30, then the day
                        // unit.
                        mViewHolder.tvTermOfValidity.setText("有效期：" + String.valueOf(couponManageInfo.getTerm_days()) + " 天");
                    }
                } else if (couponManageInfo.getCoupons_type() == COUPON_TYPE_RANGE) {
                    if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_stime())) && !TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_etime()))) {
                        // Formats as year-month-day in the device's default time zone; a new
                        // formatter is made on each bind.
                        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
                        // Start and end are read as seconds since the epoch and multiplied by 1000
                        // below to get the milliseconds Date expects, so 1 second becomes 1000 ms.
                        long lcStar = Long.valueOf(couponManageInfo.getTerm_stime());
                        long lcEnd = Long.valueOf(couponManageInfo.getTerm_etime());
                        Long.parseLong(String.valueOf(couponManageInfo.getTerm_stime()));
                        Long.parseLong(String.valueOf(couponManageInfo.getTerm_etime()));
                        String Term_stime1 = sdr.format(new Date(lcStar * 1000L));
                        String Term_etime1 = sdr.format(new Date(lcEnd * 1000L));

                        mViewHolder.tvTermOfValidity.setText("有效期：" + Term_stime1 + "至" + Term_etime1);
                    }
                }
            }

            // Shows the sold quantity after a label; like the other numeric string checks, this
            // one always passes.
            if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getSold_quantity()))) {
                mViewHolder.tvCardCouponManageStock.setText("销量：" + String.valueOf(couponManageInfo.getSold_quantity()));
            }
        }
        // Returns the new or recycled row; with a null list it comes back with no data bound.
        return convertView;
    }

    /**
     * Sets the one listener that every row's handlers call; a later call also takes effect for
     * rows already bound, because the handlers read the field at click time.
     */
    public void setOnLayoutClickListener(CardCouponListClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Callbacks for row actions; each receives the coupon id, and the edit callback also gets the
     * record's status tip and numeric status.
     */
    public interface CardCouponListClickListener {
        /**
         * 转页面
         */
        void onLayoutClick(int couponManageId);

        /**
         * 编辑
         */
        void editCoupon(int couponManageId,String status_tip,int status);

        /**
         * 下架
         *
         * @param couponManageId
         */
        void offTheShelf(int couponManageId);

        /**
         * 上架
         *
         * @param couponManageId
         */
        void putAway(int couponManageId);

        /**
         * 转入仓库
         *
         * @param couponManageId
         */
        void toStore(int couponManageId);

        /**
         * 销量详情
         *
         * @param couponManageId
         */
        void saleDetail(int couponManageId);
    }
}
