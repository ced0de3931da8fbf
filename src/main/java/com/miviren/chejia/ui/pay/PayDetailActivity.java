/*
 * Shows the payment methods for one trade and runs the chosen payment. initView takes the trade id
 * from the intent extras or from a scanned QR record, asks PayDetailPresenter for the method list,
 * and may start a payment at once from a given pay id. The presenter answers through
 * returnPayList, which fills the price and the PayAdapter rows, and through returnPayInfo, which
 * builds the Alipay order string and pays on a worker thread. The SDK result comes back through
 * mHandler on the UI thread; on success it broadcasts, shows a toast and calls callBack to open
 * the returned page and finish.
 */
package com.miviren.chejia.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.PayList;
import com.miviren.chejia.bean.PayResult;
import com.miviren.chejia.bean.PayType;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.view.CustomToast;
import com.miviren.chejia.view.StringUtils;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class PayDetailActivity extends BaseActivity implements PayDetailContract.View {

    private PayDetailPresenter presenter;
    private TextView priceValueTv;
    private List<PayList> payLists = new ArrayList<>();
    private ListView payListView;
    private PayAdapter adapter;
    private PayList payList;
    /**
     * trade_id is shared by initView and the row click handlers; a scanned QR record overwrites
     * the one taken from the intent.
     */
    private String payId, trade_id;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Starts as an empty object and is replaced in returnPayInfo, so callBack reads the head URL
     * of the last order the server returned.
     */
    private OrderPayInfo mOrderPayInfo;
    private ScanQrcodeInfo mScanQrcodeInfo;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs it, here the UI
     * thread, which is why the payment thread posts its result here instead of touching views
     * itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult is built from the raw string returned by PayTask.pay and supplies
                    // the status checked below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功后调用广播
                        Intent mIntent = new Intent();
                        // Receivers registered for this action get payStatus 1; the broadcast goes
                        // out before callBack may finish this activity.
                        mIntent.setAction("UsedCarDetialActivity.paySuc");
                        mIntent.putExtra("payStatus", 1);
                        sendBroadcast(mIntent);
                        CustomToast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
                        //调转头部地址
                        callBack();
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            CustomToast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_LONG).show();
                        } else {
                            // 其他值判断为支付失败
                            CustomToast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected boolean isHideTitleView() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (null != mTopView) {
            mTopView.setTitle(R.string.pay_detail_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }
        // Both extras are optional; without tradeId the intent path loads nothing.
        trade_id = getIntent().getStringExtra("tradeId");
        payId = getIntent().getStringExtra("payId");
        mScanQrcodeInfo = (ScanQrcodeInfo) getIntent().getSerializableExtra("intent_key_detail");
        presenter = new PayDetailPresenter(this, this);
        priceValueTv = (TextView) findViewById(R.id.order_product_price_tv);
        payListView = (ListView) findViewById(R.id.payListView);
        if (!TextUtils.isEmpty(trade_id)) {
            presenter.orderPayModeList(trade_id);
            if (!TextUtils.isEmpty(payId)) {
                // parseInt throws NumberFormatException for a payId that is not a plain integer.
                // Pay id 19 opens the quick-payment web page for the trade; any other id requests
                // an order right away, so returnPayInfo may arrive while the method list is still
                // loading.
                int payType = Integer.parseInt(payId);
                if (payType == 19) {
                    Intent intent = new Intent(this, X5WebViewActivity.class);
                    intent.putExtra("url", Config.QUICK_PAYMENT_URL + trade_id);
                    this.startActivity(intent);
                } else {
                    presenter.orderPay(trade_id, payType);
                }
            }
        }
        // Checked independently of the intent path, so when both a tradeId extra and a scanned
        // record are present the list is requested twice and trade_id ends up as the scanned one.
        if (mScanQrcodeInfo != null) {
            trade_id = mScanQrcodeInfo.getTrade_id();
            if (StringUtils.isNotEmpty(trade_id)) {
                presenter.orderPayModeList(trade_id);
            }
        }
        mOrderPayInfo = new OrderPayInfo();
        payList = new PayList();

        // The adapter reads the payLists field on every call, so returnPayList only has to swap
        // the field and notify.
        adapter = new PayAdapter();
        payListView.setAdapter(adapter);
    }

    @Override
    public void returnPayList(PayType payType) {
        if (payType != null) {
            if (StringUtils.isNotEmpty(payType.getPrice())) {
                priceValueTv.setText(payType.getPrice());
            }
            // An empty or missing list leaves the previous rows in place instead of clearing them.
            if (payType.getPay_list() != null && payType.getPay_list().size() > 0) {
                payLists = payType.getPay_list();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnPayInfo(OrderPayInfo orderPayInfo) {
        if (orderPayInfo != null) {
            mOrderPayInfo = orderPayInfo;
            // Builds the string PayTask expects: with orderinfo a=1, sign s and sign_type RSA it
            // yields a=1&sign="s"&sign_type="RSA".
            final String payInfo = orderPayInfo.getOrderinfo() + "&sign=\"" + orderPayInfo.getSign() + "\"&sign_type=\"" + orderPayInfo.getSign_type() + "\"";
            Log.d("payInfo=", payInfo);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayDetailActivity.this);
                    // pay blocks until the user finishes the payment flow, so it must not run on
                    // the UI thread.
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    /**
     * Left empty, so the presenter's loading calls have no visible effect on this screen.
     */
    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(PayDetailContract.Presenter presenter) {

    }

    //调用套壳web
    public void callBack() {
        // Does nothing when the server sent no head URL, so a successful payment then leaves the
        // user on this page.
        String url = mOrderPayInfo.getHeard_url();
        if (StringUtils.isNotEmpty(url)) {
            Intent intent = new Intent(PayDetailActivity.this, X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            intent.putExtras(bundle);
            startActivity(intent);
            // Set before finish so the caller's onActivityResult sees RESULT_OK with isRefresh
            // true.
            setResult(Activity.RESULT_OK, new Intent().putExtra("isRefresh", true));
            finish();
        }

    }

    private class PayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PayAdapter() {
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return payLists != null ? payLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_pay_detail, parent, false);
                viewHolder.payListAdapter = (LinearLayout) convertView.findViewById(R.id.payListAdapter);
                viewHolder.payLogo = (ImageView) convertView.findViewById(R.id.order_pay_type_img);
                viewHolder.payListName = (TextView) convertView.findViewById(R.id.order_pay_type_name_value);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            // position always lies within payLists because getCount reports the size of the same
            // list.
            final PayList payList = payLists.get(position);
            if (payList != null) {
                if (StringUtils.isNotEmpty(payList.getPay_name())) {
                    viewHolder.payListName.setText(payList.getPay_name());
                }
                if (StringUtils.isNotEmpty(payList.getLogo_url())) {
                    String showLogoUrl = payList.getLogo_url();
                    Glide.with(PayDetailActivity.this)
                            .load(showLogoUrl)
                            .into(viewHolder.payLogo);
                }
                // Only ids 14 and 19 get a click action: 14 asks the presenter for an order, 19
                // opens the quick-payment page when a trade id exists.
                if (payList.getPay_id() == 14) {

                    viewHolder.payListAdapter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.orderPay(trade_id, payList.getPay_id());
                        }
                    });
                } else if (payList.getPay_id() == 19) {
                    viewHolder.payListAdapter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isNotEmpty(trade_id)) {
                                Intent intent = new Intent(PayDetailActivity.this, X5WebViewActivity.class);
                                intent.putExtra("url", Config.QUICK_PAYMENT_URL + trade_id);
                                PayDetailActivity.this.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Rows are recycled through convertView, so the listener must be cleared here
                    // or a reused row would keep the action of the method it showed before.
                    viewHolder.payListAdapter.setOnClickListener(null);
                }
            }

            return convertView;
        }

        /**
         * Stored in the row's tag so findViewById runs once per inflated row, not on every
         * getView.
         */
        class ViewHolder {
            LinearLayout payListAdapter;
            ImageView payLogo;
            TextView payListName;
        }
    }
}
