/*
 * Sends the bind-phone requests for its view. Each request method checks its inputs, builds a JSON
 * body, wraps it with RequestContent.addParam under an action name, and enqueues the call from
 * NetHelper's service. Every network callback first clears the view's loading state. It then
 * reports success, the server's failure message, or a network-error string.
 * UpdateBindPhoneActivity calls checkMobileCode and sendSmsCode. changeBindMobile ends with the
 * login screen and an app exit.
 */
package com.miviren.chejia.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.ui.register.SmsVCodeInfo;
import com.miviren.chejia.utils.ScreenManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UpdateBindPhonePrestener implements UpdateBindPhoneConstact.Prestener {
    private Context mContext;
    private UpdateBindPhoneConstact.View mUpdateBindPhoneView;

    public UpdateBindPhonePrestener(Context context, UpdateBindPhoneConstact.View view) {
        this.mContext = context;
        this.mUpdateBindPhoneView = view;
    }

    /**
     * Asks the server to verify the code sent to the currently bound number, posting mobile and
     * phonecode under the checkMobileCode action; on success the view's checkMobileSuc moves the
     * activity on to the next step.
     */
    @Override
    public void checkMobileCode(String mobile, String code) {
        // A null or empty mobile is rejected before any request with the old-phone hint; an empty
        // code gets the code hint instead.
        if (!TextUtils.isEmpty(mobile)) {
                if (!TextUtils.isEmpty(code)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("mobile", mobile);
                        json.put("phonecode", code);
                    } catch (JSONException e) {
                        // A JSONException is only printed; the request is still sent with whatever
                        // fields were added before it.
                        e.printStackTrace();
                    }
                    RequestContent requestContent = new RequestContent(mContext);
                    WeakReference<RequestContent> wrRequestContent = new WeakReference<>
                            (requestContent);
                    Call<ResultInfo> call = NetHelper.getInstance(mContext).
                            getNetService().checkMobileCode(requestContent.addParam
                                    ("checkMobileCode", json));
                    // Each callback runs after the request completes and clears the loading state
                    // before reporting the outcome, so the activity's progress tip is dismissed on
                    // success, failure and network error alike.
                    call.enqueue(new AbstractNoResultCallBack() {
                        @Override
                        public void onSuccess() {
                            if (mUpdateBindPhoneView != null) {
                                mUpdateBindPhoneView.showLoading(false);
                                mUpdateBindPhoneView.checkMobileSuc();
                            }
                        }


                        @Override
                        public void onFailure(String msg) {
                            if (mUpdateBindPhoneView != null) {
                                mUpdateBindPhoneView.showLoading(false);
                                mUpdateBindPhoneView.showError(msg);
                            }
                        }


                        @Override
                        public void onError() {
                            if (mUpdateBindPhoneView != null) {
                                mUpdateBindPhoneView.showLoading(false);
                                mUpdateBindPhoneView.showError(mContext.getString(R.string
                                        .txt_network_error));
                            }
                        }

                        @Override
                        public void onPicCode(int code) {

                        }
                    });
                }else {
                    mUpdateBindPhoneView.showError(mContext.getString(R.string.txt_code_not_null_hint));
                }

        } else {
            if (mUpdateBindPhoneView != null) {
                mUpdateBindPhoneView.showError(mContext.getString(R.string
                        .txt_old_bind_phone_not_null_hint));
            }
        }

    }

    /**
     * Same validation order as checkMobileCode, but posts under the changeBindMobile action, and
     * an empty mobile gets the new-phone hint txt_bind_phone_not_null_hint.
     */
    @Override
    public void changeBindMobile(String mobile, String code) {
        if (!TextUtils.isEmpty(mobile)) {
            if (!TextUtils.isEmpty(code)) {
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", mobile);
                    json.put("phonecode", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestContent requestContent = new RequestContent(mContext);
                WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
                Call<ResultInfo> call = NetHelper.getInstance(mContext).
                        getNetService().changeBindMobile(requestContent.addParam
                                ("changeBindMobile", json));
                call.enqueue(new AbstractNoResultCallBack() {
                    @Override
                    public void onSuccess() {
                        if (mUpdateBindPhoneView != null) {
                            mUpdateBindPhoneView.showLoading(false);
                        }
                        // FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an
                        // Activity, and together with FLAG_ACTIVITY_CLEAR_TASK it empties the
                        // existing task so the login screen starts on its own; exitApp then closes
                        // the app's remaining screens.
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                        ScreenManager.getScreenManager().exitApp();
                    }


                    @Override
                    public void onFailure(String msg) {
                        if (mUpdateBindPhoneView != null) {
                            mUpdateBindPhoneView.showLoading(false);
                            mUpdateBindPhoneView.showError(msg);
                        }
                    }


                    @Override
                    public void onError() {
                        if (mUpdateBindPhoneView != null) {
                            mUpdateBindPhoneView.showLoading(false);
                            mUpdateBindPhoneView.showError(mContext.getString(R.string
                                    .txt_network_error));
                        }
                    }

                    @Override
                    public void onPicCode(int code) {

                    }
                });
            } else {
                if (mUpdateBindPhoneView != null) {
                    mUpdateBindPhoneView.showError(mContext.getString(R.string.txt_code_not_null_hint));
                }
            }
        } else {
            if (mUpdateBindPhoneView != null) {
                mUpdateBindPhoneView.showError(mContext.getString(R.string
                        .txt_bind_phone_not_null_hint));
            }

        }
    }

    /**
     * Requests an SMS code for mobile with type 8 under the sendSmsCode action; on success the
     * view's sendCodeSuc is called, while the resend countdown is run by the activity itself.
     */
    @Override
    public void sendSmsCode(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mobile);
                json.put("type", 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestContent<SmsVCodeInfo> requestContent = new RequestContent<SmsVCodeInfo>(mContext);
            WeakReference<RequestContent> wrGetVcode = new WeakReference<>(requestContent);
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService
                    ().sendSmsCode(requestContent.addParam("sendSmsCode", json));
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (mUpdateBindPhoneView != null) {
                        mUpdateBindPhoneView.showLoading(false);
                        mUpdateBindPhoneView.sendCodeSuc();
                    }
                }


                @Override
                public void onFailure(String msg) {
                    if (mUpdateBindPhoneView != null) {
                        mUpdateBindPhoneView.showLoading(false);
                        mUpdateBindPhoneView.showError(msg);
                    }
                }


                @Override
                public void onError() {
                    if (mUpdateBindPhoneView != null) {
                        mUpdateBindPhoneView.showLoading(false);
                        mUpdateBindPhoneView.showError(mContext.getString(R.string
                                .txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {

                }
            });
        } else {
            // Empty number: the error is shown and nothing is sent.
            if(mUpdateBindPhoneView!=null) {
                mUpdateBindPhoneView.showError(mContext.getString(R.string.txt_phone_not_null));
            }
        }
    }

    /**
     * Verifies a code with the same mobile and type 8 as sendSmsCode, plus a code field, under the
     * checkSmsCode action; success only clears the loading state and calls nothing else on the
     * view.
     */
    @Override
    public void checkSmsCode(String mobile, String code) {
        if (!TextUtils.isEmpty(mobile)) {
            if (!TextUtils.isEmpty(code)) {
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", mobile);
                    json.put("type", 8);
                    json.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestContent<SmsVCodeInfo> requestContent = new RequestContent<SmsVCodeInfo>(mContext);
                WeakReference<RequestContent> wrGetVcode = new WeakReference<>(requestContent);
                Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService
                        ().checkSmsCode(requestContent.addParam("checkSmsCode", json));
                call.enqueue(new AbstractNoResultCallBack() {
                    @Override
                    public void onSuccess() {
                        if (mUpdateBindPhoneView != null) {
                            mUpdateBindPhoneView.showLoading(false);

                        }
                    }


                    @Override
                    public void onFailure(String msg) {
                        if (mUpdateBindPhoneView != null) {
                            mUpdateBindPhoneView.showLoading(false);
                            mUpdateBindPhoneView.showError(msg);
                        }
                    }


                    @Override
                    public void onError() {
                        if (mUpdateBindPhoneView != null) {
                            mUpdateBindPhoneView.showLoading(false);
                            mUpdateBindPhoneView.showError(mContext.getString(R.string
                                    .txt_network_error));
                        }
                    }

                    @Override
                    public void onPicCode(int code) {

                    }
                });

            }else {
                if (mUpdateBindPhoneView != null) {
                    mUpdateBindPhoneView.showError(mContext.getString(R.string.txt_code_not_null_hint));
                }
            }
        } else {
            // An empty mobile here uses the old-phone hint, the same one checkMobileCode shows.
            if (mUpdateBindPhoneView != null) {
                mUpdateBindPhoneView.showError(mContext.getString(R.string
                        .txt_old_bind_phone_not_null_hint));
            }
        }
    }
}
