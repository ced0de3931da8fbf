/*
 * Drives the first registration step: it checks that a phone number can register, and it checks a
 * picture code when the server asks for one. checkRegMobile sends the number and, on success,
 * tells the view to open the code screen. If the server answers with a picture-code result
 * instead, onPicCode shows either the picture-code dialog or an error dialog. Once the user types
 * the picture code, checkPictureCode sends it with its type and token and calls onGetVCode on
 * success. Both requests report failures through showError, with a fixed network-error string when
 * no server message exists.
 */
package com.miviren.chejia.ui.register;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.piccode.PictureCodeRequest;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class RegisterPresenter implements RegisterContract.Presenter {

    private Context mContext;
    private RegisterContract.View registerView;

    public RegisterPresenter(Context mContext, RegisterContract.View registerView) {
        this.mContext = mContext;
        this.registerView = registerView;
    }

    @Override
    public void checkRegMobile(final String mobile) {
        // An empty number returns at once, with no request and no callback.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }

        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setMobile(mobile);

        RequestContent<RegisterRequest> requestContent = new RequestContent(mContext, registerRequest);
        WeakReference<RequestContent> wrReqRegister = new WeakReference<>(requestContent);
        // The name passed to addParam matches the service method called, as in the other request.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().checkRegMobile(requestContent.addParam("checkRegMobile"));

        // The request is enqueued only when a view is attached; otherwise no loading is shown and
        // nothing is sent.
        if (registerView != null) {
            registerView.showLoading(true);
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        //手机号校验通过后 进下一个页面
                        registerView.toRegisterGetVcode(mobile);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        registerView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        registerView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {
                    // Only two picture-code results are handled; any other code leaves the loading
                    // state as it was and shows nothing.
                    if (code == ResultInfo.CODE_PIC_CODE) {
                        //显示图形验证码dialog
                        registerView.showLoading(false);
                        registerView.showPicCodeDialog();
                    } else if (code == ResultInfo.CODE_PIC_CODE_ERROR) {
                        //显示错误dialog
                        registerView.showLoading(false);
                        registerView.showErrorDialog();
                    }
                }
            });
        }
    }

    /**
     * 用户输入图形验证码后
     * 做最后验证
     */
    @Override
    public void checkPictureCode(String imagecode, int type, String token) {
        // Without a typed picture code nothing is sent and no callback runs.
        if (TextUtils.isEmpty(imagecode)) {
            return;
        }
        PictureCodeRequest requestInfo = new PictureCodeRequest();
        requestInfo.setImagecode(imagecode);
        requestInfo.setType(type);
        requestInfo.setToken(token);
        // The picture code, its type and the caller's token are sent unchanged to checkImageCode.
        RequestContent<RegisterRequest> requestContent = new RequestContent(mContext, requestInfo);
        WeakReference<RequestContent> wrPictureCode = new WeakReference<>(requestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().checkImageCode(requestContent.addParam("checkImageCode"));
        // Loading is shown and the call enqueued only while a view is attached.
        if (registerView != null) {
            registerView.showLoading(true);
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        //验证码通过后 到获取手机验证码页面
                        registerView.onGetVCode();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        registerView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (registerView != null) {
                        registerView.showLoading(false);
                        // Network errors have no server message, so the shared network-error
                        // string is shown.
                        registerView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                // Picture-code results from this check itself are ignored.
                @Override
                public void onPicCode(int code) {

                }
            });
        }
    }
}
