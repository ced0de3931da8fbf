/*
 * Shows a paged list of a seller's coupons that the user can claim. initView reads sellerId,
 * creates the presenter and starts a refresh; onRefresh resets to page 1, clears the list and
 * requests the first page. The presenter answers through showConponListView, which appends a page
 * and decides whether load-more stays on, or through showError. A claim tap calls receiveOffers,
 * and on success receiveOfferSuc reloads from page one. The adapter reads the same list that the
 * callbacks append to and that onRefresh clears.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponInfo;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ReceiveOfferListActivity extends BaseActivity implements ConponConstract.View, XListView.IXListViewListener {
    private TextView tvRefresh;
    private XListView xListView;
    private int mSellerId;
    /**
     * The page number is 1-based; onLoadMore increments it before each request.
     */
    private int page=1;
    /**
     * Number of rows requested per page.
     */
    private int pageSize=10;
    private List<CouponInfo> mCouponInfoList=new ArrayList<>();
    private ReceiveOfferAdapter mReceiveOfferAdapter;
    private ConponPrestener mConponPrestener;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_offer_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView!=null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_coupon));
        }
        tvRefresh= (TextView) findViewById(R.id.tvRefresh);
        xListView= (XListView) findViewById(R.id.xListView);
        mReceiveOfferAdapter=new ReceiveOfferAdapter();
        xListView.setAdapter(mReceiveOfferAdapter);
        xListView.setXListViewListener(this);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            // Missing extras or a missing key leave the seller id at 0.
            mSellerId=bundle.getInt("sellerId",0);
        }
        // The presenter is created before the refresh starts, since onRefresh and onLoadMore call
        // it.
        mConponPrestener=new ConponPrestener(this,this);
        xListView.startRefresh();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showConponListView(ListInfo<List<CouponInfo>> listInfo) {
        // This stays false when listInfo is null or counts is 0, which turns load-more off.
        boolean isMore=false;
        if (listInfo != null) {
            ListInfo<List<CouponInfo>>.PageInfo pageInfo = listInfo.getPageinfo();
            int count = pageInfo.getCounts();
            // With counts above 0, isMore ends true only when the current page is below the page
            // total; for example, 3 pages on page 2 gives true, and on page 3 gives false.
            if (count>0) {
                tvRefresh.setVisibility(View.GONE);
                if (count < pageInfo.getPagesize()) {
                    isMore=false;
                }
                if (page < pageInfo.getPages()) {
                    isMore=true;
                }
                List<CouponInfo> couponInfoList=listInfo.getData();
                // Pages are appended in arrival order; onRefresh clears the list first, so page 1
                // is not duplicated.
                mCouponInfoList.addAll(couponInfoList);
                mReceiveOfferAdapter.notifyDataSetChanged();
            } else {
                // A zero count shows the refresh hint instead of rows.
                tvRefresh.setVisibility(View.VISIBLE);
            }
        }
        // Both indicators are stopped whichever gesture started the request.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isMore);

    }

    @Override
    public void showError(String error) {
        showToast(error);
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(false);
        // The hint appears only when no rows are loaded; a failed load-more keeps earlier pages
        // visible.
        if (mReceiveOfferAdapter!=null&&mReceiveOfferAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setPresenter(ConponConstract.Prestener presenter) {

    }

    @Override
    public void receiveOfferSuc() {
        showToast("领取成功");
        // Restarting at page one refetches the whole list after a successful claim.
        xListView.startRefresh();
    }

    class ReceiveOfferAdapter extends BaseAdapter{
        /**
         * The inflater is taken from the activity when the adapter is created.
         */
        private LayoutInflater mInflater=getLayoutInflater();
        @Override
        public int getCount() {
            return mCouponInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder=null;
            // New rows inflate and cache their views in a holder tag; recycled rows reuse that
            // holder.
            if (convertView==null) {
                mViewHolder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.list_item_receive_offer,parent,false);
                mViewHolder.tvConponMoney= (TextView) convertView.findViewById(R.id.tvConponMoney);
                mViewHolder.tvAvailable= (TextView) convertView.findViewById(R.id.tvAvailable);
                mViewHolder.tvPeriodOfValidity= (TextView) convertView.findViewById(R.id.tvPeriodOfValidity);
                mViewHolder.tvReceiveOffer= (TextView) convertView.findViewById(R.id.tvReceiveOffer);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder= (ViewHolder) convertView.getTag();
            }
            final CouponInfo mCouponInfo=mCouponInfoList.get(position);
            mViewHolder.tvConponMoney.setText(String.valueOf(mCouponInfo.getMinus()));
            // A min amount of 100 shows "满100元可用".
            mViewHolder.tvAvailable.setText("满"+mCouponInfo.getMin_amount()+"元可用");
            // Type 1 means fixed dates, and a missing start or end clears the text; any other type
            // shows a day count, so 7 gives "有限期：7天".
            if (mCouponInfo.getC_days_type() == 1) {
                String startTime=mCouponInfo.getStart_time();
                String endTime=mCouponInfo.getEnd_time();
                if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)) {
                    mViewHolder.tvPeriodOfValidity.setText("有限期：" + startTime + "-" + endTime);
                } else {
                    mViewHolder.tvPeriodOfValidity.setText("");
                }
            } else {
                int cDays=mCouponInfo.getC_days();
                mViewHolder.tvPeriodOfValidity.setText("有限期："+cDays+"天");
            }
            // The listener is rebound on every getView, so a recycled row claims the coupon it now
            // shows.
            mViewHolder.tvReceiveOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConponPrestener.receiveOffers(mCouponInfo.getId());
                }
            });
            return convertView;
        }


        class ViewHolder{
            TextView tvConponMoney;
            TextView tvAvailable;
            TextView tvPeriodOfValidity;
            TextView tvReceiveOffer;
        }
    }


    @Override
    public void onRefresh() {
        // The rows are cleared and redrawn before the request, so old data disappears at once.
        tvRefresh.setVisibility(View.GONE);
        page=1;
        mCouponInfoList.clear();
        mReceiveOfferAdapter.notifyDataSetChanged();
        mConponPrestener.getStoreOffersList(mSellerId,page,pageSize);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested for the same seller and page size.
        page++;
        mConponPrestener.getStoreOffersList(mSellerId,page,pageSize);

    }
}
