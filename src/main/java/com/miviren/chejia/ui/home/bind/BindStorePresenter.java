/*
 * Wraps four server calls used by the store-binding screens: checking a scanned store QR code,
 * unbinding a store, sending an SMS code and switching the current store. Each method packs its
 * arguments into a JSONObject and hands it to RequestContent.addParam with an action name. It then
 * gets a Retrofit Call from the NetHelper singleton's service and enqueues it. The asynchronous
 * callbacks hide the loading indicator and pass the result or an error message to the view. Only
 * switchStore changes local state, and it does so only after the server accepts the switch.
 */
package com.miviren.chejia.ui.home.bind;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.register.SmsVCodeInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the contract's Prestenter interface; the activities create an instance with
 * themselves as both the context and the view.
 */
public class BindStorePresenter implements BindStoreContract.Prestenter {

    /**
     * Used to build each RequestContent, to look up the NetHelper singleton and to load error
     * strings in the callbacks.
     */
    private Context mContext;
    /**
     * May be null; every use, including those inside callbacks, is guarded, so requests still go
     * out but their results are dropped.
     */
    private BindStoreContract.View mBindStoreView;

    public BindStorePresenter(Context mContext, BindStoreContract.View mBindStoreView) {
        this.mContext = mContext;
        this.mBindStoreView = mBindStoreView;
    }

    @Override
    public void scanQrcode(int type, String param_data) {
        // Sends {"type", "param_data"}; if put throws, the exception is only printed and the
        // request still goes out with whatever keys were added.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("param_data", param_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<ScanQrcodeInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .scanQrcode(mRequestContent.addParam("scanQrcode", json));

        // Loading is turned on before enqueueing so that each of the three callback paths below
        // can turn it off again.
        if (mBindStoreView != null)
            mBindStoreView.showLoading(true);
        call.enqueue(new AbstractHasResultCallBack<ScanQrcodeInfo>() {
            @Override
            public void onSuccess(ScanQrcodeInfo scanQrcodeInfo) {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    // The parsed ScanQrcodeInfo goes to the view, which chooses the next screen
                    // from its status.
                    mBindStoreView.scanQrcodeData(scanQrcodeInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    // Transport failures show a fixed local network-error string, while onFailure
                    // above shows the server's own message.
                    mBindStoreView.showError(mContext.getString(R.string.txt_network_error));
                }

            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    @Override
    public void relieveStore(String mobile, String code, int store_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("code", code);
            json.put("store_id", store_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(requestContent);
        Call<HasValueResultInfo<MessageInfo>>
                call = NetHelper.getInstance(mContext).getNetService().relieveStore(requestContent.addParam("relieveStore"
                , json));

        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo info) {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    // The server's MessageInfo is handed unchanged to the view's returnRelieve.
                    mBindStoreView.returnRelieve(info);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    @Override
    public void sendSmsCode(String mobile, int type) {
        // A null or empty mobile sends no request; the view, if present, is shown the
        // phone-not-null error instead.
        if (!TextUtils.isEmpty(mobile)) {
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mobile);
                json.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrGetVcode = new WeakReference<RequestContent>(requestContent);
            Call<ResultInfo> call = NetHelper.getInstance(mContext)
                    .getNetService().sendSmsCode(requestContent.addParam("sendSmsCode", json));
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    // Success only hides loading, and the view gets no separate success callback.
                    if (mBindStoreView != null) {
                        mBindStoreView.showLoading(false);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (mBindStoreView != null) {
                        mBindStoreView.showLoading(false);
                        mBindStoreView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (mBindStoreView != null) {
                        mBindStoreView.showLoading(false);
                        mBindStoreView.showError(mContext.getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {
                }
            });

        } else if (mBindStoreView != null) {
            mBindStoreView.showError(mContext.getString(R.string.txt_phone_not_null));
        }
    }

    @Override
    public void switchStore(final int storeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService()
                .switchStore(mRequestContent.addParam("switchStore", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                // The id is saved before switchStoreSuc is called, so anything the view does there
                // already sees the new selection in UserInfoDb; onFailure and onError leave the
                // stored selection unchanged.
                UserInfoDb.saveStoreSelected(mContext, storeId);
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.switchStoreSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }
}
