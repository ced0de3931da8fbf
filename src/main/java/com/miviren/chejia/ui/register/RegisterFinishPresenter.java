/*
 * Sends the registration request for the final step and reports the outcome to the view.
 * registerCuser packs the mobile number, password and code into a RegisterRequest, wraps it in a
 * RequestContent under the action name registerCuser, and enqueues the Call. Success leads to
 * finishClick, while a failure or error leads to showError.
 */
package com.miviren.chejia.ui.register;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class RegisterFinishPresenter implements RegisterFinishContract.Presenter {

    private Context mContext;
    private RegisterFinishContract.View registerView;

    public RegisterFinishPresenter(Context mContext, RegisterFinishContract.View registerView) {
        this.mContext = mContext;
        this.registerView = registerView;
    }

    @Override
    public void registerCuser(String mobile, String user_pass, int code) {
        // When the password is null or empty, the method returns without a request, a loading
        // change or any message to the view.
        if (!TextUtils.isEmpty(user_pass)) {
            RegisterRequest request = new RegisterRequest();
            request.setMobile(mobile);
            request.setUser_pass(user_pass);
            request.setCode(code);
            // The request object itself is handed to RequestContent, rather than a JSONObject
            // built field by field.
            RequestContent<RegisterRequest> requestContent = new RequestContent(mContext, request);
            WeakReference<RequestContent> wrFinish = new WeakReference<>(requestContent);
            Call<HasValueResultInfo<RegisterReturnInfo>> call = NetHelper.getInstance(mContext).getNetService().registerCuser(requestContent.addParam("registerCuser"));
            if (registerView != null) {
                registerView.showLoading(true);
            }
            call.enqueue(new AbstractHasResultCallBack<RegisterReturnInfo>() {
                @Override
                public void onSuccess(RegisterReturnInfo registerReturnInfo) {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        // The RegisterReturnInfo body is not read; only the fact of success moves
                        // the view on.
                        registerView.finishClick();
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        registerView.showError(message);
                    }
                }

                @Override
                public void onError() {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        // onError brings no message, so the local network-error string is shown
                        // instead.
                        registerView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int errorCode) {

                }
            });

        }
    }

}
