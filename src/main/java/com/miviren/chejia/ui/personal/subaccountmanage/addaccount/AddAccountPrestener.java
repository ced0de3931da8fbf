/*
 * Checks the fields of the add sub-account form and sends the matching network request, reporting
 * each outcome to the AddAccountConstract.View given to the constructor. Each public method first
 * checks its required inputs. When one is empty, it shows an error string on the view and returns
 * without any request. Otherwise it builds a JSONObject body, wraps it with
 * RequestContent.addParam under a method name, and enqueues the Retrofit call that NetHelper
 * provides. The callbacks run later: when the view is non-null they clear loading and pass on
 * either the result or a message, so calls share nothing but the stored context and view.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.addaccount;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.base.CarPlusApplication;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.ui.register.SmsVCodeInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAccountPrestener implements AddAccountConstract.Prestener {

    /**
     * Kept for the whole life of the presenter, because the asynchronous callbacks still need it
     * to resolve string resources after the calling method has returned.
     */
    private Context mContext;
    /**
     * May be null; every callback checks it before touching it.
     */
    private AddAccountConstract.View mAddAccountView;


    public AddAccountPrestener(Context mContext, AddAccountConstract.View mAddAccountView) {
        this.mContext = mContext;
        this.mAddAccountView = mAddAccountView;
    }

    @Override
    public void checkAccountMobile(String mobile) {

        // A null or empty number never reaches the network; the view gets the phone-entry hint
        // instead, and loading is not touched.
        if (!TextUtils.isEmpty(mobile)) {

            JSONObject json = new JSONObject();
            // The catch only logs, so the request is still sent with whatever the object already
            // holds.
            try {
                json.put("mobile", mobile);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference(mRequestContent);


            // The first argument of addParam names the server method; the wrapped result is what
            // the service method receives.
            Call<String> call = NetHelper.getInstance(mContext)
                    .getNetService()
                    .checkAccountMobile(mRequestContent.addParam("checkAccountMobile", json));

            // Unlike the other requests, this one uses a plain Callback<String> and parses the
            // response body itself, so each branch below handles one outcome by hand.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String body = response.body();
                        JSONObject js;
                        try {
                            js = new JSONObject(body);

                            // A missing or non-numeric "code" becomes -1; that is not 1007, so it
                            // falls through to getCheckCode like any other value.
                            int code = js.optInt("code", -1);

                            // Code 1007 starts LoginActivity from the application context. That
                            // context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
                            // launch from it. The view is neither told nor has its loading cleared
                            // on this path.
                            if (code == 1007) { // 跳转登录
                                Context mContext = CarPlusApplication.getInstance().getApplicationContext();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                // A missing "msg" is passed on as an empty string rather than
                                // null.
                                String msg = js.optString("msg", "");


                                if (mAddAccountView != null) {
                                    mAddAccountView.showLoading(false);
                                    // Every code other than 1007 goes to the view with its
                                    // message, so the view decides what counts as success.
                                    mAddAccountView.getCheckCode(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON; the view gets a fixed
                            // parse-error text.
                            e.printStackTrace();
                            if (mAddAccountView != null) {
                                mAddAccountView.showLoading(false);
                                mAddAccountView.showError("解析出错");
                            }
                        }
                    } else {
                        // The HTTP status was outside the 2xx range: the same generic network
                        // error as a transport failure is shown.
                        if (mAddAccountView != null) {
                            mAddAccountView.showLoading(false);
                            mAddAccountView.showError(mContext.getString(R.string.txt_network_error));
                        }
                    }
                }


                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport-level failures such as no connection or a timeout end here.
                    if (mAddAccountView != null) {
                        mAddAccountView.showLoading(false);
                        mAddAccountView.showError(mContext.getString(R.string.txt_network_error));
                    }
                }
            });
        } else {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_add_edit_phone_hint));
            }
        }

    }

    @Override
    public void sendSmsCode(String mobile, int type) {

        // The check stops before any request; the type value is sent to the server unchanged
        // alongside the number.
        if (TextUtils.isEmpty(mobile)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_phone_not_null));
            }
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrGetVcode = new WeakReference(requestContent);

        // AbstractNoResultCallBack routes the ResultInfo outcome to the four hooks below; only the
        // success hook tells the view the code was sent.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().sendSmsCode(requestContent.addParam("sendSmsCode", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.sendCodeSuc();
                }
            }

            // Left empty, so this outcome changes nothing on the view.
            @Override
            public void onPicCode(int picCodetype) {

            }

            // onError always shows the generic network text, while onFailure shows the message it
            // receives.
            @Override
            public void onError() {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.showError(msg);
                }
            }
        });

    }

    /**
     * The checks run in a fixed order: mobile, code, password, password match, real name; the
     * first one that fails shows its error and stops. For example, password "abc" with
     * confirmation "abd" shows confirm_password_error, and realName is never checked.
     */
    @Override
    public void addAccount(String mobile, String verifycode, String passWord, String confirmPwd, String realName) {

        if (TextUtils.isEmpty(mobile)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_add_edit_phone_hint));
            }
            return;
        }

        if (TextUtils.isEmpty(verifycode)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_code_hint));
            }
            return;
        }

        if (TextUtils.isEmpty(passWord)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.password_hit));
            }
            return;
        }

        // passWord is non-empty here because of the check above. equals is case-sensitive, and a
        // null confirmPwd fails the match.
        if (!passWord.equals(confirmPwd)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.confirm_password_error));
            }
            return;
        }

        if (TextUtils.isEmpty(realName)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_real_name_hint));
            }
            return;
        }


        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("verifycode", verifycode);
            // The confirmation value is only compared locally; only the password itself is sent,
            // under the key "user_pass".
            json.put("user_pass", passWord);
            json.put("real_name", realName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference(requestContent);

        // Loading is switched on only after every check has passed, so none of the early returns
        // can leave it showing.
        if (mAddAccountView != null) {
            mAddAccountView.showLoading(true);
        }

        // AbstractHasResultCallBack<Account> hands the Account carried by HasValueResultInfo to
        // onSuccess.
        Call<HasValueResultInfo<Account>> call = NetHelper.getInstance(mContext).getNetService().addAccount(requestContent.addParam("addAccount", json));
        call.enqueue(new AbstractHasResultCallBack<Account>() {
            @Override
            public void onSuccess(Account account) {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    // A plain sub-account reports through addAccountSuc; the owner variant below
                    // reports through addBindAccountSuc instead.
                    mAddAccountView.addAccountSuc(account);
                }
            }

            @Override
            public void onPicCode(int picCodetype) {
            }

            @Override
            public void onFailure(String msg) {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }

    @Override
    public void addOwnerAccount(String mobile, String verifycode, String realName) {
        // Same flow as addAccount without any password fields: mobile, code and real name are
        // checked in that order, then sent under "addOwnerAccount".
        if (TextUtils.isEmpty(mobile)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_add_edit_phone_hint));
            }
            return;
        }

        if (TextUtils.isEmpty(verifycode)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_code_hint));
            }
            return;
        }

        if (TextUtils.isEmpty(realName)) {
            if (mAddAccountView != null) {
                mAddAccountView.showError(mContext.getString(R.string.txt_real_name_hint));
            }
            return;
        }


        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("verifycode", verifycode);
            json.put("real_name", realName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent<SmsVCodeInfo> requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference(requestContent);
        // The request targets the owner endpoint, and the JSON body has no "user_pass" key.
        Call<HasValueResultInfo<Account>> call = NetHelper.getInstance(mContext).getNetService().addOwnerAccount(requestContent.addParam("addOwnerAccount", json));
        mAddAccountView.showLoading(true);
        call.enqueue(new AbstractHasResultCallBack<Account>() {
            @Override
            public void onSuccess(Account account) {

                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.addBindAccountSuc(account);
                }
            }

            @Override
            public void onPicCode(int picCodetype) {

            }

            @Override
            public void onFailure(String msg) {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mAddAccountView != null) {
                    mAddAccountView.showLoading(false);
                    mAddAccountView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }
}
