/*
 * Sends login and picture-code check requests through NetHelper's service and routes each outcome
 * back to LoginContract.View. login turns the LoginParam into JSON under the "login" parameter. On
 * success it saves the user's fields and login state in UserInfoDb, starts an OpenIM login with
 * the stored user id, and picks the view's next screen from the user status. Failure, network
 * error and picture-code error all mark the user logged out. A picture-code error makes the view
 * open its dialog, and the typed value comes back through checkPictureCode, which tells the view
 * when the server accepts it.
 */
package com.miviren.chejia.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.miviren.chejia.R;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.im.OpenIMManage;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.piccode.PictureCodeRequest;
import com.miviren.chejia.ui.register.RegisterRequest;
import com.miviren.chejia.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 登录 presenter
 */

public class LoginPresenter implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getName();
    private Context mContext;
    private LoginContract.View loginView;

    public LoginPresenter(Context context, LoginContract.View view) {
        this.mContext = context;
        loginView = view;
    }

    @Override
    public void login(LoginParam loginParam) {

        // A null param sends nothing, so no view callback fires and any progress tips stay
        // visible.
        if (loginParam != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("account", loginParam.getAccount());
                json.put("password", loginParam.getPassword());
                // The image code is present only when the view attached a checked code; otherwise
                // the getter's unset value is put.
                json.put("imagecode", loginParam.getImagecode());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            Call<HasValueResultInfo<User>> call = NetHelper.getInstance(mContext).getNetService()
                    .login(mRequestContent.addParam("login", json));

            call.enqueue(new AbstractHasResultCallBack<User>() {


                @Override
                public void onSuccess(User user) {
                    UserInfoDb.saveMobile(mContext, user.getMobile());
                    UserInfoDb.setUserName(mContext, user.getUser_name());
                    UserInfoDb.saveUserId(mContext, user.getUser_id());
                    UserInfoDb.saveStoreId(mContext, user.getStore_id());
                    UserInfoDb.saveUser(mContext, user);
                    UserInfoDb.setLoginState(mContext, true);   //登录状态从登录界面变更
                    // The id is read back after saveUserId and passed as both the first and second
                    // argument of openIMLogin.
                    String userId = UserInfoDb.getUserId(mContext);

                    // The IM result only sets the IM login flag in UserInfoDb; the view navigation
                    // below does not branch on it.
                    OpenIMManage.getInstance(mContext).openIMLogin(userId, userId, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            LogUtil.e(TAG, "IM 登录 成功");
                            UserInfoDb.setIMLoginStatus(mContext, true);
                        }

                        @Override
                        public void onError(int i, String s) {
                            LogUtil.e(TAG, "IM 登录失败 ！ code : " + i + " s : " + s);
                            UserInfoDb.setIMLoginStatus(mContext, false);
                        }

                        @Override
                        public void onProgress(int i) {
                            LogUtil.e(TAG, "onProgress i : " + i);

                        }
                    });

                    if (loginView != null) {
                        loginView.showLoading(false);
                        // Status 1 goes to the second repair-registration step and 11 to the
                        // third; any other value, such as 0, goes to toMainActivity. Progress tips
                        // are dismissed first in every case.
                        if (user.getStatus() == 1) {
                            loginView.toRepairRegisterTwoActivity(user);
                        } else if (user.getStatus() == 11) {
                            loginView.toRepairRegisterThreeActivity(user);
                        } else {
                            loginView.toMainActivity(user);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Clearing the login state means a flag left true by an earlier session is not
                    // kept after a failed attempt.
                    UserInfoDb.setLoginState(mContext, false);
                    if (loginView != null) {
                        loginView.showLoading(false);
                        loginView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    UserInfoDb.setLoginState(mContext, false);
                    if (loginView != null) {
                        loginView.showLoading(false);
                        loginView.showError(mContext.getString(R.string.txt_network_error));

                    }
                }

                @Override
                public void onPicCode(int errorCode) {
                    UserInfoDb.setLoginState(mContext, false);
                    // Only the picture-code error opens the dialog. Any other code only clears the
                    // login state and leaves the view's progress tips showing.
                    if (errorCode == ResultInfo.CODE_PIC_CODE) {
                        loginView.showLoading(false);
                        loginView.showPicCodeDialog();
                    }
                }


            });
        }


    }


    /**
     * 图形验证码验证接口
     */
    @Override
    public void checkPictureCode(final String value, final int type, final String imei) {
        // An empty value sends nothing and triggers no view callback, so the dialog simply stays
        // open.
        if (!TextUtils.isEmpty(value)) {
            PictureCodeRequest pictureCodeRequest = new PictureCodeRequest();
            pictureCodeRequest.setImagecode(value);
            pictureCodeRequest.setType(type);
            // The IMEI is sent as the token, matching the id in the image URL the view loaded.
            pictureCodeRequest.setToken(imei);
            RequestContent<RegisterRequest> requestContent = new RequestContent(mContext, pictureCodeRequest);
            WeakReference<RequestContent> wrPictureCode = new WeakReference<>(requestContent);
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService()
                    .checkImageCode(requestContent.addParam("checkImageCode"));

            // The request is sent only while a view is attached, because every outcome below
            // reports to it.
            if (loginView != null) {
                loginView.showLoading(true);
                call.enqueue(new AbstractNoResultCallBack() {

                    @Override
                    public void onSuccess() {
                        if (loginView != null) {
                            loginView.showLoading(false);
                            // The view treats this as acceptance: it closes the dialog and keeps
                            // the code for the next login.
                            loginView.onGetVCode();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (loginView != null) {
                            loginView.showLoading(false);
                            loginView.showError(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        if (loginView != null) {
                            loginView.showLoading(false);
                            loginView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }

                    @Override
                    public void onPicCode(int errorCode) {

                    }
                });
            }
        }
    }
}
