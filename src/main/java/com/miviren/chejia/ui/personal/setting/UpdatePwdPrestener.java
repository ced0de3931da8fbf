/*
 * Sends a password change to the server and routes the outcome back to the view. updatePassword
 * puts the three strings into a JSON object under old_pwd, pwd and re_pwd, wraps it through
 * RequestContent under the updatePassword key, and enqueues the call. Each result callback first
 * hides loading, then either reports success or shows an error text.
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

public class UpdatePwdPrestener implements UpdatePwdConstact.Prestener {

    private Context mContext;
    private UpdatePwdConstact.View mUpdatePwdView;

    public UpdatePwdPrestener(Context mContext, UpdatePwdConstact.View mUpdatePwdView) {
        this.mContext = mContext;
        this.mUpdatePwdView = mUpdatePwdView;
    }

    @Override
    public void updatePassword(String oldPwd, String newPwd, String comfirnPwd) {
        JSONObject json = new JSONObject();
        // A JSONException is only printed; the request is still sent with whatever keys were
        // already added.
        try {
            json.put("old_pwd", oldPwd);
            json.put("pwd", newPwd);
            json.put("re_pwd", comfirnPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent= new WeakReference<>(requestContent);

        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().updatePassword(requestContent.addParam("updatePassword",json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mUpdatePwdView != null) {
                    // Loading is hidden before success is reported, because upadteSuc finishes the
                    // activity right after.
                    mUpdatePwdView.showLoading(false);
                    mUpdatePwdView.upadteSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mUpdatePwdView != null) {
                    mUpdatePwdView.showLoading(false);
                    mUpdatePwdView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mUpdatePwdView != null) {
                    mUpdatePwdView.showLoading(false);
                    // A transport error has no server message, so a fixed network-error string
                    // resource is shown instead.
                    mUpdatePwdView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
