/*
 * Sends a payment amount and remark to the server as a "qrcodeOrderPay" request and routes the
 * response back to the view. qrcodeOrderPay builds a JSON body, wraps it with
 * RequestContent.addParam, and enqueues the call through NetHelper's service. Each of the three
 * result callbacks first calls showLoading(false) and then calls either returnQrCodeInfo or
 * showError, skipping both when no view was given.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.verification.bean.QRCodePay;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SetAmountOfMoneyPresenter implements SetAmountOfMoneyContract.Presenter {

    private Context mContext;
    private SetAmountOfMoneyContract.View moneyView;

    public SetAmountOfMoneyPresenter(Context mContext, SetAmountOfMoneyContract.View moneyView) {
        this.mContext = mContext;
        this.moneyView = moneyView;
    }

    @Override
    public void qrcodeOrderPay(float amount, String remark) {
        JSONObject json = new JSONObject();
        try {
            // The float is widened to double, so 12.3f is sent as 12.300000190734863. A NaN or
            // infinite amount makes put throw JSONException; the exception is only printed and the
            // request still goes out without "amount".
            json.put("amount", amount);
            // With org.json, putting a null remark removes the key instead of storing null, so a
            // screen with no remark sends no "remark" field.
            json.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<QRCodePay>> call = NetHelper.getInstance(mContext).getNetService().qrcodeOrderPay(mRequestContent.addParam("qrcodeOrderPay", json));
        if (moneyView != null) {
            // Loading is switched on before enqueue, so every callback below must switch it off
            // again.
            moneyView.showLoading(true);
        }

        call.enqueue(new AbstractHasResultCallBack<QRCodePay>() {
            @Override
            public void onSuccess(QRCodePay qrCodePay) {
                if (moneyView != null) {
                    moneyView.showLoading(false);
                    moneyView.returnQrCodeInfo(qrCodePay);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (moneyView != null) {
                    moneyView.showLoading(false);
                    moneyView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (moneyView != null) {
                    moneyView.showLoading(false);
                    // Transport errors get a generic network message from resources, while server
                    // failures pass through the server's own msg.
                    moneyView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int i) {

            }
        });
    }
}
