/*
 * Sends a nickname change as {"user_nickname": name} under the updateNickname action and reports
 * the outcome to its view. Success clears loading and then calls updateNickNameSuc. A server
 * failure passes its message to showError. A network error shows the txt_net_error string.
 */
package com.miviren.chejia.ui.personal.setting;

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

public class UpdateNiceNamePrestener implements UpdateNiceNameContract.Prestener {
    private Context mContext;
    private UpdateNiceNameContract.View updateNiceNameView;

    public UpdateNiceNamePrestener(Context context, UpdateNiceNameContract.View view) {
        this.mContext = context;
        this.updateNiceNameView = view;
    }

    /**
     * Returns the already-enqueued Call so the caller can cancel it; no emptiness check is made
     * here, and the activity checks for an empty name before calling.
     */
    @Override
    public Call<ResultInfo> updateNickName(String nickName) {
        RequestContent requestContent = new RequestContent
                (mContext);
        WeakReference<RequestContent> wrReqNiceName = new WeakReference<>(requestContent);
        JSONObject json = new JSONObject();
        try {
            json.put("user_nickname", nickName);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever was
            // added.
            e.printStackTrace();
        }
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().updateNickName
                (requestContent.addParam("updateNickname", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (updateNiceNameView != null) {
                    updateNiceNameView.showLoading(false);
                    updateNiceNameView.updateNickNameSuc();
                }
            }


            @Override
            public void onFailure(String msg) {
                if (updateNiceNameView != null) {
                    updateNiceNameView.showLoading(false);
                    updateNiceNameView.showError(msg);
                }
            }


            @Override
            public void onError() {
                if (updateNiceNameView != null) {
                    updateNiceNameView.showLoading(false);
                    updateNiceNameView.showError(mContext.getResources().getString(R.string
                            .txt_net_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });

        return call;
    }


}
