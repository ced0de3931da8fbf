/*
 * Implements the Taobao contract by posting an order image path to the server through Retrofit and
 * reporting the result to the view. Each of the three callbacks that report first turns loading
 * off. Then a success calls uploadImgSuc, while a server failure or a transport error calls
 * showError.
 */
package com.miviren.chejia.ui;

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

public class TaobaoPrestener implements TaobaoConstact.Prestener {

    private TaobaoConstact.View mTaobaoView;

    private Context mContext;

    public TaobaoPrestener(Context context, TaobaoConstact.View taobaoView) {
        this.mContext = context;
        this.mTaobaoView = taobaoView;
    }

    @Override
    public void uploadTaoBaoOrderImage(String imgPath) {
        Call<ResultInfo> call = null;
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(requestContent);
        JSONObject json = new JSONObject();
        try {
            json.put("order_img", imgPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        call = NetHelper.getInstance(mContext).getNetService().uploadTaoBaoOrderImage(requestContent.addParam("uploadTaoBaoOrderImage", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                // A null view skips reporting, so a presenter built without a view still sends the
                // request.
                if (mTaobaoView != null) {
                    mTaobaoView.showLoading(false);
                    mTaobaoView.uploadImgSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mTaobaoView != null) {
                    mTaobaoView.showLoading(false);
                    mTaobaoView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mTaobaoView != null) {
                    mTaobaoView.showLoading(false);
                    // Transport errors show a fixed network-error string from resources, because
                    // no server message is available.
                    mTaobaoView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int errorCode) {

            }
        });


    }
}
