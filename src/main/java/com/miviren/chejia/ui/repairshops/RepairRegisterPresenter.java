/*
 * Sends the first-step repair-shop registration requests over the network and reports the results
 * to the view. Both methods follow one pattern: wrap the payload in a RequestContent, tag it with
 * a name through addParam, build the call from the NetHelper service, show loading, then enqueue
 * it asynchronously. Success moves the view forward through onGetVCode or toNextActivity, each
 * after hiding the loading state. A failure shows the server's message, while a network error
 * shows a fixed string.
 */
package com.miviren.chejia.ui.repairshops;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.register.SmsVCodeInfo;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * 功能：养修厂注册第一步，填写账号信息Presenter类
 */
public class RepairRegisterPresenter implements RepairRegisterContract.Presenter {

    /**
     * Used both to build requests and to read the network error string inside the callbacks.
     */
    private Context mContext;
    /**
     * Null-checked before each use, both before enqueueing and inside every asynchronous callback.
     */
    private RepairRegisterContract.View repairView;

    public RepairRegisterPresenter(Context context, RepairRegisterContract.View view) {
        mContext = context;
        repairView = view;
    }

    /**
     * 发送短信验证码
     *
     * @param userMobile 用户手机
     */
    @Override
    public void sendSmsCode(String userMobile, int type) {
        // A null or empty mobile sends nothing, and the view gets no loading state and no
        // callback.
        if (!TextUtils.isEmpty(userMobile)) {
            //根据手机号获取验证码
            SmsVCodeInfo smsVCodeInfo = new SmsVCodeInfo();
            smsVCodeInfo.setMobile(userMobile);
            smsVCodeInfo.setType(type);
            RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext, smsVCodeInfo);
            WeakReference<RequestContent> wrGetVcode = new WeakReference<RequestContent>(requestContent);
            // Tagged with "sendSmsCode" here, while register tags its request with "register" the
            // same way.
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().sendSmsCode(requestContent.addParam("sendSmsCode"));
            if (repairView != null) {
                repairView.showLoading(true);
            }
            // enqueue returns at once, and the callback methods run later when a response or
            // failure arrives.
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (repairView != null) {
                        repairView.showLoading(false);
                        repairView.onGetVCode();
                    }
                }

                @Override
                public void onPicCode(int errorCode) {

                }

                @Override
                public void onFailure(String msg) {
                    if (repairView != null) {
                        repairView.showLoading(false);
                        repairView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (repairView != null) {
                        repairView.showLoading(false);
                        repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }
            });
        }
    }

    /**
     * 填写账号信息、完成注册请求，第一步
     *
     * @param request 注册请求参数
     */
    @Override
    public void register(RepairRegisterRequest request) {
        // A null request sends nothing and produces no callback.
        if (request != null) {
            RequestContent<RepairRegisterRequest> requestContent = new RequestContent(mContext, request);
            WeakReference<RequestContent> wrRepair = new WeakReference<RequestContent>(requestContent);
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().register(requestContent.addParam("register"));
            if (null != repairView) {
                repairView.showLoading(true);
            }
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    // On success the view moves to step two, and the activity's toNextActivity
                    // also finishes the registration screen.
                    if (repairView != null) {
                        repairView.showLoading(false);
                        repairView.toNextActivity();
                    }
                }

                @Override
                public void onPicCode(int errorCode) {

                }

                @Override
                public void onFailure(String msg) {
                    if (repairView != null) {
                        repairView.showLoading(false);
                        repairView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (repairView != null) {
                        repairView.showLoading(false);
                        repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }
            });
        }
    }
}
