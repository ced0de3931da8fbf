/*
 * Reports a share to the server. shareReturn wraps the value in a JSON object under "share", adds
 * it as the "shareReturn" parameter of a request, and enqueues the call. The view shows loading
 * before the call; the success, failure and error callbacks hide it and then notify the view or
 * show an error message.
 */
package com.miviren.chejia.share;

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

public class ShareReturnPresenter implements ShareReturnContract.Presenter {

    private Context mContext;
    private ShareReturnContract.View shareReturnView;

    public ShareReturnPresenter(Context context, ShareReturnContract.View shareReturnView) {
        this.mContext = context;
        this.shareReturnView = shareReturnView;
    }

    @Override
    public void shareReturn(String share) {

        // A JSONException from put is only printed, and the request is still sent with whatever
        // the object holds.
        JSONObject object = new JSONObject();
        try {
            object.put("share", share);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().shareReturn(mRequestContent.addParam("shareReturn", object));
        if (shareReturnView != null) {
            shareReturnView.showLoading(true);
        }
        // Each callback checks the view for null, since it is stored exactly as passed to the
        // constructor and may be null.
        call.enqueue(new AbstractNoResultCallBack() {

            @Override
            public void onSuccess() {
                if (shareReturnView != null) {
                    shareReturnView.showLoading(false);
                    shareReturnView.shareReturnStatus();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (shareReturnView != null) {
                    shareReturnView.showLoading(false);
                    shareReturnView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int code) {

            }

            // Uses the network-error string from resources instead of a server message.
            @Override
            public void onError() {
                if (shareReturnView != null) {
                    shareReturnView.showLoading(false);
                    shareReturnView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }
}
