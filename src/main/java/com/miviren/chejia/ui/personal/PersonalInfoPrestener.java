/*
 * Presenter for the personal-info screen. Each public method builds a JSON body, wraps it with
 * RequestContent.addParam under a request name, and enqueues an asynchronous call on the NetHelper
 * service. The callback subclasses report the result: each stops the view's loading indicator,
 * then shows data, confirms the update, or shows an error. Every callback checks the view for null
 * before using it. getUserInfo also saves the returned user to UserInfoDb before the view sees it.
 */
package com.miviren.chejia.ui.personal;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.login.User;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PersonalInfoPrestener implements PersonalInfoConstact.Prestener {

    /**
     * View that receives loading, data and error callbacks; set once in the constructor and read
     * later from the asynchronous callbacks.
     */
    private PersonalInfoConstact.View mPersonalInfoView;

    /**
     * Used to build requests, reach NetHelper, write UserInfoDb and load the network-error string.
     */
    private Context mContext;

    public PersonalInfoPrestener(Context context, PersonalInfoConstact.View personalInfoView) {

        this.mContext = context;
        this.mPersonalInfoView = personalInfoView;
    }


    @Override
    public void getUserInfo(int isCompany, int isCompanyDoor) {

        // Both flags are sent as given; a JSONException from put is only printed, so the request
        // still goes out with whatever keys were added.
        JSONObject json = new JSONObject();

        try {

            json.put("is_company", isCompany);
            json.put("is_company_door", isCompanyDoor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);

        // The JSON is wrapped under the name getUserInfo, and the response is typed to carry a
        // User value.
        Call<HasValueResultInfo<User>> call = NetHelper.getInstance(mContext).getNetService().getUserInfo(mRequestContent.addParam("getUserInfo", json));

        call.enqueue(new AbstractHasResultCallBack<User>() {
            @Override
            public void onSuccess(User user) {

                // The user is saved before the view check, so the local copy is updated even when
                // the view is null.
                UserInfoDb.saveUser(mContext, user);
                if (mPersonalInfoView != null) {

                    mPersonalInfoView.showLoading(false);
                    mPersonalInfoView.showUserInfo(user);
                }

            }

            @Override
            public void onFailure(String msg) {

                if (mPersonalInfoView != null) {

                    mPersonalInfoView.showLoading(false);
                    mPersonalInfoView.showError(msg);
                }

            }

            @Override
            public void onError() {

                if (mPersonalInfoView != null) {
                    mPersonalInfoView.showLoading(false);
                    // onError carries no server message, so a generic network-error string from
                    // resources is shown instead.
                    mPersonalInfoView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            // Status codes here are ignored and the loading indicator is not changed.
            @Override
            public void onPicCode(int status) {

            }

        });
    }

    @Override
    public void updateUserInfo(User user){

        // A null user sends no request and triggers no view callback.
        if(user != null){

            JSONObject json = new JSONObject();
            try {

                String headUrl = user.getAvatar();
                // Each field is added only when non-empty, so the server gets just the fields that
                // were set; a user with all three empty sends an empty object.
                if(!TextUtils.isEmpty(headUrl)){

                    json.put("head_user_url", headUrl);
                }

                String sex = user.getSet_tip();
                if(!TextUtils.isEmpty(sex)){

                    int gender;

                    // The sex text maps to a numeric code: the literal 男 gives 1, and any other
                    // non-empty text gives 2, so an unexpected value still becomes 2.
                    if("男".equals(sex)){

                        gender = 1;
                    }else {

                        gender = 2;
                    }

                    json.put("user_sex", gender);
                }

                String birthDay = user.getBirthday();
                if(!TextUtils.isEmpty(birthDay)){

                    json.put("user_birthday", birthDay);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);

            // Sent under the name updateUserInfo; the response carries only a status, with no
            // payload.
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().updateUserInfo(mRequestContent.addParam("updateUserInfo", json));

            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {

                    if(mPersonalInfoView != null){

                        mPersonalInfoView.showLoading(false);
                        // The view learns that the update succeeded but gets no fresh user data
                        // from this call.
                        mPersonalInfoView.updateUserSuc();
                    }
                }

                @Override
                public void onFailure(String msg) {

                    if(mPersonalInfoView != null){

                        mPersonalInfoView.showLoading(false);
                        mPersonalInfoView.showError(msg);
                    }
                }

                @Override
                public void onError() {

                    if(mPersonalInfoView != null){

                        mPersonalInfoView.showLoading(false);
                        mPersonalInfoView.showError(mContext.getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int status) {

                }

            });
        }
    }

}
