/*
 * Runs the network steps of the password-reset screen: checking a picture code, asking for an SMS
 * code and submitting the reset. Each method builds a request body from its arguments, wraps it in
 * a RequestContent tagged with an action name, and gets a Retrofit Call from the shared NetHelper
 * service. It then enqueues the call so the request runs asynchronously. The callbacks report to
 * the view held in resetView: the loading indicator is shown before the request and hidden on
 * success, failure or error. Each outcome then ends in a view success hook, the server's message,
 * or a fixed network-error string.
 */
package com.miviren.chejia.ui.reset;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.piccode.PictureCodeRequest;
import com.miviren.chejia.ui.register.RegisterRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {
    private Context mContext;
    private ResetPasswordContract.View resetView;

    /**
     * The context is kept for building requests, getting the NetHelper instance and reading the
     * network-error string; the view receives all results.
     */
    public ResetPasswordPresenter(Context context, ResetPasswordContract.View resetView){
        this.mContext = context;
        this.resetView = resetView;
    }

    @Override
    public void checkPictureCode(String imagecode, int type,String token) {
        // A null or empty image code skips the whole check: no request, no loading and no error
        // shown.
        if (!TextUtils.isEmpty(imagecode)){
            PictureCodeRequest pictureCodeRequest = new PictureCodeRequest();
            pictureCodeRequest.setImagecode(imagecode);
            pictureCodeRequest.setType(type);
            pictureCodeRequest.setToken(token);
            // The body carries the code, type and token, and addParam tags it with the
            // "checkImageCode" action before the service call.
            RequestContent<RegisterRequest> requestContent = new RequestContent(mContext,
                    pictureCodeRequest);
            WeakReference<RequestContent> wrPictureCode = new WeakReference<RequestContent>(requestContent);
            Call<ResultInfo> call =  NetHelper.getInstance(mContext)
                    .getNetService()
                    .checkImageCode(requestContent.addParam("checkImageCode"));
            // Here the call is enqueued only when a view exists, so with a null view no request is
            // sent at all.
            if(resetView != null){
                resetView.showLoading(true);
                call.enqueue(new AbstractNoResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // Each callback checks resetView again before touching it.
                        if(resetView != null){
                            resetView.showLoading(false);
                            resetView.onGetVCode();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if(resetView != null){
                            resetView.showLoading(false);
                            resetView.showError(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        if(resetView != null){
                            resetView.showLoading(false);
                            // Transport-level failures show a fixed localized message instead of
                            // any server text.
                            resetView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }

                    // A picture-code prompt is ignored here, and the loading indicator is left as
                    // it was.
                    @Override
                    public void onPicCode(int code) {

                    }
                });
            }
        }
    }

    @Override
    public void sendSmsCode(String mobile, int type) {
        // The mobile number is required; type is passed through to the server unchanged.
        if (!TextUtils.isEmpty(mobile)){
            JSONObject json = new JSONObject();
            try {
                json.put("mobile",mobile);
                json.put("type",type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike the other two methods, the body is the JSON object passed to addParam rather
            // than a request object given to the constructor.
            RequestContent requestContent = new RequestContent(mContext);

            WeakReference<RequestContent> wrGetVcode = new WeakReference<RequestContent>(requestContent);

            Call<ResultInfo> call = NetHelper.getInstance(mContext)
                    .getNetService()
                    .sendSmsCode(requestContent.addParam("sendSmsCode",json));

            // Loading is shown only when a view exists, but the call below is enqueued either way.
            if( resetView != null ){
                resetView.showLoading(true);
            }
            call.enqueue(new AbstractNoResultCallBack() {


                @Override
                public void onSuccess() {
                    if( resetView != null ){
                        resetView.showLoading(false);
                        resetView.getSmsCodeSuccess();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if( resetView != null ){
                        resetView.showLoading(false);
                        resetView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if( resetView != null ){
                        resetView.showLoading(false);
                        resetView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {

                }
            });
        }
    }

    @Override
    public void forgetOne(ResetRequest resetRequest) {
        // A null request does nothing, with no loading and no error.
        if(resetRequest != null){
            RequestContent<ResetRequest> requestContent = new RequestContent(mContext
                    ,resetRequest);
            //设置RequestContent
            WeakReference<RequestContent> wrReset = new WeakReference<RequestContent>(requestContent);

            Call<HasValueResultInfo<ResetReturnInfo>> call = NetHelper.getInstance(mContext)
                    .getNetService()
                    .forgetOne(requestContent.addParam("forgetOne"));

            if(resetView != null){
                resetView.showLoading(true);
            }
            call.enqueue(new AbstractHasResultCallBack<ResetReturnInfo>() {
                @Override
                public void onSuccess(ResetReturnInfo resetReturnInfo) {
                    if(resetView != null){
                        resetView.showLoading(false);

                        // A null payload on success only hides the loading, without moving on or
                        // showing an error.
                        if(resetReturnInfo != null){
                            resetView.toFinishClick(resetReturnInfo);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if(resetView != null){
                        resetView.showLoading(false);
                        resetView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if(resetView != null){
                        resetView.showLoading(false);
                        resetView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {
                    // When the server's code equals ResultInfo.CODE_PIC_CODE, the attempt needs a
                    // picture code, so loading is hidden and the picture-code dialog opens instead
                    // of an error; other codes are ignored.
                    if(code == ResultInfo.CODE_PIC_CODE){
                        resetView.showLoading(false);
                        //弹出图形验证码窗口
                        resetView.showPicCodeDialog();
                    }
                }
            });
        }
    }

}
