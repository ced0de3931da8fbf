/*
 * Sends the new password for a user id as a forgetSecond request and reports the outcome to the
 * view. An empty password or confirmation stops before any request and shows an error, with the
 * password checked first. Otherwise it builds a ResetRequest, wraps it in RequestContent, shows
 * loading and enqueues the Retrofit call. The callback hides loading, then calls finishClick on
 * success or showError on failure or network error.
 */
package com.miviren.chejia.ui.reset;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class ResetPasswordFinishPresenter implements ResetPasswordFinishContract.Presenter{
    private Context mContext;
    /**
     * Set once in the constructor; each callback checks it for null before use.
     */
    private ResetPasswordFinishContract.View resetView;

    public ResetPasswordFinishPresenter(Context context, ResetPasswordFinishContract.View view) {
        mContext = context;
        resetView = view;
    }

    @Override
    public void forgetSecond(String user_id, String password, String sure_password) {

        // Checked in order, so when both are empty only the password message is shown.
        if(!TextUtils.isEmpty(password)){
            if(!TextUtils.isEmpty(sure_password)){
                ResetRequest request = new ResetRequest();
                request.setUser_id(user_id);
                request.setPassword(password);
                request.setSure_password(sure_password);
                RequestContent<ResetRequest> requestContent = new RequestContent(mContext, request);
                WeakReference<RequestContent> wrReset = new WeakReference<>(requestContent);
                // The action name forgetSecond is added to the wrapped request before the service
                // call is built.
                Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().forgetSecond(requestContent.addParam("forgetSecond"));
                if (null != resetView) {
                    resetView.showLoading(true);
                }
                // enqueue returns at once; the view is updated only when a callback arrives.
                call.enqueue(new AbstractNoResultCallBack() {
                    @Override
                    public void onSuccess() {
                        if (null != resetView) {
                            resetView.showLoading(false);
                            resetView.finishClick();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (null != resetView) {
                            resetView.showLoading(false);
                            resetView.showError(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        if (null != resetView) {
                            resetView.showLoading(false);
                            resetView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }

                    @Override
                    public void onPicCode(int errorCode) {

                    }
                });
            }else {
                if (null != resetView) {
                    resetView.showError("请输入确认密码");
                }
            }
        }else {
            if (null != resetView) {
                resetView.showError("请输入密码");
            }
        }

    }
}
