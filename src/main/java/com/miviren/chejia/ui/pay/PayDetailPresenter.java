/*
 * Fetches the payment methods and the payment orders for a trade and hands them to the payment
 * view. Both methods follow the same path: build a JSON body, wrap it with RequestContent under a
 * method name, show loading and enqueue the call on the shared NetHelper service. The callback
 * hides loading on success, failure and error alike, then passes the decoded value or an error
 * text to the view.
 */
package com.miviren.chejia.ui.pay;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.PayType;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PayDetailPresenter implements PayDetailContract.Presenter {

    /**
     * May be null; each use is guarded, so a presenter without a view still sends requests but
     * drops the replies.
     */
    private PayDetailContract.View payView;
    private Context mContext;

    public PayDetailPresenter(Context context, PayDetailContract.View view) {
        payView = view;
        mContext = context;
    }

    @Override
    public void orderPayModeList(String trade_id) {
        JSONObject json = new JSONObject();
        try {
            // A JSON failure is only logged; the request is still sent with whatever fields were
            // added.
            json.put("trade_id", trade_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<PayType>> call = NetHelper.getInstance(mContext).getNetService().orderPayModeList(mRequestContent.addParam("orderPayModeList", json));
        // Loading is shown after the call is built and before it is enqueued, so every callback
        // except onPicCode can turn it off again.
        if (payView != null) {
            payView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<PayType>() {
            @Override
            public void onSuccess(PayType payType) {
                if (payView != null) {
                    payView.showLoading(false);
                    // payType may be null here; returnPayList ignores a null value.
                    payView.returnPayList(payType);
                }
            }


            @Override
            public void onFailure(String msg) {
                if (payView != null) {
                    payView.showLoading(false);
                    payView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (payView != null) {
                    payView.showLoading(false);
                    // An error without a server message falls back to the network-error string.
                    payView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int result) {

            }
        });

    }

    @Override
    public void orderPay(String trade_id, int pay_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("trade_id", trade_id);
            json.put("pay_id", pay_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<OrderPayInfo>> call = NetHelper.getInstance(mContext).getNetService().orderPay(mRequestContent.addParam("orderPay", json));
        if (payView != null) {
            payView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<OrderPayInfo>() {
            @Override
            public void onSuccess(OrderPayInfo orderPayInfo) {
                if (payView != null) {
                    payView.showLoading(false);
                    // The view turns this into the Alipay order string and starts the payment, so
                    // this success is where the payment flow actually begins.
                    payView.returnPayInfo(orderPayInfo);
                }
            }


            @Override
            public void onFailure(String msg) {
                if (payView != null) {
                    payView.showLoading(false);
                    payView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (payView != null) {
                    payView.showLoading(false);
                    payView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int result) {

            }
        });


    }

}
