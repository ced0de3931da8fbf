/*
 * Sends an invitation code to the server and reports the outcome to a view. invitationCode
 * validates the text, shows loading and enqueues the request. Each callback clears loading before
 * passing on a result or an error message, and every view call is guarded by a null check. The raw
 * JSON object from a success is turned into ScanQrcodeInfo with Gson here rather than by the
 * callback class.
 */
package com.miviren.chejia.ui.personal;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miviren.chejia.R;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class InvitationCodePrestener implements InvitationCodeConstact.Prestener {


    private Context mContext;
    private InvitationCodeConstact.View mInvitationCodeView;

    public InvitationCodePrestener(Context context, InvitationCodeConstact.View view){
        mContext = context;
        mInvitationCodeView = view;
    }


    @Override
    public void invitationCode(String invitationCode) {

        // Null or empty codes never reach the network; the view gets the hint string as an error
        // instead.
        if(!TextUtils.isEmpty(invitationCode)) {
            JSONObject json = new JSONObject();

            try {
                // The body is a JSON object with the single key invitation_code; a JSONException
                // is only printed, leaving the object without that key.
                json.put("invitation_code", invitationCode);
            }catch(JSONException e) {
                e.printStackTrace();
            }

            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

            if (mInvitationCodeView != null){
                // Loading is shown before the call is built and enqueued, so it is up before any
                // callback can clear it.
                mInvitationCodeView.showLoading(true);
            }
            // RequestContent wraps the JSON under the name invitationCode before the service call
            // is created.
            Call<String> call = NetHelper.getInstance(mContext).getNetService().invitationCode(mRequestContent.addParam("invitationCode", json));
            call.enqueue(new AbstactStringResultCallBack() {

                @Override
                public void onSuccess(JSONObject jsObj) {
                    Gson gson = new Gson();
                    // The whole success object is serialized back to text and mapped field by
                    // field onto ScanQrcodeInfo.
                    ScanQrcodeInfo info = gson.fromJson(jsObj.toString(), ScanQrcodeInfo.class);

                    if (mInvitationCodeView != null){
                        mInvitationCodeView.showLoading(false);
                        // Loading is cleared before the view navigates, so the progress tips are
                        // dismissed ahead of finish.
                        mInvitationCodeView.getinvitationCodeSuc(info);
                    }
                }

                // An array result only clears loading on the view, and so does the empty-data
                // callback below.
                @Override
                public void onGetListSuccess(JSONArray jsArray) {
                    if (mInvitationCodeView != null){
                        mInvitationCodeView.showLoading(false);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (mInvitationCodeView != null){
                        mInvitationCodeView.showLoading(false);
                        // A failure passes the server's message through; onError below substitutes
                        // the local network-error string.
                        mInvitationCodeView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (mInvitationCodeView != null){
                        mInvitationCodeView.showLoading(false);
                        mInvitationCodeView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onDataEmpty() {
                    if (mInvitationCodeView != null){
                        mInvitationCodeView.showLoading(false);
                    }
                }
            });
        }else{
            if(mInvitationCodeView != null){
                mInvitationCodeView.showError(mContext.getResources().getString(R.string.edit_invitation_code_hint));
            }
        }
    }
}
