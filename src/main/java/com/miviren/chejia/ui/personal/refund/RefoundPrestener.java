/*
 * Runs the refund application's network calls. getAfterInfo builds a query from whichever ids are
 * positive and returns a typed Aftermarket to the view. afterApply turns an AfterInfo into a JSON
 * body and reads the raw string response itself, checking its "code" field to choose between
 * applySuc and showError. Every outcome stops the view's loading state before reporting, and each
 * view call is guarded by a null check on the view. JSON-building errors are only logged and do
 * not stop the request.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.refund.bean.AfterInfo;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefoundPrestener implements RefoundConstract.Prestener {

    private Context mContext;
    private RefoundConstract.View mRefoundView;

    public RefoundPrestener(Context context, RefoundConstract.View view) {
        this.mContext = context;
        this.mRefoundView = view;
    }

    @Override
    public void getAfterInfo(int oid, int order_item_id, int aftersales_id, int is_reson_bank) {
        JSONObject json = new JSONObject();
        try {
            // Each id is included only when positive. For example, oid 12, order_item_id 0,
            // aftersales_id 0 and flag 1 give {"order_id":12,"is_reson_bank":1}.
            if (oid > 0) {
                json.put("order_id", oid);
            }

            if (order_item_id > 0) {
                json.put("order_item_id", order_item_id);
            }

            if (aftersales_id > 0) {
                json.put("aftersales_id", aftersales_id);
            }

            json.put("is_reson_bank", is_reson_bank);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);

        Call<HasValueResultInfo<Aftermarket>> call = NetHelper.getInstance(mContext).getNetService().getAfterInfo(requestContent.addParam("getAfterInfo", json));
        // The callbacks mirror the detail presenter: stop loading, then deliver the record, the
        // server message, or the network-error string.
        call.enqueue(new AbstractHasResultCallBack<Aftermarket>() {
            @Override
            public void onSuccess(Aftermarket aftermarket) {
                if(mRefoundView != null) {
                    mRefoundView.showLoading(false);
                    mRefoundView.getAftermarket(aftermarket);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mRefoundView != null) {
                    mRefoundView.showLoading(false);
                    mRefoundView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if(mRefoundView != null) {
                    mRefoundView.showLoading(false);
                    mRefoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    @Override
    public void afterApply(AfterInfo afterInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", afterInfo.getOid());
            String aftersalesId = afterInfo.getId();
            // The after-sales id is a string and is sent only when it parses to a positive number.
            // For example, "" and "0" are left out, and "37" is sent as the string "37". A
            // non-numeric value makes Integer.valueOf throw NumberFormatException, which the
            // JSONException handler does not catch, so the method exits before any request is
            // made.
            if(!TextUtils.isEmpty(aftersalesId) && Integer.valueOf(aftersalesId) > 0) {
                json.put("aftersales_id", aftersalesId);
            }
            // These fields are copied on every call, with no check of their values.
            json.put("order_item_id", afterInfo.getOrder_item_id());
            json.put("after_post_fee", afterInfo.getAfter_post_fee());
            json.put("money", afterInfo.getMoney());
            json.put("aftersalestype", afterInfo.getAftersalestype());
            json.put("type", afterInfo.getType());
            json.put("is_received", afterInfo.getIs_received());
            json.put("content", afterInfo.getContent());
            json.put("bank_account", afterInfo.getBank_account());
            json.put("bank_account_name", afterInfo.getBank_account_name());
            json.put("bank_account_code", afterInfo.getBank_account_code());

            // State and city are optional and are sent only when non-empty.
            String state = afterInfo.getBank_account_state();
            if(!TextUtils.isEmpty(state)) {
                json.put("bank_account_state", state);
            }

            String city = afterInfo.getBank_account_city();
            if(!TextUtils.isEmpty(city)) {
                json.put("bank_account_city", city);
            }

            List<String> scrList = afterInfo.getCredentials();
            // Credentials become a JSON array only when the list has entries, so a null or empty
            // list omits the key.
            if(scrList != null && !scrList.isEmpty()) {
                JSONArray imgJsArray = new JSONArray(scrList);
                json.put("credentials", imgJsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);

        // The body is read as a raw string, not a typed result, so the top-level "code", "msg" and
        // "aftersales_id" fields are parsed here by hand.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().afterApply(requestContent.addParam("afterApply", json));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String body = response.body();
                    try {
                        JSONObject json = new JSONObject(body);
                        // A missing code defaults to -1 and counts as failure. Only code 0 is
                        // success.
                        int code = json.optInt("code",-1);
                        if (code==0){
                            // An absent aftersales_id becomes an empty string before it reaches
                            // the view.
                            String aftersalesId = json.optString("aftersales_id","");
                            if(mRefoundView != null) {
                                mRefoundView.showLoading(false);
                                mRefoundView.applySuc(aftersalesId); //获得售后Id
                            }
                        }else {
                            // If the server sends no msg, an empty error message is shown.
                            String msg = json.optString("msg","");
                            if(mRefoundView != null) {
                                mRefoundView.showLoading(false);
                                mRefoundView.showError(msg);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is reported with the network-error string.
                        e.printStackTrace();
                        if(mRefoundView != null) {
                            mRefoundView.showLoading(false);
                            mRefoundView.showError(mContext.getString(R.string.txt_network_error));
                        }
                    }
                } else if (mRefoundView != null) {
                    mRefoundView.showLoading(false);
                    mRefoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures such as timeouts or no connection get the same network-error
                // string.
                if(mRefoundView != null) {
                    mRefoundView.showLoading(false);
                    mRefoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }
}
