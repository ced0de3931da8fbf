/*
 * Fetches one coupon's receipt and usage detail and hands it to a ReceivedDetialConstact.View.
 * offersUse wraps the id in a JSON body under the offersUse action and enqueues the Retrofit call.
 * On success, failure or error the view's loading is turned off before the result or a message is
 * passed on, while onPicCode does nothing.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 功能做描述 :卡券相关
 */

public class ReceivedDetialPrestener implements ReceivedDetialConstact.Prestener {

    private Context mContext;
    private ReceivedDetialConstact.View mReceivedDetialView;

    public ReceivedDetialPrestener(Context context, ReceivedDetialConstact.View view) {
        mContext = context;
        mReceivedDetialView = view;
    }


    /**
     * The result reaches the view only asynchronously, through getOfferUse, so any UI that depends
     * on the data must be built there.
     */
    @Override
    public void offersUse(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The action name offersUse selects the server operation, and the same RequestContent
        // builds the parameters.
        Call<HasValueResultInfo<ReceivedDetialInfo>> call = NetHelper.getInstance(mContext).getNetService().offersUse(mRequestContent.addParam("offersUse", json));
        call.enqueue(new AbstractHasResultCallBack<ReceivedDetialInfo>() {
            @Override
            public void onPicCode(int i) {

            }

            @Override
            public void onSuccess(ReceivedDetialInfo receivedDetialInfo) {
                if (mReceivedDetialView != null) {
                    mReceivedDetialView.showLoading(false);
                    mReceivedDetialView.getOfferUse(receivedDetialInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mReceivedDetialView != null) {
                    mReceivedDetialView.showLoading(false);
                    mReceivedDetialView.showError(msg);
                }
            }

            // Shows the fixed network error text, whereas onFailure shows the message as received.
            @Override
            public void onError() {
                if (mReceivedDetialView != null) {
                    mReceivedDetialView.showLoading(false);
                    mReceivedDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }
}
