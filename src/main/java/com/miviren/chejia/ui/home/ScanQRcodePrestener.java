/*
 * Sends a scanned QR code's content to the server and hands the parsed reply to the QR view.
 * scanQrcode puts the code type and the raw data into a JSON body, turns the view's loading
 * indicator on, and enqueues the call. Each callback turns the indicator off again and delivers
 * either the ScanQrcodeInfo result or an error message. The view comes from the constructor and
 * may be null, so every use of it is guarded.
 */
package com.miviren.chejia.ui.home;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ScanQRcodePrestener implements HomeConstact.QRPrestener {

    private Context mContext;
    private HomeConstact.QRView mQRView;

    public ScanQRcodePrestener(Context context, HomeConstact.QRView QRView) {
        mContext = context;
        mQRView = QRView;
    }

    @Override
    public void scanQrcode(int type, String param_data) {

        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("param_data", param_data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<ScanQrcodeInfo>> call = NetHelper.getInstance(mContext).getNetService().scanQrcode(mRequestContent.addParam("scanQrcode", json));
        // Loading is switched on here, just before the call is enqueued; the success, failure and
        // error callbacks each switch it off.
        if (mQRView != null) {
            mQRView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<ScanQrcodeInfo>() {


            @Override
            public void onSuccess(ScanQrcodeInfo scanQrcodeInfo) {
                if (mQRView != null) {
                    mQRView.showLoading(false);
                    // The parsed result goes to the view as is, and it may be null if the server
                    // returned no data.
                    mQRView.scanQrcodeData(scanQrcodeInfo);//扫描返回数据

                }
            }

            @Override
            public void onFailure(String msg) {
                if (mQRView != null) {
                    mQRView.showLoading(false);
                    mQRView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mQRView != null) {
                    mQRView.showLoading(false);
                    // Network errors carry no message, so the network-error text from resources is
                    // shown instead.
                    mQRView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });

    }
}
