/*
 * Presenter for the sub-account list screen. Each action packs its arguments into a JSON object
 * and passes it to RequestContent.addParam under an action name, then enqueues the Retrofit call
 * from the shared NetHelper service. Results arrive asynchronously and are forwarded to the
 * AccountConstract.View given at construction. Every outcome (success, failure message or network
 * error) first calls showLoading(false). Nothing in this class turns loading on.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.accountlist;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.ListAccount;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AccountPrestener implements AccountConstract.Prestener{

    /**
     * Used to build each RequestContent, to reach the NetHelper singleton and to load the
     * network-error string inside callbacks.
     */
    private Context mContext;
    private AccountConstract.View mAccountView;

    public AccountPrestener(Context mContext,AccountConstract.View mAccountView){
        this.mContext=mContext;
        this.mAccountView=mAccountView;

    }
    @Override
    public void getAccountList(int page, int pagesize) {
        // The values are sent unchanged, with no range check here, so a page of 0 or a negative
        // size reaches the request as given.
        JSONObject json=new JSONObject();
        try {
            json.put("page",page);
            json.put("pagesize",pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent=new WeakReference<RequestContent>(mRequestContent);

        // Whatever addParam returns for the action name getAccountList and its JSON is passed
        // straight to the service method.
        Call<HasValueResultInfo<ListAccount>> call= NetHelper.getInstance(mContext).getNetService().getAccountList(mRequestContent.addParam("getAccountList",json));
        // enqueue makes the call asynchronous, so this method returns at once and the view hears
        // back only through these callbacks.
        call.enqueue(new AbstractHasResultCallBack<ListAccount>() {
            @Override
            public void onSuccess(ListAccount accountListInfo) {
                if(mAccountView!=null){
                    mAccountView.showLoading(false);
                    mAccountView.getListAccount(accountListInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mAccountView!=null){
                    mAccountView.showLoading(false);
                    mAccountView.showError(msg);
                }
            }

            @Override
            public void onError() {
                // onError carries no message, unlike onFailure, so a fixed network-error string
                // from resources is shown instead.
                if(mAccountView!=null){
                    mAccountView.showLoading(false);
                    mAccountView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int content) {

            }
        });

    }

    @Override
    public void changeStatus(int userId, int disabled) {
        JSONObject json=new JSONObject();
        try {
            // disabled is passed through as given; nothing here decides which values mean enabled
            // or disabled.
            json.put("user_id",userId);
            json.put("disabled",disabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent=new WeakReference<RequestContent>(mRequestContent);

        Call<ResultInfo> call= NetHelper.getInstance(mContext).getNetService().changeStatus(mRequestContent.addParam("changeStatus",json));
        // The status call has no payload, so success only tells the view through changeStatusSuc
        // and leaves any list refresh to it.
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mAccountView!=null){
                    mAccountView.showLoading(false);
                    mAccountView.changeStatusSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mAccountView!=null){
                    mAccountView.showLoading(false);
                    mAccountView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mAccountView!=null){
                    mAccountView.showLoading(false);
                    mAccountView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int content) {

            }
        });
    }
}
