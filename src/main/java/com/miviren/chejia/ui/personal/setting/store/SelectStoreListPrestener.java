/*
 * Sends store requests through NetHelper's network service and relays each outcome to the view.
 * Each method wraps its JSON under an action name in a RequestContent and enqueues the Retrofit
 * call. Array replies are parsed by Gson into StoreInfo lists for getStoreList, empty replies go
 * to dataEmpty, and failures go to showError with either the server message or the network error
 * string. Every callback first checks that the view is non-null and calls showLoading(false).
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 *  选择门店列表
 */
public class SelectStoreListPrestener implements SelectStoreListConstract.Prestener {

    private Context mContext;
    private SelectStoreListConstract.View mSelectStoreListView;

    public SelectStoreListPrestener(Context mContext, SelectStoreListConstract.View mSelectStoreListView) {
        this.mContext = mContext;
        this.mSelectStoreListView = mSelectStoreListView;
    }

    @Override
    public void searchStoreList(int page, String keywords) {

        // page is always sent, but keywords only when non-empty. For example, page 2 with "abc"
        // gives {"page":2,"keywords":"abc"}.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            if( !TextUtils.isEmpty(keywords) ){
                json.put("keywords", keywords);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever fields
            // were already set.
            e.printStackTrace();
        }

        final RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().searchStoreList(
                requestContent.addParam("searchStoreList", json));
        call.enqueue(new AbstactStringResultCallBack() {

            // Object replies are ignored; only array replies produce a list.
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();

                // The TypeToken keeps the element type, so Gson builds StoreInfo objects rather
                // than generic maps.
                List<StoreInfo> storeInfoList = gson.fromJson(jsArray.toString(),new TypeToken<List<StoreInfo>>(){}.getType());

                if( mSelectStoreListView != null ){
                    mSelectStoreListView.showLoading(false);
                    mSelectStoreListView.getStoreList(storeInfoList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mSelectStoreListView != null) {
                    mSelectStoreListView.showLoading(false);
                    mSelectStoreListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mSelectStoreListView != null) {
                    mSelectStoreListView.showLoading(false);
                    // A network-level failure shows the localized string instead of a server
                    // message.
                    mSelectStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mSelectStoreListView != null) {
                    mSelectStoreListView.showLoading(false);
                    // Lets the view switch off further paging.
                    mSelectStoreListView.dataEmpty();
                }
            }
        });
    }

    @Override
    public void setAllowSeeStore(int status, List<Integer> storeIdList) {

        // An empty selection is never sent; the view shows "请选择门店" instead.
        if( !storeIdList.isEmpty() ){
            JSONObject json = new JSONObject();
            try {
                // The Integer list becomes a numeric array. For example, status 1 with ids [3, 5]
                // gives {"status":1,"other_ids":[3,5]}.
                JSONArray jsonArray = new JSONArray(storeIdList);
                json.put("status", status);
                json.put("other_ids" , jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final RequestContent requestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().setAllowSeeStore(
                    requestContent.addParam("setAllowSeeStore", json));
            call.enqueue(new AbstractNoResultCallBack() {

                @Override
                public void onSuccess() {
                    if( mSelectStoreListView != null ){
                        mSelectStoreListView.showLoading(false);
                        // On success the activity returns the selection and closes.
                        mSelectStoreListView.setAllowSeeStoreSuc();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (mSelectStoreListView != null) {
                        mSelectStoreListView.showLoading(false);
                        mSelectStoreListView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (mSelectStoreListView != null) {
                        mSelectStoreListView.showLoading(false);
                        mSelectStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                // No view callback is made for this outcome.
                @Override
                public void onPicCode(int code) {

                }
            });
        }else{
            if( mSelectStoreListView != null ){
                mSelectStoreListView.showLoading(false);
                mSelectStoreListView.showError("请选择门店");
            }
        }
    }

    @Override
    public void saveStoreList() {
        // Sends the "saveStoreList" action with no parameters, and handles its reply the same way
        // as searchStoreList, so a returned array reaches the same getStoreList.
        final RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().saveStoreList(
                requestContent.noParams("saveStoreList"));
        call.enqueue(new AbstactStringResultCallBack() {

            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                List<StoreInfo> storeInfoList = gson.fromJson(jsArray.toString(),new TypeToken<List<StoreInfo>>(){}.getType());

                if( mSelectStoreListView != null ){
                    mSelectStoreListView.showLoading(false);
                    mSelectStoreListView.getStoreList(storeInfoList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mSelectStoreListView != null) {
                    mSelectStoreListView.showLoading(false);
                    mSelectStoreListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mSelectStoreListView != null) {
                    mSelectStoreListView.showLoading(false);
                    mSelectStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mSelectStoreListView != null) {
                    mSelectStoreListView.showLoading(false);
                    mSelectStoreListView.dataEmpty();
                }
            }
        });
    }
}
