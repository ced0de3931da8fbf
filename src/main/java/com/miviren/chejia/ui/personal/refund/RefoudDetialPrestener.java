/*
 * Runs the two network calls for the after-sales detail screen: loading a record and closing it.
 * Each method builds a JSON body, wraps it with RequestContent under a request name, and enqueues
 * it on NetHelper's service. The callbacks follow one pattern: stop the view's loading state, then
 * deliver the result or an error message. The view is checked for null before every call, and
 * picture-code callbacks are ignored.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RefoudDetialPrestener implements RefoudDetialConstract.Prestener {

    /**
     * Context used for the network helper and for looking up the network-error string.
     */
    private Context mContext;
    private RefoudDetialConstract.View mRefoudDetialView;

    public RefoudDetialPrestener(Context context, RefoudDetialConstract.View view) {
        this.mContext = context;
        this.mRefoudDetialView = view;
    }

    @Override
    public void getAfterInfo(int aftersaleId, int isResonBank) {
        JSONObject json = new JSONObject();
        try {
            // A non-positive id is left out of the request. For example, aftersaleId 0 with flag 1
            // sends only {"is_reson_bank":1}.
            if (aftersaleId > 0) {
                json.put("aftersales_id", aftersaleId);
            }

            // The flag is sent on every call, whatever its value.
            json.put("is_reson_bank", isResonBank);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        // The response is parsed into a typed Aftermarket, which the callback hands straight to
        // the view.
        Call<HasValueResultInfo<Aftermarket>> call = NetHelper.getInstance(mContext).getNetService().getAfterInfo(mRequestContent.addParam("getAfterInfo", json));
        call.enqueue(new AbstractHasResultCallBack<Aftermarket>() {
            @Override
            public void onSuccess(Aftermarket aftermarket) {
                if(mRefoudDetialView != null) {
                    mRefoudDetialView.showLoading(false);
                    mRefoudDetialView.getAftermarket(aftermarket);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mRefoudDetialView != null) {
                    mRefoudDetialView.showLoading(false);
                    mRefoudDetialView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if(mRefoudDetialView != null) {
                    mRefoudDetialView.showLoading(false);
                    // Transport failures show the shared network-error string, while server
                    // failures pass on the server's own message.
                    mRefoudDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    @Override
    public void closeApply(int aftersaleId) {
        JSONObject json = new JSONObject();
        try {
            // Unlike getAfterInfo, the id is sent unconditionally, even when it is 0 or negative.
            json.put("aftersales_id", aftersaleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().closeApply(mRequestContent.addParam("closeApply", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mRefoudDetialView != null) {
                    mRefoudDetialView.showLoading(false);
                    // Success carries no payload, so the view is only told that the close went
                    // through.
                    mRefoudDetialView.closeApplySuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mRefoudDetialView != null) {
                    mRefoudDetialView.showLoading(false);
                    mRefoudDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mRefoudDetialView != null) {
                    mRefoudDetialView.showLoading(false);
                    mRefoudDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }
}
