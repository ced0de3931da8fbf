/*
 * Sends a message operation, made of a message id and an operation type, to the server and reports
 * the outcome to the message opt view. msgOperation packs both values into JSON, wraps them with
 * RequestContent under the name "msgOperation" and enqueues the call on the shared NetHelper
 * service. The callback then hides loading and either signals success or shows an error.
 */
package com.miviren.chejia.ui.message;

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

public class OptPrestener implements MessageContract.OptPrestener {

    /**
     * May be null; every callback checks it before touching the view.
     */
    private MessageContract.OptView mOptView;
    private Context mContext;

    public OptPrestener(Context context, MessageContract.OptView optView) {
        mContext = context;
        mOptView = optView;
    }

    @Override
    public void msgOperation(int id, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // enqueue makes the call asynchronous, so msgOperation returns before any callback runs.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().msgOperation(mRequestContent.addParam("msgOperation",json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mOptView != null) {
                    mOptView.showLoading(false);
                    mOptView.msgOperationSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mOptView != null) {
                    mOptView.showLoading(false);
                    mOptView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mOptView != null) {
                    mOptView.showLoading(false);
                    // A transport error carries no server message, so the generic network-error
                    // string is shown instead.
                    mOptView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int result) {

            }
        });
    }
}
