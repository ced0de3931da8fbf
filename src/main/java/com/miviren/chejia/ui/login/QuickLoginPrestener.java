/*
 * Runs the quick-login flow for a screen: it asks the server to text a verification code to a
 * phone number, then logs in with that number and code. Each public method checks its inputs
 * first. If they are present, it builds a small JSON body, wraps it in a RequestContent and
 * enqueues a Retrofit call through NetHelper's service. If they are missing, it reports a resource
 * error to the view. The asynchronous callbacks hand the outcome to the view; every result except
 * a picture-code callback hides the loading indicator and then reports success or an error.
 */
package com.miviren.chejia.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuickLoginPrestener implements QuickLoginContract.Prestener {

    /**
     * Used to build each RequestContent, to reach the NetHelper singleton and to look up error
     * strings.
     */
    private Context mContext;
    /**
     * May be null; every use, including the ones inside asynchronous callbacks, checks it first,
     * so a missing view makes results vanish silently.
     */
    private QuickLoginContract.View mQuickLoginView;

    public QuickLoginPrestener(Context context, QuickLoginContract.View view) {
        mContext = context;
        mQuickLoginView = view;
    }

    @Override
    public void sendSmsCode(String phone) {

        // TextUtils.isEmpty treats both null and "" as empty, so neither sends a request; the view
        // gets txt_phone_not_null instead.
        if (!TextUtils.isEmpty(phone)) {

            JSONObject json = new JSONObject();
            try {
                json.put("mobile", phone);
                // The request type is sent as the fixed integer 105 alongside the number.
                json.put("type", 105);
            } catch (JSONException e) {
                // If a put fails, only the stack trace is printed, and the request still goes out
                // with whatever fields were already set.
                e.printStackTrace();
            }

            RequestContent requestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrGetVcode = new WeakReference<>(requestContent);
            // The JSON body is attached under the name "sendSmsCode", and the resulting request is
            // passed to the service's sendSmsCode call.
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().sendSmsCode(requestContent.addParam("sendSmsCode", json));
            // enqueue returns at once; the methods below run later, when the response or a failure
            // arrives.
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (null != mQuickLoginView) {
                        mQuickLoginView.showLoading(false);
                        mQuickLoginView.getSmsCodeSuccess();
                    }
                }

                @Override
                public void onPicCode(int code) {

                }

                @Override
                public void onFailure(String error) {
                    if (null != mQuickLoginView) {
                        mQuickLoginView.showLoading(false);
                        // The server's error message is shown to the user unchanged.
                        mQuickLoginView.showError(error);
                    }
                }

                @Override
                public void onError() {
                    if (null != mQuickLoginView) {
                        mQuickLoginView.showLoading(false);
                        // Transport-level failures get the generic network error string, because
                        // no server message exists.
                        mQuickLoginView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }
            });

        } else if (null != mQuickLoginView) {
            mQuickLoginView.showLoading(false);
            mQuickLoginView.showError(mContext.getResources().getString(R.string.txt_phone_not_null));
        }
    }

    @Override
    public void smsCodeLogin(String phone, String smsCode) {
        // The phone is checked before the code, so when both are empty the user sees only the
        // phone message.
        if (!TextUtils.isEmpty(phone)) {
            if (!TextUtils.isEmpty(smsCode)) {
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", phone);
                    // The code entered by the user is sent under the key "phonecode".
                    json.put("phonecode", smsCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestContent requestContent = new RequestContent(mContext);
                WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
                // The response is typed as HasValueResultInfo<User>, so a successful callback
                // receives the parsed User directly.
                Call<HasValueResultInfo<User>> call = NetHelper.getInstance(mContext).getNetService().smsCodeLogin(requestContent.addParam("smsCodeLogin", json));
                call.enqueue(new AbstractHasResultCallBack<User>() {

                    @Override
                    public void onPicCode(int code) {

                    }

                    @Override
                    public void onSuccess(User loginUser) {
                        if (null != mQuickLoginView) {
                            mQuickLoginView.showLoading(false);
                            // The logged-in User goes straight to the view, which handles anything
                            // further.
                            mQuickLoginView.smsCodeLoginSuc(loginUser);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (null != mQuickLoginView) {
                            mQuickLoginView.showLoading(false);
                            mQuickLoginView.showError(error);
                        }
                    }

                    @Override
                    public void onError() {
                        if (null != mQuickLoginView) {
                            mQuickLoginView.showLoading(false);
                            mQuickLoginView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                });

            } else if (null != mQuickLoginView) {
                mQuickLoginView.showLoading(false);
                // An empty code stops the request here and shows txt_code_not_null_hint.
                mQuickLoginView.showError(mContext.getResources().getString(R.string.txt_code_not_null_hint));
            }

        } else if (null != mQuickLoginView) {
            mQuickLoginView.showLoading(false);
            mQuickLoginView.showError(mContext.getResources().getString(R.string.txt_phone_not_null));
        }
    }
}
