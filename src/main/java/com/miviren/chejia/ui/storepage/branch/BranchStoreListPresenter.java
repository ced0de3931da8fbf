/*
 * Presenter that runs the three store-list queries and turns each response into view callbacks.
 * Each method builds a JSON body of id or user id, latitude, longitude and page, and wraps it with
 * RequestContent.addParam under a method name. It then enqueues the matching NetHelper service
 * call. Every callback reads the "list" field, counts it with org.json, and parses it into
 * StoreInfo objects with Gson. A non-empty page goes to getStoreList, while a missing or empty
 * list goes to dataEmpty. Parse errors and transport errors go to showError, and each outcome
 * first calls showLoading(false). The three methods differ only in the request keys, method name
 * and endpoint, and only getSolrStoreList returns its Call.
 */
package com.miviren.chejia.ui.storepage.branch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Function:门店列表
 */

public class BranchStoreListPresenter implements BranchStoreListContract.Presenter {

    private Context mContext;
    /**
     * Held strongly and checked for null before every callback.
     */
    private BranchStoreListContract.View mBranchStoreListView;

    public BranchStoreListPresenter(Context context, BranchStoreListContract.View view) {
        mContext = context;
        mBranchStoreListView = view;
    }

    @Override
    public Call<String> getSolrStoreList(String userId, double lat, double lng, int pager) {
        JSONObject json = new JSONObject();
        try {
            // user_id is left out of the body when userId is null or empty, rather than sent
            // blank.
            if (!TextUtils.isEmpty(userId)) {
                json.put("user_id", userId);
            }
            // Coordinates are always sent, including the 0 that the screen uses when the extras
            // lack them.
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("page", pager);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // addParam pairs the method name with the JSON body. The Call is returned so the caller
        // can cancel it.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().getSolrStoreList(mRequestContent
                .addParam("getSolrStoreList", json));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                // optString yields "" when "list" is absent or null. When "list" is an array, it
                // yields that array's JSON text, which is parsed below.
                String list = jsObj.optString("list", "");
                if (!TextUtils.isEmpty(list)) {
                    try {
                        // Parsed here only to validate and count. A "list" that is not a JSON
                        // array throws JSONException and ends up as the network error message.
                        JSONArray jsonArray = new JSONArray(list);
                        int len = jsonArray.length();
                        if (len > 0) {
                            Gson gson = new Gson();
                            // Gson parses the same text a second time, into typed StoreInfo
                            // objects.
                            List<StoreInfo> storeInfoList = gson.fromJson(list, new
                                    TypeToken<List<StoreInfo>>() {
                            }.getType());
                            if (mBranchStoreListView != null) {
                                mBranchStoreListView.showLoading(false);
                                // len equals the list size and is passed on as the page item
                                // count.
                                mBranchStoreListView.getStoreList(storeInfoList, len);
                            }
                        } else {
                            // An empty array ("[]") is treated like a missing list.
                            if (mBranchStoreListView != null) {
                                mBranchStoreListView.showLoading(false);
                                mBranchStoreListView.dataEmpty();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mBranchStoreListView != null) {
                            mBranchStoreListView.showLoading(false);
                            mBranchStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                } else {
                    if (mBranchStoreListView != null) {
                        mBranchStoreListView.showLoading(false);
                        mBranchStoreListView.dataEmpty();
                    }
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.showError(mContext.getResources().getString(R.string
                            .txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.dataEmpty();
                }
            }
        });
        return call;
    }

    @Override
    public void getRedpacketSolrStoreList(int redPackageId, double lat, double lng, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", redPackageId);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().getRedpacketSolrStoreList
                (mRequestContent.addParam("getRedpacketSolrStoreList", json));
        // The response is handled exactly as in getSolrStoreList, but dispatched from a separate
        // anonymous callback.
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                String list = jsObj.optString("list", "");
                if (!TextUtils.isEmpty(list)) {
                    try {
                        JSONArray jsonArray = new JSONArray(list);
                        int len = jsonArray.length();
                        if (len > 0) {
                            Gson gson = new Gson();
                            List<StoreInfo> storeInfoList = gson.fromJson(list, new
                                    TypeToken<List<StoreInfo>>() {
                            }.getType());
                            if (mBranchStoreListView != null) {
                                mBranchStoreListView.showLoading(false);
                                mBranchStoreListView.getStoreList(storeInfoList, len);
                            }
                        } else {
                            if (mBranchStoreListView != null) {
                                mBranchStoreListView.showLoading(false);
                                mBranchStoreListView.dataEmpty();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mBranchStoreListView != null) {
                            mBranchStoreListView.showLoading(false);
                            mBranchStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                } else {
                    if (mBranchStoreListView != null) {
                        mBranchStoreListView.showLoading(false);
                        mBranchStoreListView.dataEmpty();
                    }
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.dataEmpty();
                }
            }
        });
    }

    @Override
    public void getMaintainSolrStoreList(int id, double lat, double lng, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().getMaintainSolrStoreList(mRequestContent
                .addParam("getMaintainSolrStoreList", json));
        // This is the same handling as the other two queries: a non-empty list goes to
        // getStoreList, while an empty or missing list goes to dataEmpty. Errors go to showError.
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                String list = jsObj.optString("list", "");
                if (!TextUtils.isEmpty(list)) {
                    try {
                        JSONArray jsonArray = new JSONArray(list);
                        int len = jsonArray.length();
                        if (len > 0) {
                            Gson gson = new Gson();
                            List<StoreInfo> storeInfoList = gson.fromJson(list, new TypeToken<List<StoreInfo>>() {}
                            .getType());
                            if (mBranchStoreListView != null) {
                                mBranchStoreListView.showLoading(false);
                                mBranchStoreListView.getStoreList(storeInfoList, len);
                            }
                        } else {
                            if (mBranchStoreListView != null) {
                                mBranchStoreListView.showLoading(false);
                                mBranchStoreListView.dataEmpty();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mBranchStoreListView != null) {
                            mBranchStoreListView.showLoading(false);
                            mBranchStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                } else {
                    if (mBranchStoreListView != null) {
                        mBranchStoreListView.showLoading(false);
                        mBranchStoreListView.dataEmpty();
                    }
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mBranchStoreListView != null) {
                    mBranchStoreListView.showLoading(false);
                    mBranchStoreListView.dataEmpty();
                }
            }
        });
    }
}
