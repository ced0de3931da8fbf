/*
 * Shows a payment-collection QR code and polls the server until the order tied to it is reported
 * paid. The first amount, note and QR image come from JSON in the launch intent. The top-right
 * button either opens SetAmountOfMoneyActivity for a new amount or clears the current one,
 * choosing by its own label text. A result from that screen updates the display and supplies
 * order_id, which a Handler loop checks every ten seconds through CollectionPresenter;
 * returnPayStatus stops the loop and reveals the pay result block, and onDestroy also stops it.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.utils.LogUtil;

/**
 * 收款码界面
 */

public class CollectionActivity extends BaseActivity implements CollectionContract.View {

    /**
     * Created in initView with this activity as both Context and view, so poll results come back
     * through returnPayStatus and showError.
     */
    private CollectionPresenter presenter;
    /**
     * Replaced by the Serializable returned from SetAmountOfMoneyActivity; the empty instance
     * created in initView is overwritten by the first result.
     */
    private SetAmountOfMoneyParam mSetAmountOfMoneyParam;
    private ImageView ivCollectionBack;
    private TextView tvCollectionRight;
    private ImageView ivCollectionQRCodeImage;
    private LinearLayout llPayResultInfo;//支付提示信息-支付成功或者超时
    private LinearLayout llWitnessTheTreasure;//底部见证宝布局
    private TextView tvCollectionPayCount;
    private TextView tvCollectionPayInfo;
    private TextView tvPayPeopleName;
    /**
     * Order being polled; while it is null or empty, update sends no request. It is set from each
     * amount result and reset to null when the amount is cleared.
     */
    private String order_id;
    /**
     * Request code for SetAmountOfMoneyActivity; onActivityResult only handles results that carry
     * this code.
     */
    private static final int AMOUNT_OF_MONEY = 100;

    /**
     * Raw JSON string from the launch intent, decoded into a ScanQrcodeInfo in initView.
     */
    private String qrCode;

    /**
     * 隐藏前面的标题栏
     */
    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra holds JSON text rather than a bare code; it is decoded with Gson further down.
        this.qrCode = getIntent().getStringExtra("intent_key_detail");

        this.presenter = new CollectionPresenter(this, this);

