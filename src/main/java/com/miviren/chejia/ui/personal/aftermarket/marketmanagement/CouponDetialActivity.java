/*
 * Shows one coupon's details. initView binds the views and reads the int extra "id" from the
 * launching intent, defaulting to 0 when the key is absent. It then shows a progress tip and asks
 * CouponDetialPrestener for that coupon. The presenter answers by calling showLoading(false) to
 * dismiss the tip, followed by either showCouponView, which formats each CouponInfo field into its
 * view, or showError, which shows a toast. The views are filled only by that callback, so initView
 * must run first.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

public class CouponDetialActivity extends BaseActivity implements CouponDetialConstact.View {
    private TextView tvMoney, tvCouponId, tvOffers;
    private ImageView ivState;
    private TextView tvCouponUseCount, tvLimitedCollar;
    private TextView tvRestrictedCategory, tvCouponTotal, tvEffectiveTime;
    private TextView tvReceiveTime, tvIsOpen, tvShareCopy, tvCouponTips;
    /**
     * Created once in initView, where the activity passes itself both as the Context and as the
     * view the presenter reports to.
     */
    private CouponDetialPrestener mCouponDetialPrestener;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detial;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // getTopView(true) may return null, so the title and background are set only when a top
        // bar exists.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(getString(R.string.txt_coupon_detial));
            mTopView.setTapViewBgRes(R.color.white);
        }

        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvCouponId = (TextView) findViewById(R.id.tvCouponId);
        tvOffers = (TextView) findViewById(R.id.tvOffers);
        tvCouponTips = (TextView) findViewById(R.id.tvCouponTips);
        ivState = (ImageView) findViewById(R.id.ivState);
        tvCouponUseCount = (TextView) findViewById(R.id.tvCouponUseCount);
        TextView tvMore = (TextView) findViewById(R.id.tvMore);
        tvLimitedCollar = (TextView) findViewById(R.id.tvLimitedCollar);
        tvRestrictedCategory = (TextView) findViewById(R.id.tvRestrictedCategory);
        tvCouponTotal = (TextView) findViewById(R.id.tvCouponTotal);
        tvEffectiveTime = (TextView) findViewById(R.id.tvEffectiveTime);
        tvReceiveTime = (TextView) findViewById(R.id.tvReceiveTime);
        tvIsOpen = (TextView) findViewById(R.id.tvIsOpen);
        tvShareCopy = (TextView) findViewById(R.id.tvShareCopy);

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read at click time, and the whole bundle (possibly null, with the
                // same "id") is handed to launchActivity for ReceivedDetialActivity.
                Bundle bundle = getIntent().getExtras();
                launchActivity(bundle, ReceivedDetialActivity.class);
            }
        });

        mCouponDetialPrestener = new CouponDetialPrestener(this, this);

        Bundle bundle = getIntent().getExtras();
        // With no extras, no request is sent and no progress tip is shown, so the screen keeps its
        // layout defaults.
        if (bundle != null) {
            int id = bundle.getInt("id", 0);
            Log.e("test","2 id : "+id);
            // The tip stays up until the presenter calls showLoading(false) on success, failure or
            // network error.
            showProgressTips("正在获取数据");
            mCouponDetialPrestener.offersInfo(id);
        }
    }

    @Override
    public void showCouponView(CouponInfo info) {

        // A null info leaves every view as laid out.
        if (info != null) {
            //优惠卷ID
            int id = info.getId();
            tvCouponId.setText("优惠券ID：" + id);
            //减免金额
            float minus = info.getMinus();
            tvMoney.setText(String.valueOf(minus));
            //满**可用
            float minAmount = info.getMin_amount();
            // Floats print with a decimal point: for example, min_amount 100 and minus 10 give
            // "满100.0减10.0", and tvMoney shows "10.0".
            tvOffers.setText("满" + minAmount + "减" + minus);
            //优惠卷状态
            int timeStatus = info.getTime_status();
            // Any status other than 1, 2 or 3 leaves the state icon unchanged.
            if (timeStatus == 1) {
                ivState.setImageResource(R.drawable.icon_coupon_state_processing);
            } else if (timeStatus == 2) {
                ivState.setImageResource(R.drawable.icon_coupon_state_end);
            } else if (timeStatus == 3) {
                ivState.setImageResource(R.drawable.icon_coupon_state_not_start);
            }
            //优惠卷使用数量/领取数量
            int receive = info.getReceive();
            int use = info.getUse();
            // The used count comes before the received count: for example, use 3 and receive 10
            // give "使用数/领取数：3份/10份".
            tvCouponUseCount.setText("使用数/领取数：" + use + "份/" + receive + "份");
            //限制品类数据
            int type = info.getGoods_type_limit();
            // Starts empty, so a limit type other than 1, 2 or 3 clears the view.
            String typeStr = "";
            if (type == 1) {
                typeStr = "不限品类";
            } else if (type == 2) {
                typeStr = "仅限服务套餐";
            } else if (type == 3) {
                typeStr = "仅限普通商品";
            }
            tvRestrictedCategory.setText(typeStr);
            //限领
            int usenum = info.getC_usenum();
            tvLimitedCollar.setText(String.valueOf(usenum));
            //优惠卷总数
            int grantnum = info.getC_grantnum();
            tvCouponTotal.setText(grantnum + "份");
            //生效时间
            int cDaysType = info.getC_days_type();
            // Type 1 shows a fixed date range and type 2 a day count such as "7天"; any other type
            // leaves the view untouched.
            if (cDaysType == 1) {
                String effectiveStartTime = info.getStart_time();
                String effectiveEndTime = info.getEnd_time();
                // If either end of the range is empty, the text is cleared instead of showing half
                // a range.
                tvEffectiveTime.setText((TextUtils.isEmpty(effectiveStartTime) || TextUtils.isEmpty(effectiveEndTime)) ? "" : effectiveStartTime + "至" + effectiveEndTime);
            } else if (cDaysType == 2) {
                int days = info.getC_days();
                tvEffectiveTime.setText(days + "天");
            }

            //领取时间
            String receiveStartTime = info.getC_start_time();
            String receiveEndTime = info.getC_end_time();
            tvReceiveTime.setText((TextUtils.isEmpty(receiveStartTime) || TextUtils.isEmpty(receiveEndTime)) ? "" : receiveStartTime + "至" + receiveEndTime);
            //是否可以到店领取
            int isOpen = info.getIs_open();
            // Any value other than 1, including 0, selects txt_in_store_receive; only 1 selects
            // txt_no_in_store_receive.
            if (isOpen != 1) {
                tvIsOpen.setText(R.string.txt_in_store_receive);
            } else {
                tvIsOpen.setText(R.string.txt_no_in_store_receive);
            }
            //分享文案
            String shareContent = info.getContent();
            // Null or empty share text keeps whatever the layout already shows.
            if (!TextUtils.isEmpty(shareContent)) {
                tvShareCopy.setText(shareContent);
            }
        }

    }

    @Override
    public void setPresenter(CouponDetialConstact.Prestener presenter) {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the false case acts, because the tip is shown directly in initView; true does
        // nothing here.
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
