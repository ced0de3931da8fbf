/*
 * Loads the store list screen's data from the network and pushes the results into the View. Each
 * public method builds a RequestContent, gets a retrofit Call<String> from NetHelper's service and
 * enqueues it. The AbstactStringResultCallBack then routes the reply to onSuccess for an object,
 * onGetListSuccess for an array, or onFailure, onError or onDataEmpty. Handled branches turn off
 * the loading indicator and forward a Gson-parsed list or a message. The four requests share only
 * the context and the view, and callers may issue them independently in any order.
 */
package com.miviren.chejia.ui.storepage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public  class RecommendStoreListPresenter implements RecommendStoreListContract.Presenter {
    private Context mContext;
    /**
     * It may be null, so every callback checks it before calling into it.
     */
    private RecommendStoreListContract.View mRecommendStoreListView;
    public RecommendStoreListPresenter(Context mContext, RecommendStoreListContract.View view) {
        this.mContext = mContext;
        this.mRecommendStoreListView = view;
    }

    @Override
    public void getCardServiceType() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The request names the server method "getCardServiceType" and carries no parameters.
        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .getCardServiceType(mRequestContent.noParams("getCardServiceType"));
        call.enqueue(new AbstactStringResultCallBack() {
            // This endpoint is handled only as an array, so an object reply makes no View call and
            // the loading indicator is left as is.
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<CardServiceType> at
                // runtime, so Gson builds CardServiceType elements instead of generic maps.
                List<CardServiceType> cardServiceTypes = gson.fromJson(jsArray.toString(), new TypeToken<List<CardServiceType>>() {
                }.getType());
                if (mRecommendStoreListView != null) {
                    // Loading is cleared before the data is shown, and every handled branch below
                    // does the same so the indicator never stays on after a reply.
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showCategoryInfo(cardServiceTypes);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    // onFailure passes on the server's message, while onError falls back to a
                    // fixed localized network-error string.
                    mRecommendStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }

            }

            @Override
            public void onDataEmpty() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.dataEmpty();
                }

            }
        });
    }

    @Override
    public void getSolrStoreList(String userID, String keyword, String city, String area, long serverId,
                                 double lat, double lng, int sortBy, int pageIndex){

        // Each filter is added only when it carries a value: non-empty strings and positive
        // numbers. For example, city "" with serverId 0, lat 31.2, lng 121.4, sortBy 2 and page 1
        // yields {"lat":31.2,"lng":121.4,"sort_order":2,"page":1}. A zero or negative coordinate
        // is left out as well.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(userID)) {
                json.put("user_id", userID);
            }
            if (!TextUtils.isEmpty(keyword)) {
                json.put("keywords", keyword);
            }
            if (!TextUtils.isEmpty(city)) {
                json.put("city", city);
            }
            if(!TextUtils.isEmpty(area)){
                json.put("area", area);
            }

            if (serverId > 0) {
                json.put("server_id", serverId);
            }
            if(lat > 0){
                json.put("lat", lat);
            }

            if(lng > 0){
                json.put("lng", lng);
            }
            if(sortBy > 0){
                json.put("sort_order", sortBy);
            }
            // Page is sent unconditionally, whatever its value.
            json.put("page", pageIndex);
        } catch (JSONException e) {
            // The exception is only printed, and the request still goes out with whatever fields
            // were added before the failure.
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // Unlike the other requests, this one carries the JSON filter object as its parameter.
        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .getSolrStoreList(requestContent.addParam("getSolrStoreList", json));

        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                //json解析
                String list = jsObj.optString("list", "");
                // optString returns "" for a missing key, so both an absent and an empty "list" go
                // to the dataEmpty branch below.
                if(!TextUtils.isEmpty(list)){
                    try {
                        // The string is parsed once here only to check its length, and Gson parses
                        // it again. "[]" leads to dataEmpty, while a value that is not a JSON
                        // array throws and is reported as a network error.
                        JSONArray jsonArray = new JSONArray(list);
                        if(jsonArray.length() > 0){
                            Gson gson = new Gson();
                            List<StoreInfo> storeInfoList = gson.fromJson(list, new TypeToken<List<StoreInfo>>() {}.getType());
                            if(mRecommendStoreListView != null){
                                mRecommendStoreListView.showLoading(false);
                                mRecommendStoreListView.showBranchStoreInfo(storeInfoList);
                            }
                        } else {
                            if (mRecommendStoreListView != null) {
                                mRecommendStoreListView.showLoading(false);
                                mRecommendStoreListView.dataEmpty();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mRecommendStoreListView != null) {
                            mRecommendStoreListView.showLoading(false);
                            mRecommendStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }

                }else {
                    if (mRecommendStoreListView != null) {
                        mRecommendStoreListView.showLoading(false);
                        mRecommendStoreListView.dataEmpty();
                    }

                }

            }

            // This endpoint's reply is an object holding the list, so an array reply is not
            // handled and causes no View call.
            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }

            }

            @Override
            public void onDataEmpty() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.dataEmpty();
                }

            }
        });

    }
    /**
     * The request works the same way as getCardServiceType, but the parsed types go to
     * showSiteListServiceTyeView for the list's own service-type filter.
     */
    @Override
    public void getSiteListServiceType() {

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .getSiteListServiceType(mRequestContent.noParams("getSiteListServiceType"));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                // The array is turned back into text because Gson parses from a string, not from
                // an org.json JSONArray.
                String value = jsArray.toString();
                Gson gson = new Gson();
                List<CardServiceType> cardServiceTypeList = gson.fromJson(value, new TypeToken<List<CardServiceType>>() {
                }.getType());
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showSiteListServiceTyeView(cardServiceTypeList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }

            }

            @Override
            public void onDataEmpty() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.dataEmpty();
                }

            }
        });
    }

    /**
     * Fetches the ad items shown above the store list; the result is parsed into RecommentItem
     * objects.
     */
    @Override
    public void listTopAdPosition() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .listTopAdPosition(mRequestContent.noParams("listTopAdPosition"));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                List<RecommentItem> recommentItemList = gson.fromJson(jsArray.toString(), new TypeToken<List<RecommentItem>>() {
                }.getType());
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showTopAdPositionView(recommentItemList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    mRecommendStoreListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }

            }

            @Override
            public void onDataEmpty() {
                if (mRecommendStoreListView != null) {
                    mRecommendStoreListView.showLoading(false);
                    // An empty reply is reported as topAdPositionEmpty instead of dataEmpty, so it
                    // stays apart from the store list's empty state.
                    mRecommendStoreListView.topAdPositionEmpty();
                }

            }
        });
    }

}