        mSetAmountOfMoneyParam = new SetAmountOfMoneyParam();
        ivCollectionBack = (ImageView) findViewById(R.id.ivCollectionBack);
        ivCollectionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvCollectionRight = (TextView) findViewById(R.id.tvCollectionRight);
        tvCollectionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label is its state: while it shows the set-amount text no amount is
                // set, so a tap opens the amount screen; any other label means an amount is on
                // screen and the tap clears it.
                if (tvCollectionRight.getText().toString().equals(getString(R.string.collection_set_money_count))) {
                    //设置金额、备注
                    Intent intent = new Intent(CollectionActivity.this, SetAmountOfMoneyActivity.class);
                    startActivityForResult(intent, AMOUNT_OF_MONEY);
                } else {
                    tvCollectionRight.setText(getString(R.string.collection_set_money_count));
                    tvCollectionRight.setTextColor(getResources().getColor(R.color.pickerview_timebtn_nor));
                    tvCollectionPayCount.setVisibility(View.GONE);
                    tvCollectionPayInfo.setVisibility(View.GONE);
                    Glide.with(CollectionActivity.this).load("").into(ivCollectionQRCodeImage);
                    llPayResultInfo.setVisibility(View.GONE);
                    //清空右边发送按钮金额、备注、二维码图片、支付结果
                    //底部见证宝布局
                    tvPayPeopleName.setVisibility(View.GONE);
                    // Clearing order_id keeps the polling loop running but turns each tick into a
                    // no-op until a new amount result arrives.
                    order_id = null;
                    llWitnessTheTreasure.setVisibility(View.GONE);
                }
            }
        });
        tvCollectionPayCount = (TextView) findViewById(R.id.tvCollectionPayCount);
        tvCollectionPayInfo = (TextView) findViewById(R.id.tvCollectionPayInfo);
        ivCollectionQRCodeImage = (ImageView) findViewById(R.id.ivCollectionQRCodeImage);
        //支付后的结果信息
        llPayResultInfo = (LinearLayout) findViewById(R.id.llPayResultInfo);
        tvPayPeopleName = (TextView) findViewById(R.id.tvPayPeopleName);
        llWitnessTheTreasure = (LinearLayout) findViewById(R.id.llWitnessTheTreasure);

        // Each field is shown only when it is non-empty; fields that are empty keep the visibility
        // the layout gives them.
        if (!TextUtils.isEmpty(qrCode)) {

            Gson gson = new Gson();
            ScanQrcodeInfo scanQrcodeInfo = gson.fromJson(qrCode, ScanQrcodeInfo.class);
            if (scanQrcodeInfo != null) {
                if (!TextUtils.isEmpty(scanQrcodeInfo.getTotal_amount())) {
                    tvCollectionPayCount.setVisibility(View.VISIBLE);
                    tvCollectionPayCount.setText(scanQrcodeInfo.getTotal_amount());
                }

                if (!TextUtils.isEmpty(scanQrcodeInfo.getConnet())) {
                    tvCollectionPayInfo.setVisibility(View.VISIBLE);
                    tvCollectionPayInfo.setText(scanQrcodeInfo.getConnet());
                }

                if (!TextUtils.isEmpty(scanQrcodeInfo.getQrcode())) {
                    final String qrCodeUrl = scanQrcodeInfo.getQrcode();
                    // skipMemoryCache makes Glide load the image again instead of reusing a bitmap
                    // held in memory for the same URL; if loading fails, the ic_refreshing
                    // drawable is shown.
                    Glide.with(this).load(qrCodeUrl).skipMemoryCache(true).error(R.drawable.ic_refreshing).into(ivCollectionQRCodeImage);

                }
            }
        }

        // The first poll tick is queued here; order_id is still null at this point, so ticks send
        // nothing until onActivityResult supplies an order.
        handler.postDelayed(runnable, 10000);//每十秒执行一次runnable.

    }

    /**
     * Created while the activity is constructed on the main thread, so the runnable runs on the
     * main Looper and may touch views directly.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //轮询订单支付状态
            try {
                // The next tick is scheduled before update runs, so an exception from update,
                // caught below, does not end the loop; only removeCallbacks does.
                handler.postDelayed(this, 10000);
                update();
                LogUtil.e("handler test ....", "update()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends one status query per tick while an order is known; the answer arrives later through
     * returnPayStatus or showError.
     */
    private void update() {
        if (!TextUtils.isEmpty(order_id)) {
            this.presenter.getQrcodePayStatus(order_id);
        }
    }

    /**
     * 返回以后的回调-包括设置金额、备注、发送金额以后的刷新效果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: a cancelled amount screen or any other request code
        // leaves the current display and polling untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == AMOUNT_OF_MONEY && data != null) {//设置金额、备注
            mSetAmountOfMoneyParam = (SetAmountOfMoneyParam) data.getSerializableExtra("amountOfMoney");
            // Without a money amount the display is left as it was, though order_id and polling
            // below are still updated.
            if (mSetAmountOfMoneyParam != null && !TextUtils.isEmpty(mSetAmountOfMoneyParam.getMoneyCount())) {
                // Switching the label to the clear text puts the button into its clear state for
                // the next tap.
                tvCollectionRight.setText(getString(R.string.collection_clean_money_count));
                tvCollectionRight.setTextColor(getResources().getColor(R.color.text_333));
                tvCollectionPayCount.setVisibility(View.VISIBLE);
                // Result blocks from an earlier payment are hidden, since they belong to the
                // previous order.
                llPayResultInfo.setVisibility(View.GONE);//隐藏支付提示信息-支付成功或者超时
                tvPayPeopleName.setVisibility(View.GONE);//隐藏支付用户的信息
                //底部见证宝布局
                llWitnessTheTreasure.setVisibility(View.GONE);
                tvCollectionPayCount.setText(mSetAmountOfMoneyParam.getMoneyCount());
                if (!TextUtils.isEmpty(mSetAmountOfMoneyParam.getRemarkContent())) {
                    tvCollectionPayInfo.setVisibility(View.VISIBLE);
                    tvCollectionPayInfo.setText(mSetAmountOfMoneyParam.getRemarkContent());
                } else {
                    tvCollectionPayInfo.setVisibility(View.GONE);

                }
                if (!TextUtils.isEmpty(mSetAmountOfMoneyParam.getQrCodeUrl())) {
                    final String qrCodeUrl = mSetAmountOfMoneyParam.getQrCodeUrl();
                    Glide.with(this).load(qrCodeUrl).skipMemoryCache(true).error(R.drawable.ic_refreshing).into(ivCollectionQRCodeImage);

                }
            }


            // Example: returning with order A while an earlier tick is pending removes that tick
            // first, then queues one new tick 10000 ms out, so only one chain polls A.
            order_id = data.getStringExtra("intent_key_id");
            handler.removeCallbacks(runnable);
            // This also restarts polling after returnPayStatus has stopped it for an earlier
            // payment.
            handler.postDelayed(runnable, 10000);
        }

    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(CollectionContract.Presenter presenter) {

    }

    @Override
    public void returnPayStatus() {
        // Stopping the loop first means no more queries go out for an order already reported paid;
        // polling resumes only when a new amount result arrives.
        handler.removeCallbacks(runnable);//移除定时
        llPayResultInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the handler from running update against a destroyed
        // activity.
        handler.removeCallbacks(runnable);//移除定时

    }
}
