/*
 * Validates and sends the after-sales logistics submission. Input is checked before any network
 * call: a missing courier or an empty tracking number is reported through the view and stops
 * there. Valid input goes as a JSON request named "afterSalesLogistics" through NetHelper's
 * service. Each asynchronous outcome first tells the view to stop loading and then reports success
 * or an error message. Every view call is guarded by a null check on the view.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LogisticsPrestener implements LogisticsConstract.Prestener {

    private Context mContext;
    private LogisticsConstract.View mLogisticsView;

    public LogisticsPrestener(Context context, LogisticsConstract.View view) {
        mContext = context;
        mLogisticsView = view;
    }

    @Override
    public void afterSalesLogistics(int aftersalesId, int expressId, String expressCodes) {
        // The courier id is 0 until a company is chosen. For example, a submit with expressId 0
        // shows the choose-a-courier error and sends nothing.
        if (expressId <= 0) {
            if(mLogisticsView != null) {
                mLogisticsView.showLoading(false);
                mLogisticsView.showError("请选择物流公司");
            }
            return;
        }

        // An empty or null tracking number also stops the request, with its own error message.
        if (TextUtils.isEmpty(expressCodes)) {
            if (mLogisticsView != null) {
                mLogisticsView.showLoading(false);
                mLogisticsView.showError("请填写物流单号");
            }
            return;
        }

        // If building the JSON fails, the exception is only logged and the request still goes out
        // with whatever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("aftersales_id", aftersalesId);
            json.put("express_id", expressId);
            json.put("express_code", expressCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        // The JSON body is wrapped by RequestContent under the request name "afterSalesLogistics".
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().afterSalesLogistics(mRequestContent.addParam("afterSalesLogistics", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mLogisticsView != null) {
                    mLogisticsView.showLoading(false);
                    mLogisticsView.afterSalesLogisticsSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mLogisticsView != null) {
                    mLogisticsView.showLoading(false);
                    mLogisticsView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mLogisticsView != null) {
                    mLogisticsView.showLoading(false);
                    // Transport errors show the shared network-error string rather than a server
                    // message.
                    mLogisticsView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }
}
