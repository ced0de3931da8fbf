/*
 * Sends one payment-status query for an order and tells the collection view only when the server
 * call succeeds, by calling returnPayStatus with no data. The query is sent asynchronously through
 * NetHelper's service. A server failure is dropped apart from hiding loading, while a network
 * error shows an error message.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 收款码
 */

public class CollectionPresenter implements CollectionContract.Presenter {

    /**
     * Set once in the constructor; every callback null-checks it before use.
     */
    private CollectionContract.View moneyView;
    private Context mContext;

    public CollectionPresenter(Context context, CollectionContract.View moneyView) {
        this.moneyView = moneyView;
        this.mContext = context;
    }

    /**
     * 查询订单的支付状态
     */
    @Override
    public void getQrcodePayStatus(String order_id) {
        JSONObject json = new JSONObject();
        try {
            // With a null order_id, JSONObject.put would leave the key out; the activity calls
            // this method only with a non-empty id.
            json.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The action name qrcodeOrderPay and the order JSON go through addParam; the call expects
        // a plain ResultInfo with no payload.
        Call<ResultInfo> cell = NetHelper.getInstance(mContext).getNetService().getQrcodePayStatus(mRequestContent.addParam("qrcodeOrderPay", json));
        if (moneyView != null) {
            moneyView.showLoading(true);
        }
        cell.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                // Success alone counts as paid here: returnPayStatus carries no data, and the
                // activity reacts by stopping its poll and showing the result block.
                if (moneyView != null) {
                    moneyView.showLoading(false);
                    moneyView.returnPayStatus();
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is dropped and only loading is turned off, so failed polls
                // stay silent and the activity's ten-second loop keeps running.
                if (moneyView != null) {
                    moneyView.showLoading(false);
                }
            }

            @Override
            public void onError() {
                // A network error, unlike a failure, reaches the view as the localized
                // txt_network_error text.
                if (moneyView != null) {
                    moneyView.showLoading(false);
                    moneyView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });

    }


}
