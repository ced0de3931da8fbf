/*
 * Shows sales statistics for one card. initView reads the card id from the intent and asks
 * SalesDetailPresenter to fetch the statistics. When the result arrives through saleDetail,
 * initData copies it into the TextViews. A row on the screen opens the buy-record list for the
 * same id. The presenter gets this activity as both its Context and its View, so all of its
 * callbacks come back here.
 */
package com.miviren.chejia.ui.coupon.salesdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.coupon.buyrecord.BuyRecordListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;
import com.miviren.chejia.view.TopView;

public class SalesDetailActivity extends BaseActivity implements SalesDetailContract.View {

    private LinearLayout toBuyRecord;
    private TextView tvSalesDetailEndTime;
    private TextView tvSalesDetailCount;
    private TextView tvSalesDetailSurplusCount;
    private TextView tvSalesDetailTotalSales;
    private TextView tvSalesDetailCouponUsed;
    private TextView tvSalesDetailActualIncome;
    private TextView tvSalesDetailAllBuyPeople;
    private SalesDetailPresenter presenter;
    /**
     * Read from "intent_key_id" with a default of 0. Any value of 0 or less counts as no id: it
     * skips both the statistics request and the buy-record navigation.
     */
    private int card_id;

    /**
     * Holds the latest result so initData can read it. It is only ever assigned a non-null value,
     * which initData relies on.
     */
    private SaleDetailInfo mSaleDetailInfo;

    @Override
    protected boolean isHideTitleView()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sales_detail;
    }

    @Override
    public void showLoading(boolean isloading)
    {

    }

    @Override
    public void showError(String msg)
    {
        showToast(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        TopView mTopView = getTopView(true);
        if (mTopView != null)
        {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.txt_sales_detail);
        }
        card_id = getIntent().getIntExtra("intent_key_id", 0);
        presenter = new SalesDetailPresenter(this, this);
        // Without a positive id no request is made, and every field keeps the text from the
        // layout.
        if (card_id > 0)
        {
            presenter.getCardStatics(card_id);
        }
        tvSalesDetailEndTime = (TextView) findViewById(R.id.tvSalesDetailEndTime);
        tvSalesDetailCount = (TextView) findViewById(R.id.tvSalesDetailCount);
        tvSalesDetailSurplusCount = (TextView) findViewById(R.id.tvSalesDetailSurplusCount);
        tvSalesDetailTotalSales = (TextView) findViewById(R.id.tvSalesDetailTotalSales);
        tvSalesDetailCouponUsed = (TextView) findViewById(R.id.tvSalesDetailCouponUsed);
        tvSalesDetailActualIncome = (TextView) findViewById(R.id.tvSalesDetailActualIncome);
        tvSalesDetailAllBuyPeople = (TextView) findViewById(R.id.tvSalesDetailAllBuyPeople);
        toBuyRecord = (LinearLayout) findViewById(R.id.toBuyRecord);
        toBuyRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card_id > 0) {
                    Bundle bundle = new Bundle();
                    // Passes the card id on under the same key, so the record list opens for this
                    // card.
                    bundle.putInt("intent_key_id", card_id);
                    launchActivity(bundle, BuyRecordListActivity.class);
                }
            }
        });
    }

    @Override
    public void setPresenter(SalesDetailContract.Presenter presenter)
    {
    }

    @Override
    public void saleDetail(SaleDetailInfo saleDetailInfo)
    {
        // A null result is ignored, so the views keep whatever they showed before.
        if (saleDetailInfo != null)
        {
            mSaleDetailInfo = saleDetailInfo;
            initData();
        }
    }

    /**
     * Copies each non-empty string field into its view. A null or empty field leaves that view
     * unchanged rather than blanking it. Money values are prefixed with the money_logo string; for
     * example, a sold_money of "120.00" is shown as that logo followed by "120.00".
     */
    private void initData()
    {
        if (!TextUtils.isEmpty(mSaleDetailInfo.getDate_tip()))
        {
            tvSalesDetailEndTime.setText(mSaleDetailInfo.getDate_tip());
        }
        if (!TextUtils.isEmpty(mSaleDetailInfo.getSold_nums()))
        {
            tvSalesDetailCount.setText(mSaleDetailInfo.getSold_nums());
        }
        if (!TextUtils.isEmpty(mSaleDetailInfo.getQuantity()))
        {
            tvSalesDetailSurplusCount.setText(mSaleDetailInfo.getQuantity());
        }
        if (!TextUtils.isEmpty(mSaleDetailInfo.getSold_money()))
        {
            tvSalesDetailTotalSales.setText(getString(R.string.money_logo) + mSaleDetailInfo.getSold_money());
        }
        if (!TextUtils.isEmpty(mSaleDetailInfo.getSold_offer_money()))
        {
            tvSalesDetailCouponUsed.setText(getString(R.string.money_logo) + mSaleDetailInfo.getSold_offer_money());
        }
        // The actual income is the nested total's sold_money, the net income of the buy records.
        if (mSaleDetailInfo.getTotal() != null && !TextUtils.isEmpty(mSaleDetailInfo.getTotal().getSold_money()))
        {
            tvSalesDetailActualIncome.setText(getString(R.string.money_logo) + mSaleDetailInfo.getTotal().getSold_money());
        }
        if (!TextUtils.isEmpty(mSaleDetailInfo.getSold_user_nums()))
        {
            // The buyer count gets a fixed suffix, so "12" is shown as "12人购买".
            tvSalesDetailAllBuyPeople.setText(mSaleDetailInfo.getSold_user_nums() + "人购买");
        }
    }
}
