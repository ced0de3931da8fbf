/*
 * Drives the after-sales screen's three server calls: scanning a QR code, fetching share data and
 * fetching the clerk's phone number. Each method builds a RequestContent from the stored Context,
 * gets a Retrofit Call from the NetHelper singleton's service, enqueues it, and leaves it to an
 * anonymous callback to push the outcome back to the View later. Each success or failure path that
 * reaches the view turns the loading indicator off before delivering data or an error message, and
 * every callback null-checks the view field first.
 */
package com.miviren.chejia.ui.personal.aftermarket;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.ShareInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 售后服务mPresenter
 */
public class AftermarketMainPresenter implements AftermarketMainContract.Presenter {

    /**
     * Receives all results; it is set once in the constructor and never cleared here, so the null
     * checks only matter when a null view was passed in.
     */
    private AftermarketMainContract.View aftermarketView;
    /**
     * Used to build each RequestContent, to get the NetHelper instance and to resolve the network
     * error string inside callbacks, which run after the method has returned.
     */
    private Context mContext;

    public AftermarketMainPresenter(Context context, AftermarketMainContract.View aftermarketView) {
        this.aftermarketView = aftermarketView;
        this.mContext = context;
    }

    /**
     * 扫一扫
     */
    @Override
    public void scanQrcode(int type, String data) {
        // The payload carries the scan type and the raw scanned text under the keys type and
        // param_data; the server's answer comes back parsed as a ScanQrcodeInfo.
        JSONObject json = new JSONObject();

        // If put throws, the trace is printed and the request still goes out with whatever keys
        // were added before the failure.
        try {
            json.put("type", type);
            json.put("param_data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // addParam receives the action name scanQrcode together with the JSON payload; the call is
        // typed to unwrap a ScanQrcodeInfo from a HasValueResultInfo.
        Call<HasValueResultInfo<ScanQrcodeInfo>> cell = NetHelper.getInstance(mContext).getNetService().scanQrcode(mRequestContent.addParam("scanQrcode", json));
        // Loading is switched on before enqueue; onSuccess, onFailure and onError below each
        // switch it off again.
        if (aftermarketView != null) {
            aftermarketView.showLoading(true);
        }
        // enqueue returns at once, so scanQrcode returns before any of these callbacks fire.
        cell.enqueue(new AbstractHasResultCallBack<ScanQrcodeInfo>() {
            @Override
            public void onSuccess(ScanQrcodeInfo scanQrcodeInfo) {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.scanQrcodeData(scanQrcodeInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.showError(msg);
                }
            }

            // Unlike onFailure, which passes on the message it is given, onError has no message,
            // so the localized txt_network_error string is shown instead.
            @Override
            public void onError() {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });

    }

    /**
     * 分享链接
     */
    @Override
    public void shareApp() {
        RequestContent requestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // The share request sends only the action name shareApp through addParam, with no JSON
        // payload; success delivers a ShareInfo to shareData.
        Call<HasValueResultInfo<ShareInfo>> cell = NetHelper.getInstance(mContext).getNetService().shareApp(requestContent.addParam("shareApp"));
        cell.enqueue(new AbstractHasResultCallBack<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.shareData(shareInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

    /**
     * 获取联系店员的电话
     */
    @Override
    public Call<String> contactClerk() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> cell = NetHelper.getInstance(mContext).getNetService().contactClerk(mRequestContent.noParams("contactClerk"));
        // This callback type hands the body over either as a JSONObject or as a JSONArray; only
        // the object form is used, to read the phone number.
        cell.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultObject) {
                if (resultObject != null) {
                    // optString returns the given default instead of throwing when mobile is
                    // missing, so getContact then receives an empty string rather than failing.
                    String mobile = resultObject.optString("mobile", "");
                    if (aftermarketView != null) {
                        aftermarketView.showLoading(false);
                        aftermarketView.getContact(mobile);
                    }
                }
            }

            @Override
            public void onGetListSuccess(JSONArray resultList) {

            }

            @Override
            public void onFailure(String msg) {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (aftermarketView != null) {
                    aftermarketView.showLoading(false);
                    aftermarketView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {

            }

        });
        // Unlike the two void methods, this one returns the already-enqueued Call, so a caller can
        // keep it, for example to cancel it with Call.cancel.
        return cell;

    }

}
