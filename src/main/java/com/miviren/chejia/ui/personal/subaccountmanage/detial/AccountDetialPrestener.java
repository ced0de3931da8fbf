/*
 * Sends a request that sets a sub-account's disabled flag and reports the result back to the
 * detail view. changeStatus puts user_id and disabled into a JSON object and wraps it through
 * RequestContent under the "changeStatus" method name. It then enqueues the matching call from
 * NetHelper's service. The callback turns loading off on the view and then calls either
 * changeStatusSuc or showError. The view is the one given at construction, and each callback
 * checks it for null before using it.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.detial;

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

public class AccountDetialPrestener implements AccountDetialConstract.Prestener {

    /**
     * Used to build the request, to get the NetHelper instance and to look up the network-error
     * text in onError.
     */
    private Context mContext;
    private AccountDetialConstract.View mAccountDetialView;

    public AccountDetialPrestener(Context mContext, AccountDetialConstract.View mAccountDetialView) {
        this.mContext = mContext;
        this.mAccountDetialView = mAccountDetialView;
    }


    @Override
    public void changeStatus(int user_id, int disabled) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id",user_id);
            json.put("disabled",disabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().changeStatus(mRequestContent.addParam("changeStatus", json));

        // Every outcome calls showLoading(false) before its own view method, so the loading state
        // is cleared whether the change worked or not.
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mAccountDetialView != null) {
                    mAccountDetialView.showLoading(false);
                    mAccountDetialView.changeStatusSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mAccountDetialView != null) {
                    mAccountDetialView.showLoading(false);
                    mAccountDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mAccountDetialView != null) {
                    mAccountDetialView.showLoading(false);
                    // onError carries no server message, unlike onFailure, so the text shown comes
                    // from the txt_network_error string resource.
                    mAccountDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

}
