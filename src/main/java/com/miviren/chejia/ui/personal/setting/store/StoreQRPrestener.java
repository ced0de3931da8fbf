/*
 * Fetches a store's QR data over the network and hands the result to a StoreQRView. getStoreQrcode
 * sends the request with the store id under "store_id" as the "getStoreQrcode" call and enqueues
 * it. Each callback first tells the view that loading is over, then passes on the data or an error
 * message. Every callback checks the view for null first.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.StoreQRInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StoreQRPrestener implements StoreSettingConstract.StoreQRPretener{
    private Context mContext;
    private StoreSettingConstract.StoreQRView storeQRView;

    public StoreQRPrestener(Context context,StoreSettingConstract.StoreQRView storeQRView) {
        this.mContext = context;
        this.storeQRView = storeQRView;
    }

    @Override
    public void getStoreQrcode(int storeId) {
        JSONObject json = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent without
            // "store_id".
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new  WeakReference<>(requestContent);

        Call<HasValueResultInfo<StoreQRInfo>> call = NetHelper.getInstance(mContext).getNetService().getStoreQrcode(requestContent.addParam("getStoreQrcode", json));
        // enqueue returns at once; the callbacks run later, after getStoreQrcode has returned.
        call.enqueue(new AbstractHasResultCallBack<StoreQRInfo>() {

            @Override
            public void onSuccess(StoreQRInfo storeQRInfo) {
                if (storeQRView != null) {
                    storeQRView.showLoading(false);
                    storeQRView.getStoreQRInfo(storeQRInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (storeQRView != null) {
                    storeQRView.showLoading(false);
                    storeQRView.showError(msg);
                }
            }

            // onError carries no message, so the generic network-error string from resources is
            // shown instead.
            @Override
            public void onError() {
                if (storeQRView != null) {
                    storeQRView.showLoading(false);
                    storeQRView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // Picture-code responses are ignored here.
            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
