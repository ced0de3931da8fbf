/*
 * Sends the two network requests of the verification-code step and passes their results to the
 * view. Each method checks the phone number, wraps an SmsVCodeInfo in a RequestContent named after
 * the server method, and enqueues a Retrofit call. That call's callback turns off loading and then
 * reports success or an error message. sendSmsCode leads to getSmsCodeSuccess, and checkSmsCode
 * leads to toRegisterFinishActivity with the same number and code.
 */
package com.miviren.chejia.ui.register;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.view.StringUtils;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class RegisterGetVcodePresenter implements RegisterGetVcodeContract.Presenter {
    private Context mContext;
    private RegisterGetVcodeContract.View getVcodeView;

    public RegisterGetVcodePresenter(Context mContext, RegisterGetVcodeContract.View getVcodeView) {
        this.mContext = mContext;
        this.getVcodeView = getVcodeView;
    }

    @Override
    public void sendSmsCode(final String mobile, int type) {
        // An empty number returns with no request and no callback, so the view's countdown does
        // not start.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        SmsVCodeInfo smsVCodeInfo = new SmsVCodeInfo();
        smsVCodeInfo.setMobile(mobile);
        smsVCodeInfo.setType(type);

        RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext, smsVCodeInfo);
        WeakReference<RequestContent> wrGetVcode = new WeakReference<>(requestContent);
        // Both methods build the request the same way; only the name given to addParam and the
        // service method differ.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().sendSmsCode(requestContent.addParam("sendSmsCode"));
        // The call is enqueued only while a view is attached; with none, nothing is sent.
        if (getVcodeView != null) {
            getVcodeView.showLoading(true);
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (getVcodeView != null) {
                        getVcodeView.showLoading(false);
                        getVcodeView.getSmsCodeSuccess();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (getVcodeView != null) {
                        getVcodeView.showLoading(false);
                        getVcodeView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (getVcodeView != null) {
                        getVcodeView.showLoading(false);
                        // onError carries no server message, so a fixed string resource is shown
                        // instead.
                        getVcodeView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                // Picture-code results get no handling at this step.
                @Override
                public void onPicCode(int code) {
                }
            });
        }
    }

    @Override
    public void checkSmsCode(final String mobile, int type, final int code) {
        if (TextUtils.isEmpty(mobile) || !StringUtils.isNotEmpty(String.valueOf(code))) {
            return;
        }

        SmsVCodeInfo smsVCodeInfo = new SmsVCodeInfo();
        smsVCodeInfo.setMobile(mobile);
        smsVCodeInfo.setType(type);
        // The code travels as an int, as parsed by the activity from the typed text.
        smsVCodeInfo.setCode(code);

        RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext, smsVCodeInfo);
        WeakReference<RequestContent> wrGetVcode = new WeakReference<>(requestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().checkSmsCode(requestContent.addParam("checkSmsCode"));
        if (getVcodeView != null) {
            getVcodeView.showLoading(true);
        }
        // Unlike sendSmsCode, this call is enqueued even with no view attached; each callback
        // checks the view before using it.
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (getVcodeView != null) {
                    getVcodeView.showLoading(false);
                    // The view passes this number and code on to the finish screen.
                    getVcodeView.toRegisterFinishActivity(mobile, code);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (getVcodeView != null) {
                    getVcodeView.showLoading(false);
                    getVcodeView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (getVcodeView != null) {
                    getVcodeView.showLoading(false);
                    getVcodeView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
