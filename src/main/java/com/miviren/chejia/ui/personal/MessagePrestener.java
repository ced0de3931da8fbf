/*
 * Runs three independent server requests for a personal screen and forwards each typed result to
 * the view. Each method builds a RequestContent named after the operation and enqueues a Retrofit
 * call. An AbstractHasResultCallBack then delivers an already parsed object, a server message or a
 * network error. Every callback hides loading first and checks the view for null, while only
 * scanQrcode shows loading before its request. The calls share no state besides the context and
 * the view.
 */
package com.miviren.chejia.ui.personal;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.setting.MsgInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MessagePrestener implements MessageConstact.Prestenter {

    private Context mContext;
    private MessageConstact.View mMessageView;


    /**
     * The context builds requests and supplies the network-error string; the view may be null, and
     * every callback checks it.
     */
    public MessagePrestener(Context context,MessageConstact.View messageView){
        mContext = context;
        mMessageView = messageView;
    }

    /**
     * 获取消息数和订单数
     */
    @Override
    public void getMsgAndOrderCount() {
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);

        // noParams sends the request name alone, with no JSON body.
        Call<HasValueResultInfo<MsgInfo>> call = NetHelper.getInstance(mContext).getNetService().getMsgAndOrderCount(requestContent.noParams("getMsgAndOrderCount"));
        call.enqueue(new AbstractHasResultCallBack<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo msgInfo) {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    // The view receives the parsed MsgInfo directly, so no Gson step is needed
                    // here.
                    mMessageView.showMsgCount(msgInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    mMessageView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    // Network errors show a local string rather than a server message.
                    mMessageView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }


    @Override
    public void scanQrcode(int type, String param_data) {

        // The body carries type and param_data as given; a JSONException is only printed.
        JSONObject json = new JSONObject();

        try {
            json.put("type", type);
            json.put("param_data", param_data);
        }catch(JSONException e) {
            e.printStackTrace();
        }


        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<ScanQrcodeInfo>> call = NetHelper.getInstance(mContext).getNetService().scanQrcode(mRequestContent.addParam("scanQrcode", json));
        if(mMessageView !=null){
            // Loading goes up after the call is created but before it is enqueued, so every
            // callback below can clear it.
            mMessageView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<ScanQrcodeInfo>() {

            @Override
            public void onSuccess(ScanQrcodeInfo scanQrcodeInfo) {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    // The parsed ScanQrcodeInfo goes to scanQrcodeData, and what to open next is
                    // left to the view.
                    mMessageView.scanQrcodeData(scanQrcodeInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    mMessageView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    mMessageView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void shareApp() {
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);

        // addParam gets only the request name here, while scanQrcode also passes a JSON body.
        Call<HasValueResultInfo<ShareInfo>> call = NetHelper.getInstance(mContext).getNetService().shareApp(requestContent.addParam("shareApp"));
        call.enqueue(new AbstractHasResultCallBack<ShareInfo>() {

            @Override
            public void onSuccess(ShareInfo shareInfo) {

                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    // ShareInfo is handed on as received.
                    mMessageView.shareData(shareInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    mMessageView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mMessageView !=null){
                    mMessageView.showLoading(false);
                    mMessageView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }


}
