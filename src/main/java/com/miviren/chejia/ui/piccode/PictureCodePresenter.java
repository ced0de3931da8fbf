/*
 * Submits a typed picture code to the server's checkImageCode call and reports the result to the
 * view. checkPictureCode fills a PictureCodeRequest with code, type and token, wraps it in a
 * RequestContent, and enqueues the Retrofit call. On success the callback calls showLoading(false)
 * and then closeActivity. On failure it calls showError with the server message or a network-error
 * string.
 */
package com.miviren.chejia.ui.piccode;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.register.RegisterRequest;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class PictureCodePresenter implements PictureCodeContract.Presenter {

    private Context mContext;
    private PictureCodeContract.View pictureCodeView;

    public PictureCodePresenter(Context context, PictureCodeContract.View view){

        this.mContext = context;
        this.pictureCodeView = view;

    }

    @Override
    public void checkPictureCode(String imagecode,int type,String token) {

        // Empty or null code returns at once: no request, no loading call and no message reaches
        // the view.
        if (!TextUtils.isEmpty(imagecode)) {

            PictureCodeRequest requestInfo = new PictureCodeRequest();
            requestInfo.setImagecode(imagecode);
            requestInfo.setType(type);
            requestInfo.setToken(token);
            RequestContent<RegisterRequest> requestContent = new RequestContent(mContext, requestInfo);
            WeakReference<RequestContent> wrPictureCode = new WeakReference<RequestContent>(
                    requestContent);
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().checkImageCode(requestContent.addParam("checkImageCode"));

            // The call object is built even when the view is null, but it is only enqueued when a
            // view is present.
            if(pictureCodeView !=null) {
                pictureCodeView.showLoading(true);
                call.enqueue(new AbstractNoResultCallBack() {
                    @Override
                    public void onSuccess() {
                        // Each callback checks the view again, since the field is read when the
                        // response arrives, not when the request was sent.
                        if (pictureCodeView != null) {
                            pictureCodeView.showLoading(false);
                            pictureCodeView.closeActivity();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (pictureCodeView != null) {
                            pictureCodeView.showLoading(false);
                            pictureCodeView.showError(msg);
                        }
                    }

                    // No showLoading(false) or message follows this callback.
                    @Override
                    public void onPicCode(int code) {

                    }

                    @Override
                    public void onError() {
                        if (pictureCodeView != null) {
                            pictureCodeView.showLoading(false);
                            // Network failures get the fixed txt_network_error text instead of a
                            // server message.
                            pictureCodeView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                });
            }
        }
    }
}
