/*
 * Shows the detail of one used-car sale application passed in the launching Intent, picking status
 * text, images, time labels and action buttons from its audit and shelf status. initView reads the
 * extras and wraps the UsedCarInfo in a one-shot Observable whose subscriber fills the views. It
 * also wires buttons that call the presenter to delete or cancel, or that open the payment or web
 * screens. Presenter callbacks and a receiver for PAY_SUC_ACTION update isReFreash, which
 * setResult hands back to the caller as "isRefresh" whenever the screen closes through the top
 * bar, the back key or a presenter success. The receiver is registered at the end of initView and
 * unregistered in onDestroy.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.CommDialog;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.view.TopView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UsedCarDetialActivity extends BaseActivity implements UsedCarDetialInfoConstact.View {

    private ImageView ivState;
    private TextView tvState;
    private TextView tvReason;

    private TextView tvUsedCarHost;
    private TextView tvLocation;

    private ImageView ivUsedCarImg;
    private ImageView ivShelfState;

    private TextView tvUsedCarTitle;
    private TextView tvUsedCarDate;
    private TextView tvCarLevel;

    private TextView tvSubmitOrderNo;
    private TextView tvSubmitTime;
    private TextView tvCancelTime;
    private TextView tvPayTime;

    private RelativeLayout rlOpertion;

    private TextView tvSubmitPay;
    private TextView tvDeleteMsg;
    private TextView tvReApply;
    private TextView tvCancelApply;

    private TextView tvServiceCommission;
    private TextView tvServiceCommissionMoney;

    /**
     * Trade id of the sale, assigned only when audit status is 6; the pay button sends it, so for
     * any other status it is sent as null.
     */
    private String mTradeId;


    /**
     * Read from the "isFromAftermarket" extra, default false; when true, statuses 2, 3 and 4 hide
     * the operation bar, while status 6 can show the pay button only when it is true.
     */
    private boolean isFromAftermarket;
    /**
     * Returned to the caller as "isRefresh"; set true after a presenter success or a payment
     * broadcast with payStatus 1, and false for any other payStatus.
     */
    private boolean isReFreash;

    /**
     * Source built from the Intent extra; being non-null also tells onDestroy that
     * subscriberUsedCarInfo was subscribed and must be released.
     */
    private Observable<UsedCarInfo> usedCarInfoObservable;
    //Notification of successful payment
    public final static String PAY_SUC_ACTION = "UsedCarDetialActivity.paySuc";
    /**
     * Created only when the extras carry a UsedCarInfo, which is also the only case in which the
     * delete and cancel listeners that call it are attached.
     */
    private UsedCarDetialInfoPrestener mUsedCarDetialInfoPrestener;

    /**
     * Held so onDestroy can unregister the same instance that initView registered.
     */
    private PaySucRefreshBroacst mPaySucRefreshBroacst;


    /**
     * Returning false asks the base class to keep the title view, which initView then configures
     * through getTopView.
     */
    @Override
    protected boolean isHideTitleView() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_used_car_detial;
    }

    /**
     * Looks up the views, then, only when the extras hold a serializable "usedCarInfo", fills them
     * and attaches the action listeners; without it the screen keeps its layout defaults and the
     * buttons stay unwired, but the payment receiver is still registered.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTitle(getString(R.string.title_used_car_detial));
            mTopView.setTapViewBgRes(R.color.white);

            // The left button goes through setResult rather than a plain finish, so the caller
            // always receives RESULT_OK with the refresh flag.
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult();
                }
            });

        }

        ivState = (ImageView) findViewById(R.id.ivState);
        tvState = (TextView) findViewById(R.id.tvState);
        tvReason = (TextView) findViewById(R.id.tvReason);

        tvUsedCarHost = (TextView) findViewById(R.id.tvUsedCarHost);
        tvLocation = (TextView) findViewById(R.id.tvLocation);

        ivUsedCarImg = (ImageView) findViewById(R.id.ivUsedCarImg);
        ivShelfState = (ImageView) findViewById(R.id.ivShelfState);

        tvUsedCarTitle = (TextView) findViewById(R.id.tvUsedCarTitle);
        tvUsedCarDate = (TextView) findViewById(R.id.tvUsedCarDate);
        tvCarLevel = (TextView) findViewById(R.id.tvCarLevel);
        tvSubmitOrderNo = (TextView) findViewById(R.id.tvSubmitOrderNo);
        tvSubmitTime = (TextView) findViewById(R.id.tvSubmitTime);
        tvCancelTime = (TextView) findViewById(R.id.tvCancelTime);
        tvPayTime = (TextView) findViewById(R.id.tvPayTime);

        rlOpertion = (RelativeLayout) findViewById(R.id.rlOpertion);

        tvSubmitPay = (TextView) findViewById(R.id.tvSubmitPay);
        tvDeleteMsg = (TextView) findViewById(R.id.tvDeleteMsg);
        tvReApply = (TextView) findViewById(R.id.tvReApply);

        tvServiceCommission = (TextView) findViewById(R.id.tvServiceCommission);
        tvServiceCommissionMoney = (TextView) findViewById(R.id.tvServiceCommissionMoney);

        // Copies the current text of tvSubmitOrderNo, which onNext sets with its label prefix, so
        // the copied string includes that prefix.
        TextView btnCopy = (TextView) findViewById(R.id.btnCopy);
        final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = tvSubmitOrderNo.getText().toString();
                // Versions above Honeycomb use the ClipData API; older ones fall back to the
                // text-only clipboard call.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipData clip = ClipData.newPlainText("orderNo", s);
                    cmb.setPrimaryClip(clip);
                } else {
                    cmb.setText(s);
                }
                showToast("已复制");
            }
        });


        tvSubmitPay = (TextView) findViewById(R.id.tvSubmitPay);
        tvCancelApply = (TextView) findViewById(R.id.tvCancelApply);
        LinearLayout llCarInfo = (LinearLayout) findViewById(R.id.llCarInfo);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromAftermarket = bundle.getBoolean("isFromAftermarket", false);
            // All displayed data comes from this extra; nothing is fetched for it here, since
            // getUsedCarInfo is empty.
            final UsedCarInfo mUsedCarInfo = (UsedCarInfo) bundle.getSerializable("usedCarInfo");
            if (mUsedCarInfo != null) {
                // Emits the passed object once and then completes, so subscriberUsedCarInfo runs
                // onNext exactly once with it.
                usedCarInfoObservable = Observable.create(new Observable.OnSubscribe<UsedCarInfo>() {
                    @Override
                    public void call(Subscriber<? super UsedCarInfo> subscriber) {
                        subscriber.onNext(mUsedCarInfo);
                        subscriber.onCompleted();
                    }
                });

                usedCarInfoObservable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(subscriberUsedCarInfo);
                // Captured as final so the delete, cancel and re-apply listeners can all use the
                // same id.
                final int usedCarId = mUsedCarInfo.getId();

                mUsedCarDetialInfoPrestener = new UsedCarDetialInfoPrestener(UsedCarDetialActivity.this, this);


                tvSubmitPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mTradeId is only filled for audit status 6, the only status where this
                        // button is made visible.
                        Intent intent = new Intent(getApplicationContext(), PayDetailActivity.class);
                        intent.putExtra("tradeId", mTradeId);
                        startActivity(intent);
                    }
                });

                tvDeleteMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The presenter call runs only after the user confirms; the progress tip
                        // shown first is dismissed by showLoading(false).
                        new CommDialog(UsedCarDetialActivity.this, getResources().getString(R.string.tips_delete), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressTips("正在删除中");
                                mUsedCarDetialInfoPrestener.usedCarApplyDelete(usedCarId);
                            }
                        }).show();
                    }
                });

                tvReApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The car id is appended as the id query parameter of the re-apply page
                        // opened in the web view.
                        String url = "http://m.test.autotrade.example/usedcars/?m=usedcar&c=index&a=apply&id=" + usedCarId;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        launchActivity(bundle, X5WebViewActivity.class);

                    }
                });
                tvCancelApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog before showing the progress tip; the isFinishing
                        // checks keep dialog calls off an activity that is already closing.
                        final CommDialog mCommDialog = new CommDialog(UsedCarDetialActivity.this);
                        mCommDialog.setDialogTitle(getResources().getString(R.string.tips_cancel_apply));
                        mCommDialog.setSubmitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFinishing() && mCommDialog.isShowing())
                                    mCommDialog.dismiss();

                                showProgressTips("正在取消申请中");
                                mUsedCarDetialInfoPrestener.usedCarApplyCancel(usedCarId);
                            }
                        });

                        if (!isFinishing() && !mCommDialog.isShowing())
                            mCommDialog.show();

                    }
                });
                // Opens detail_url in the web view only when the passed object has audit status 5
                // and a non-empty URL; other statuses make the card inert.
                llCarInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mUsedCarInfo.getAudit_status() == 5) {
                            String url = mUsedCarInfo.getDetail_url();
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(getApplicationContext(), X5WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

        }

        // Registered whether or not the extras were present, matching the unconditional unregister
        // path in onDestroy.
        mPaySucRefreshBroacst = new PaySucRefreshBroacst();
        registerReceiver(mPaySucRefreshBroacst, new IntentFilter(PAY_SUC_ACTION));

    }

    /**
     * Left empty; the screen shows only what arrived in the Intent.
     */
    @Override
    public void getUsedCarInfo(UsedCarInfo usedCarInfo) {

    }

    /**
     * Presenter success callback after a delete or cancel: marks the list for refresh and closes
     * with that result.
     */
    @Override
    public void sucToFreshList() {

        isReFreash = true;
        setResult();
    }

    /**
     * Fills the fields shared by every status, then branches on audit_status to set the status
     * icon, reason, time lines and button visibility; completion and errors are ignored.
     */
    Subscriber<UsedCarInfo> subscriberUsedCarInfo = new Subscriber<UsedCarInfo>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(UsedCarInfo usedCarInfo) {


            if (usedCarInfo != null) {

                String status_str = usedCarInfo.getStatus_str();
                // Keeps the layout's default state text when the status string is empty or null.
                if (!TextUtils.isEmpty(status_str)) tvState.setText(status_str);

                tvUsedCarHost.setText("车主：" + usedCarInfo.getMobile());
                tvLocation.setText("所在地：" + usedCarInfo.getCard_city());

                String url = usedCarInfo.getPic_url();
                Glide.with(getApplicationContext()).load(url).error(R.drawable.ic_refreshing).into(ivUsedCarImg);

                tvUsedCarTitle.setText("" + usedCarInfo.getCar_title());
                tvUsedCarDate.setText("" + usedCarInfo.getCar_sub_title());
                tvCarLevel.setText("车况等级" + usedCarInfo.getCondition_str());

                String commission = usedCarInfo.getCommission();
                // Sets only the amount; the commission views become visible only on the status 6
                // paths or after an unpaid payment broadcast.
                if (!TextUtils.isEmpty(commission)) tvServiceCommissionMoney.setText(commission);

                tvSubmitOrderNo.setText("提交单号：" + usedCarInfo.getNumber());
                tvSubmitTime.setText("提交时间：" + usedCarInfo.getCreated());

                // Statuses 1 to 6 each have a branch; any other value leaves the status-specific
                // views at their layout defaults. Example: status 3 with isFromAftermarket false
                // shows the bar with delete hidden and cancel shown, leaving tvReApply as the
                // layout sets it.
                int audit_status = usedCarInfo.getAudit_status();
                // Statuses 1 and 2 share the review-time line set after the inner branch.
                if (audit_status == 1 || audit_status == 2) {
                    if (audit_status == 1) {
                        tvReason.setText("你卖的车申请已经通过审核，我们将于1-2个工作日内上架车辆，敬请关注~");
                        ivState.setImageResource(R.drawable.icon_used_car_pay_suc);
                        Glide.with(getApplicationContext()).load(R.drawable.icon_usecar_examination_passed).error(R.drawable.ic_refreshing).into(ivUsedCarImg);
                    } else if (audit_status == 2) {
                        tvReason.setText("很抱歉地通知您，您的卖车申请因：填写的资料有误未通过申请！您可以修改资料重新提交申请，感谢您的配合！");


                        // From the aftermarket entry the bar is hidden; otherwise only delete and
                        // re-apply are offered, the same set as status 4.
                        if (isFromAftermarket) {
                            rlOpertion.setVisibility(View.GONE);
                        } else {
                            rlOpertion.setVisibility(View.VISIBLE);
                            tvSubmitPay.setVisibility(View.GONE);

                            tvDeleteMsg.setVisibility(View.VISIBLE);
                            tvReApply.setVisibility(View.VISIBLE);
                            tvCancelApply.setVisibility(View.GONE);

                        }
                        ivState.setImageResource(R.drawable.icon_not_pass);
                        Glide.with(getApplicationContext()).load(R.drawable.icon_not_approved).error(R.drawable.ic_refreshing).into(ivUsedCarImg);

                    }

                    tvCancelTime.setText("审核时间：" + usedCarInfo.getAudit_time());
                } else if (audit_status == 3) {
                    ivState.setImageResource(R.drawable.icon_used_car_auditing);
                    if (isFromAftermarket) {
                        rlOpertion.setVisibility(View.GONE);
                    } else {
                        rlOpertion.setVisibility(View.VISIBLE);
                        tvSubmitPay.setVisibility(View.GONE);

                        tvDeleteMsg.setVisibility(View.GONE);
                        tvCancelApply.setVisibility(View.VISIBLE);
                    }
                    tvReason.setText("您的卖车申请已提交成功，我们的工作人员会在1-2个工作日内与您联系，请保持手机畅通~感谢您的支持！");
                    // Status 3 has no time to show, so the line is hidden instead of filled.
                    tvCancelTime.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.icon_auditing).error(R.drawable.ic_refreshing).into(ivUsedCarImg);

                } else if (audit_status == 4) {
                    ivState.setImageResource(R.drawable.icon_apply_cancel);
                    if (isFromAftermarket) {
                        rlOpertion.setVisibility(View.GONE);
                    } else {
                        rlOpertion.setVisibility(View.VISIBLE);
                        tvSubmitPay.setVisibility(View.GONE);

                        tvDeleteMsg.setVisibility(View.VISIBLE);
                        tvReApply.setVisibility(View.VISIBLE);
                        tvCancelApply.setVisibility(View.GONE);
                    }
                    tvReason.setText("车主由于个人原因取消申请");
                    tvCancelTime.setText("取消申请：" + usedCarInfo.getCancel_time());

                } else if (audit_status == 5) {
                    ivState.setImageResource(R.drawable.icon_used_car_shelving);
                    // Only shelf statuses 1 and 3 set a reason and time; any other value keeps
                    // just the icon set above.
                    int shelf_status = usedCarInfo.getShelf_status();
                    if (shelf_status == 1) {
                        if (isFromAftermarket) {
                            tvReason.setText("车主的车辆已发布成功，您可以点击详情查看您的车辆详细信息。");
                        } else {
                            tvReason.setText("恭喜您，您的车辆已发布成功， 您可以点击详情查看车辆详细信息。");
                        }
                        tvCancelTime.setText("发布时间：" + usedCarInfo.getPut_on_time());
                        ivState.setImageResource(R.drawable.icon_used_car_shelving);
                        ivShelfState.setVisibility(View.GONE);
                    } else if (shelf_status == 3) {
                        // The reason mentions the detail page only when a detail URL exists.
                        if (!TextUtils.isEmpty(usedCarInfo.getDetail_url())) {
                            tvReason.setText("车主的车辆处于下架中，您可以点击详情查看您的车辆详细信息。");
                        } else {
                            tvReason.setText("车主的车辆处于下架中。");
                        }
                        tvCancelTime.setText("下架时间：" + usedCarInfo.getPull_off_time());
                        ivState.setImageResource(R.drawable.icon_off_shelf);
                        ivShelfState.setVisibility(View.VISIBLE);
                    }

                } else if (audit_status == 6) {
                    // Stored before the visibility checks so the pay button, once shown, sends
                    // this trade.
                    mTradeId = usedCarInfo.getTrade_id();
                    // Example: isFromAftermarket true and is_pay 2 shows the bar with only the pay
                    // button and commission; is_pay 1, or entry from elsewhere, hides the bar
                    // entirely.
                    if (isFromAftermarket && usedCarInfo.getIs_pay() == 2) {
                        rlOpertion.setVisibility(View.VISIBLE);
                        tvSubmitPay.setVisibility(View.VISIBLE);
                        tvServiceCommission.setVisibility(View.VISIBLE);
                        tvServiceCommissionMoney.setVisibility(View.VISIBLE);

                        tvDeleteMsg.setVisibility(View.GONE);
                        tvReApply.setVisibility(View.GONE);
                        tvCancelApply.setVisibility(View.GONE);
                    } else {
                        rlOpertion.setVisibility(View.GONE);
                    }
                    ivState.setImageResource(R.drawable.icon_used_car_pay_suc);
                    // The reason text embeds the sale price from the info object.
                    tvReason.setText("二手车车辆已交易成功，成交金额：¥" + usedCarInfo.getSales_price() + "，平台感谢同您合作，麻请确认支付佣金，完成系统闭环。");
                    tvPayTime.setVisibility(View.VISIBLE);
                    tvCancelTime.setText("发布时间：" + usedCarInfo.getPut_on_time());
                    tvPayTime.setText("成交时间：" + usedCarInfo.getPay_time());
                }

            }

        }
    };


    /**
     * Only the false case acts, closing the progress tip that the delete or cancel listener
     * opened; true does nothing.
     */
    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) dismissProgressTips();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    /**
     * Ignored, because the presenter is built directly in initView.
     */
    @Override
    public void setPresenter(UsedCarDetialInfoConstact.Prestener presenter) {

    }

    /**
     * Unsubscribes the one-shot subscriber and unregisters the receiver, nulling each so neither
     * is released twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (usedCarInfoObservable != null) {
            subscriberUsedCarInfo.unsubscribe();
            usedCarInfoObservable = null;
        }

        if (mPaySucRefreshBroacst != null) {
            unregisterReceiver(mPaySucRefreshBroacst);
            mPaySucRefreshBroacst = null;
        }

    }

    /**
     * Back goes through setResult so the refresh flag is returned; other keys return false without
     * reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
            onKeyDown = true;
        }
        return onKeyDown;
    }

    /**
     * Always reports RESULT_OK, carrying isReFreash as "isRefresh", and then finishes the
     * activity.
     */
    private void setResult() {
        Intent data = new Intent();
        data.putExtra("isRefresh", isReFreash);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reacts only to PAY_SUC_ACTION. A missing payStatus reads as 0, and any value other than 1
     * counts as unpaid: the pay bar is shown again and the flag cleared. A payStatus of 1 hides
     * the bar and sets the flag so the caller refreshes on exit.
     */
    class PaySucRefreshBroacst extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PAY_SUC_ACTION.equals(intent.getAction())) {

                int payStatus = intent.getIntExtra("payStatus", 0);

                if (payStatus != 1) {
                    isReFreash = false;
                    rlOpertion.setVisibility(View.VISIBLE);
                    tvSubmitPay.setVisibility(View.VISIBLE);
                    tvServiceCommission.setVisibility(View.VISIBLE);
                    tvServiceCommissionMoney.setVisibility(View.VISIBLE);

                    tvDeleteMsg.setVisibility(View.GONE);
                    tvReApply.setVisibility(View.GONE);
                    tvCancelApply.setVisibility(View.GONE);
                } else {

                    isReFreash = true;
                    rlOpertion.setVisibility(View.GONE);
                }


            }
        }
    }

}
