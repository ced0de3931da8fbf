/*
 * Shows who bought one card in a chosen month. The activity builds a BuyRecordParam and hands it
 * to BuyRecordListPresenter, which sends the request and passes the reply back to buyRecord.
 * buyRecord fills the income and buyer-count labels and the XListView rows through the inner
 * ListAdapter. The param object and the page counter are shared state: onRefresh resets page to 1,
 * onLoadMore advances it, and the month picker rewrites select_month and then refreshes. initView
 * must run first, because it creates the param, presenter, adapter and views that every later
 * callback uses.
 */
package com.miviren.chejia.ui.coupon.buyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.BuyRecordInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.BuyRecordParam;
import com.miviren.chejia.ui.coupon.couponmanage.base.BuyRecordTotal;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;
import com.miviren.chejia.utils.DoubleDatePickerDialog;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;
import com.miviren.chejia.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the contract's view, receiving results, and as the XListView listener that starts
 * pull-to-refresh and load-more requests.
 */
public class BuyRecordListActivity extends BaseActivity implements BuyRecordListContract.View, XListView.IXListViewListener {

    private XListView xListView;
    private LinearLayout llBuyRecordNoData;
    private TextView tvBuyRecordTimeDetail;
    private BuyRecordListPresenter presenter;
    private TextView tvIncome;
    private TextView tvBuyCount;
    private TextView tvRefresh;

    /**
     * Set by buyRecord from the server's page count; it decides whether the list footer offers
     * load-more.
     */
    private boolean isHasMore = false;
    /**
     * The 1-based page that was last requested; it is copied into param before each request.
     */
    private int page = 1;

    /**
     * Backing data for ListAdapter. Page 1 replaces its contents and later pages are appended, so
     * it holds every row loaded so far.
     */
    private List<BuyRecordInfo> mBuyRecordList = new ArrayList<>();
    private ListAdapter adapter;
    /**
     * Read from the intent extra "intent_key_id". A missing extra gives 0, and then no card id is
     * set on param.
     */
    private int card_id;
    /**
     * One param instance is reused for every request, so the month, card id and page persist
     * between refreshes and load-more calls.
     */
    private BuyRecordParam param;

    @Override
    protected boolean isHideTitleView(){
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_record_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if(mTopView != null){
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.txt_buy_record);
        }
        // Only a positive id is copied into param below, so 0 or a negative value leaves the
        // request without a card filter value from this screen.
        card_id = getIntent().getIntExtra("intent_key_id",0);
        param = new BuyRecordParam();
        param.setPage(page);
        tvBuyRecordTimeDetail = (TextView) findViewById(R.id.tvBuyRecordTimeDetail);

        Calendar calendar = Calendar.getInstance();
        presenter = new BuyRecordListPresenter(this,this);
        // Concatenates the year with the month number without zero padding: March gives the year
        // followed by "3" and December the year followed by "12". This matches the format the
        // month picker writes later.
        String nowMonth = String.valueOf(calendar.get(Calendar.YEAR))
                + String.valueOf((calendar.get(Calendar.MONTH) + 1));

        if(card_id > 0){
            param.setCard_id(card_id);
        }

        if(!TextUtils.isEmpty(nowMonth)){
            param.setSelect_month(nowMonth);
            // The label shows the same month in a readable year-and-month form, while param
            // carries the compact string.
            tvBuyRecordTimeDetail.setText(calendar.get(Calendar.YEAR) + "年" +
                    (calendar.get(Calendar.MONTH) + 1) + "月");
        }

        if(param != null){
            // First request, sent before the list views below are looked up; the reply can only
            // arrive later through the enqueued callback.
            presenter.getCardSoldList(param);
        }

        tvBuyRecordTimeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Only the start date fields are read from the callback; the end date the dialog
                // reports is ignored.
                new DoubleDatePickerDialog(BuyRecordListActivity.this, 3, new DoubleDatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                                          int startDayOfMonth, DatePicker endDatePicker, int endYear,
                                          int endMonthOfYear, int endDayOfMonth) {
                        String text = String.format("%d-%d-%d", startYear, (startMonthOfYear+1), startDayOfMonth);
                        // Rebuilds select_month in the same unpadded year+month form as initView.
                        // The Calendar month passed to the dialog is 0-based, hence the +1.
                        param.setSelect_month(String.valueOf(startYear)+ String.valueOf(startMonthOfYear+1));
                        tvBuyRecordTimeDetail.setText(startYear + "年" + (startMonthOfYear + 1) + "月");
                        // onRefresh resets page to 1 before resending, so a month change always
                        // starts from the first page.
                        onRefresh();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH), false).show();
            }
        });

        tvIncome = (TextView) findViewById(R.id.tvIncome);
        tvBuyCount = (TextView) findViewById(R.id.tvBuyCount);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xListView = (XListView) findViewById(R.id.xListView);
        llBuyRecordNoData = (LinearLayout) findViewById(R.id.llBuyRecordNoData);

        adapter = new ListAdapter();
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        // Shows the refresh header; startRefresh also calls onRefresh, which sends the request again.
        xListView.startRefresh();
    }


    /**
     * Called by the presenter only on success, with whatever the callback decoded. A null info
     * skips all label and list updates but still stops the refresh and load-more indicators below.
     */
    @Override
    public void buyRecord(SaleDetailInfo info) {
        if(info != null){
            //购买次数和净收入
            if(info.getTotal() != null){
                BuyRecordTotal total = info.getTotal();
                // An empty income string hides the label instead of showing a bare currency sign.
                if(!TextUtils.isEmpty(total.getSold_money())){
                    tvIncome.setVisibility(View.VISIBLE);
                    tvIncome.setText("净收入：¥" + total.getSold_money());
                }else{
                    tvIncome.setVisibility(View.GONE);
                }
                // A buyer count of 0 hides the count label.
                if(total.getSold_user_nums() > 0){
                    tvBuyCount.setVisibility(View.VISIBLE);
                    tvBuyCount.setText("，共" + total.getSold_user_nums() + "人购买");
                }else{
                    tvBuyCount.setVisibility(View.GONE);
                }
            }

            //显示列表
            if(info.getLists() != null && info.getLists().getData() != null
                    && info.getLists().getData().size()>0){
                // Page 1 replaces the list; a later page is appended to the rows already shown.
                if (page == 1) {
                    mBuyRecordList.clear();
                }
                xListView.setVisibility(View.VISIBLE);
                llBuyRecordNoData.setVisibility(View.GONE);
                mBuyRecordList.addAll(info.getLists().getData());
                adapter.notifyDataSetChanged();
            }else{
                // A reply with no rows switches to the empty-state layout.
                xListView.setVisibility(View.GONE);
                llBuyRecordNoData.setVisibility(View.VISIBLE);
            }

            //判断是否有更多
            if(info.getLists() != null && info.getLists().getPageInfo() != null &&
                    info.getLists().getPageInfo().getPages() > page){
                isHasMore = true;
            }else{
                isHasMore = false;
            }
        }

        // These run for every reply, including a null info, in which case isHasMore keeps its
        // previous value.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setPullLoadEnable(isHasMore);
    }

    @Override
    public void showLoading(boolean isloading) {
        /**
         * 刷新不显示 正在加载
         */
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * Left empty; the presenter is created directly in initView rather than injected here.
     */
    @Override
    public void setPresenter(BuyRecordListContract.Presenter presenter) {

    }

    /**
     * Reads mBuyRecordList directly, so buyRecord must call notifyDataSetChanged after changing
     * that list.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBuyRecordList != null ? mBuyRecordList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mBuyRecordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: child views are looked up once per inflated row and
            // stored in the tag, and recycled rows fetch them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout parameters on the item's root are not
                // applied from the list.
                convertView = LayoutInflater.from(BuyRecordListActivity.this).inflate(R.layout.list_item_buy_record, null );

                holder.toCustomerDetail = (LinearLayout) convertView.findViewById(R.id.toCustomerDetail);
                holder.ivBuyRecordLogo = (PolygonImageView)convertView.findViewById(R.id.ivBuyRecordLogo);
                holder.tvBuyRecordName = (TextView) convertView.findViewById(R.id.tvBuyRecordName);
                holder.tvBuyRecordCount = (TextView) convertView.findViewById(R.id.tvBuyRecordCount);
                holder.tvBuyRecordPayMoney = (TextView) convertView.findViewById(R.id.tvBuyRecordPayMoney);
                holder.tvBuyRecordTime = (TextView) convertView.findViewById(R.id.tvBuyRecordTime);
                holder.tvBuyRecordDiscount = (TextView) convertView.findViewById(R.id.tvBuyRecordDiscount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BuyRecordInfo buyRecordInfo = mBuyRecordList.get(position);
            if(buyRecordInfo != null){
                if(!TextUtils.isEmpty(buyRecordInfo.getAvatar())){
                    String showLogoUrl = buyRecordInfo.getAvatar();
                    Glide.with(getApplicationContext()).load(showLogoUrl).error(R.drawable.ic_refreshing).into(holder.ivBuyRecordLogo);
                }else{
                    // Loading null still goes through Glide so that a recycled row shows the error
                    // drawable instead of the previous row's avatar.
                    Glide.with(getApplicationContext()).load((String) null).error(R.drawable.ic_refreshing).into(holder.ivBuyRecordLogo);
                }

                if(!TextUtils.isEmpty(buyRecordInfo.getUser_name())){
                    holder.tvBuyRecordName.setText(buyRecordInfo.getUser_name());
                }else{
                    // Every empty field is set to "" rather than left alone, because a recycled
                    // view would otherwise keep the text of the row it last showed.
                    holder.tvBuyRecordName.setText("");
                }
                if(!TextUtils.isEmpty(buyRecordInfo.getBuy_nums())){
                    holder.tvBuyRecordCount.setText(getString(R.string.txt_num) + buyRecordInfo.getBuy_nums());
                }else{
                    holder.tvBuyRecordCount.setText("");
                }
                if(!TextUtils.isEmpty(buyRecordInfo.getPayment())){
                    holder.tvBuyRecordPayMoney.setText("支付：￥" + buyRecordInfo.getPayment());
                }else{
                    holder.tvBuyRecordPayMoney.setText("");
                }
                if(!TextUtils.isEmpty(buyRecordInfo.getCreated_tip())){
                    holder.tvBuyRecordTime.setText("购买：" + buyRecordInfo.getCreated_tip());
                }else{
                    holder.tvBuyRecordTime.setText("");
                }
                if(!TextUtils.isEmpty(buyRecordInfo.getDiscount_fee())){
                    holder.tvBuyRecordDiscount.setText("优惠：￥" + buyRecordInfo.getDiscount_fee());
                }else{
                    holder.tvBuyRecordDiscount.setText("");
                }

                // The listener is replaced on every bind so that it captures this position's
                // record rather than the one the recycled view showed before.
                holder.toCustomerDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows without a detail url do nothing when tapped.
                        if(!TextUtils.isEmpty(buyRecordInfo.getDetail_url())){
                            Intent intent = new Intent(getApplicationContext(), X5WebViewActivity.class);
                            intent.putExtra("url",buyRecordInfo.getDetail_url());
                            startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout toCustomerDetail;
            PolygonImageView ivBuyRecordLogo;
            TextView tvBuyRecordName;
            TextView tvBuyRecordCount;
            TextView tvBuyRecordPayMoney;
            TextView tvBuyRecordTime;
            TextView tvBuyRecordDiscount;
        }
    }

    @Override
    public void onRefresh() {
        // Records the wall-clock time of this refresh as the XListView header's last-refresh
        // label.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        xListView.setRefreshTime(time);
        // Resetting to page 1 makes buyRecord clear the list before adding the reply's rows.
        page = 1;
        if(param != null){
            param.setPage(page);
            presenter.getCardSoldList(param);
        }
    }

    @Override
    public void onLoadMore() {
        // Advances before sending, so buyRecord sees page greater than 1 and appends the reply to
        // the existing rows.
        page++;
        if(param != null){
            param.setPage(page);
            presenter.getCardSoldList(param);
        }
    }
}
