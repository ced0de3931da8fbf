/*
 * Lists a store's card coupons in a ListView and opens a coupon's detail screen when a row is
 * tapped. Data arrives through two methods: onRefresh replaces the list and onLoadMore appends to
 * it, and both go through the inner adapter, which owns the item list. After each change, and once
 * in initView, the height returned by ViewUtil.setListViewHeightBasedOnChildren1 is written into
 * the host StoreDetailActivity's vpagerStoreList, so the pager takes the list's height. initView
 * must run before the other public methods, because they use the views and adapter it creates.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.ServiceProjectItemInfo;
import com.miviren.chejia.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_RANGE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_DAYS;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.IS_GIFT_YES;

/**
 * 详情-卡券页面
 */
public class CardCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Empty-state hint, made visible whenever the list has nothing to show.
     */
    private TextView tvRefreshTips;
    private ListView lvCardCoupon;
    /**
     * Created in initView and holds the only copy of the displayed items, so isEmpty and
     * onItemClick read from it.
     */
    private CardCouponAdater mCardCouponAdater;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_coupon;
    }

    @Override
    public void initView(View view) {
        tvRefreshTips = (TextView) view.findViewById(R.id.tvRefreshTips);
        lvCardCoupon = (ListView) view.findViewById(R.id.xlvCardCoupon);

        mCardCouponAdater = new CardCouponAdater();
        lvCardCoupon.setAdapter(mCardCouponAdater);
        lvCardCoupon.setOnItemClickListener(this);
        // The measured height is applied to the activity's pager. The cast means this fragment
        // only works inside StoreDetailActivity; any other host throws ClassCastException.
        int h = ViewUtil.setListViewHeightBasedOnChildren1(lvCardCoupon);
        ViewGroup.LayoutParams params = ((StoreDetailActivity)getActivity()).vpagerStoreList.getLayoutParams();
        params.height = h;
        ((StoreDetailActivity)getActivity()).vpagerStoreList.setLayoutParams(params);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Replaces the shown coupons. The adapter is emptied first, so a null or empty list leaves no
     * rows and shows the hint, while a non-empty list hides the hint and fills the adapter; for
     * example, three coupons give three rows and a gone hint.
     */
    public void onRefresh(List<CardCouponManageInfo> cardCouponManageInfoList){
        mCardCouponAdater.clear();
        if (cardCouponManageInfoList != null){
            if (!cardCouponManageInfoList.isEmpty()){
                tvRefreshTips.setVisibility(View.GONE);
                mCardCouponAdater.clear();
                mCardCouponAdater.addItem(cardCouponManageInfoList);
            }else {
                tvRefreshTips.setVisibility(View.VISIBLE);
            }
        }else {
            tvRefreshTips.setVisibility(View.VISIBLE);
        }

        // Re-measured after every refresh, including an empty one, so the pager also shrinks when
        // rows go away.
        int h = ViewUtil.setListViewHeightBasedOnChildren1(lvCardCoupon);
        ViewGroup.LayoutParams params = ((StoreDetailActivity)getActivity()).vpagerStoreList.getLayoutParams();
        params.height = h;
        ((StoreDetailActivity)getActivity()).vpagerStoreList.setLayoutParams(params);
    }



    /**
     * Appends a further page after the current rows. A null list adds nothing, but the pager
     * height is still recomputed. The hint is left as it is, and showEmptyTips is the shown way to
     * reveal it.
     */
    public void onLoadMore(List<CardCouponManageInfo> cardCouponManageInfoList){
        if (cardCouponManageInfoList != null && mCardCouponAdater != null){
            mCardCouponAdater.addItem(cardCouponManageInfoList);
        }
        int h = ViewUtil.setListViewHeightBasedOnChildren1(lvCardCoupon);
        ViewGroup.LayoutParams params = ((StoreDetailActivity)getActivity()).vpagerStoreList.getLayoutParams();
        params.height = h;
        ((StoreDetailActivity)getActivity()).vpagerStoreList.setLayoutParams(params);
    }


    /**
     * Only ever shows the hint, and only when the fields exist and the adapter has no rows; it
     * never hides it.
     */
    public void showEmptyTips(){
        if (tvRefreshTips != null && mCardCouponAdater != null && mCardCouponAdater.isEmpty()){
            tvRefreshTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Depends on initView having created the adapter; before that this call throws
     * NullPointerException.
     */
    public boolean isEmpty(){
        return mCardCouponAdater.getCount() == 0;
    }

    /**
     * Adapter backed by a list it creates itself. Items only enter through addItem and leave
     * through clear, and each change calls notifyDataSetChanged so the ListView redraws.
     */
    class CardCouponAdater extends BaseAdapter{
        private List<CardCouponManageInfo> mCardCouponManageInfoList;
        private LayoutInflater mInflater;
        /**
         * Caches a row's views so a recycled row skips repeated findViewById lookups. Each row
         * shows up to three service lines, numbered 1 to 3.
         */
        class ViewHolder{
            TextView tvCardCouponName;
            TextView tvCardCouponPrice;
            TextView tvCardCouponOldPrice;
            TextView tvCardCouponOnlyUse;
            TextView tvCardTitle1;
            TextView tvCardCouponCount1;
            ImageView ivCouponSendLabel1;
            TextView tvCardTitle2;
            TextView tvCardCouponCount2;
            ImageView ivCouponSendLabel2;
            TextView tvCardTitle3;
            TextView tvCardCouponCount3;
            ImageView ivCouponSendLabel3;
        }
        public CardCouponAdater() {
            mCardCouponManageInfoList = new ArrayList<>();
            this.mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Logs the size on every call, and the ListView calls this often.
            Log.e("test","mCardCouponManageInfoList size : "+mCardCouponManageInfoList.size());
            return mCardCouponManageInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCardCouponManageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        /**
         * Appends all entries in order. The list must not be null, because addAll throws
         * NullPointerException on null.
         */
        public void addItem(List<CardCouponManageInfo> list) {
            mCardCouponManageInfoList.addAll(list);
            notifyDataSetChanged();
        }

        public void clear(){
            mCardCouponManageInfoList.clear();
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A fresh row is inflated without attaching it to parent, its views are looked up
            // once, and the holder is stored as the tag; a recycled row gets its holder back from
            // the tag.
            if(convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_card_coupon, parent, false);
                mViewHolder.tvCardCouponName = (TextView) convertView.findViewById(R.id.tvCardCouponName);
                mViewHolder.tvCardCouponPrice = (TextView) convertView.findViewById(R.id.tvCardCouponPrice);
                mViewHolder.tvCardCouponOldPrice = (TextView) convertView.findViewById(R.id.tvCardCouponOldPrice);
                mViewHolder.tvCardCouponOnlyUse = (TextView) convertView.findViewById(R.id.tvCardCouponOnlyUse);
                mViewHolder.tvCardTitle1 = (TextView) convertView.findViewById(R.id.tvCardTitle1);
                mViewHolder.tvCardCouponCount1 = (TextView) convertView.findViewById(R.id.tvCardCouponCount1);
                mViewHolder.ivCouponSendLabel1 = (ImageView) convertView.findViewById(R.id.ivCouponSendLabel1);
                mViewHolder.tvCardTitle2 = (TextView) convertView.findViewById(R.id.tvCardTitle2);
                mViewHolder.tvCardCouponCount2 = (TextView) convertView.findViewById(R.id.tvCardCouponCount2);
                mViewHolder.ivCouponSendLabel2 = (ImageView) convertView.findViewById(R.id.ivCouponSendLabel2);
                mViewHolder.tvCardTitle3 = (TextView) convertView.findViewById(R.id.tvCardTitle3);
                mViewHolder.tvCardCouponCount3 = (TextView) convertView.findViewById(R.id.tvCardCouponCount3);
                mViewHolder.ivCouponSendLabel3 = (ImageView) convertView.findViewById(R.id.ivCouponSendLabel3);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder)convertView.getTag();
            }

            //赋值
            CardCouponManageInfo mCardCouponManageInfo = mCardCouponManageInfoList.get(position);
            // String concatenation turns each getter result, numbers included, into text for
            // setText.
            mViewHolder.tvCardCouponName.setText("" + mCardCouponManageInfo.getTitle());
            mViewHolder.tvCardCouponPrice.setText("" + mCardCouponManageInfo.getSales_price());
            mViewHolder.tvCardCouponOldPrice.setText("" + mCardCouponManageInfo.getMarket_price());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing. It is
            // applied on each bind, so the old price is drawn crossed out on every row.
            mViewHolder.tvCardCouponOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            List<ServiceProjectItemInfo> serviceProjectItemInfos = mCardCouponManageInfo.getItem_info();
            if (serviceProjectItemInfos != null){
                int size = serviceProjectItemInfos.size();
                // hide all rows first so a recycled view keeps no rows of a previous item
                mViewHolder.tvCardTitle1.setVisibility(View.GONE);
                mViewHolder.tvCardCouponCount1.setVisibility(View.GONE);
                mViewHolder.ivCouponSendLabel1.setVisibility(View.GONE);
                mViewHolder.tvCardTitle2.setVisibility(View.GONE);
                mViewHolder.tvCardCouponCount2.setVisibility(View.GONE);
                mViewHolder.ivCouponSendLabel2.setVisibility(View.GONE);
                mViewHolder.tvCardTitle3.setVisibility(View.GONE);
                mViewHolder.tvCardCouponCount3.setVisibility(View.GONE);
                mViewHolder.ivCouponSendLabel3.setVisibility(View.GONE);
                // Only the first three service items are shown; later entries pass through the
                // loop without matching any branch. For example, two items make rows 1 and 2
                // visible, while row 3 stays hidden from the step above.
                for (int i=0 ;i < size; i++){
                    ServiceProjectItemInfo sinfo = serviceProjectItemInfos.get(i);
                    if (i == 0){
                        mViewHolder.tvCardTitle1.setVisibility(View.VISIBLE);
                        mViewHolder.tvCardCouponCount1.setVisibility(View.VISIBLE);
                        mViewHolder.tvCardTitle1.setText("" + sinfo.getTitle());
                        mViewHolder.tvCardCouponCount1.setText("x" + sinfo.getService_nums());
                        // A gift item shows the label next to its row; otherwise the label is
                        // hidden.
                        if (sinfo.getIs_gift() == IS_GIFT_YES){//赠送项目
                            mViewHolder.ivCouponSendLabel1.setVisibility(View.VISIBLE);
                        }else {
                            mViewHolder.ivCouponSendLabel1.setVisibility(View.GONE);
                        }
                    }else if (i == 1){
                        mViewHolder.tvCardTitle2.setVisibility(View.VISIBLE);
                        mViewHolder.tvCardCouponCount2.setVisibility(View.VISIBLE);
                        mViewHolder.tvCardTitle2.setText("" + sinfo.getTitle());
                        mViewHolder.tvCardCouponCount2.setText("x" + sinfo.getService_nums());
                        if (sinfo.getIs_gift() == IS_GIFT_YES){//赠送项目
                            mViewHolder.ivCouponSendLabel2.setVisibility(View.VISIBLE);
                        }else {
                            mViewHolder.ivCouponSendLabel2.setVisibility(View.GONE);
                        }
                    }else if (i == 2){
                        mViewHolder.tvCardTitle3.setVisibility(View.VISIBLE);
                        mViewHolder.tvCardCouponCount3.setVisibility(View.VISIBLE);
                        mViewHolder.tvCardTitle3.setText("" + sinfo.getTitle());
                        mViewHolder.tvCardCouponCount3.setText("x" + sinfo.getService_nums());
                        if (sinfo.getIs_gift() == IS_GIFT_YES){//赠送项目
                            mViewHolder.ivCouponSendLabel3.setVisibility(View.VISIBLE);
                        }else {
                            mViewHolder.ivCouponSendLabel3.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The validity text depends on the coupon type. A range type shows the start and end
            // tips joined by 至, and a days type shows the day count followed by 天; for example, 30
            // gives 有效期：30天.
            int couponsType = mCardCouponManageInfo.getCoupons_type();
            if (couponsType == COUPON_TYPE_RANGE){
                String startTime = mCardCouponManageInfo.getTerm_stime_tip();
                String endTime = mCardCouponManageInfo.getTerm_etime_tip();
                mViewHolder.tvCardCouponOnlyUse.setText("有效期：" + startTime + "至" + endTime);
            }else if (couponsType == COUPON_TYPE_DAYS){
                mViewHolder.tvCardCouponOnlyUse.setText("有效期：" + mCardCouponManageInfo.getTerm_days() + "天");
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's coupon id is passed to CouponDetialActivity under the key "cardId";
        // position indexes straight into the adapter list.
        CardCouponManageInfo mCardCouponManageInfo = (CardCouponManageInfo) mCardCouponAdater.getItem(position);
        int cardId = mCardCouponManageInfo.getId();
        Intent intent = new Intent(getContext(),CouponDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cardId",cardId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
