/*
 * Loads a store's details, its card service types and a page of its site cards, and follows the
 * store, by sending requests to the network service and passing the results to the view. Each
 * public method puts its arguments in a JSONObject and wraps it with RequestContent.addParam under
 * an action name. It then enqueues the Retrofit call from NetHelper's service. When a callback
 * reaches the view, it first checks the view for null and turns loading off, then shows data, an
 * empty state or an error. A server failure shows the server's message, while a network error
 * shows the localized txt_network_error string. The context and view from the constructor are the
 * only shared state.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;
import com.miviren.chejia.ui.storepage.detail.bean.SiteStoreInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StoreDetailPresenter implements StoreDetailContract.Presenter{

    private Context mContext;
    /**
     * Set once in the constructor; every callback checks it for null before use, because responses
     * arrive after the request has been enqueued.
     */
    private StoreDetailContract.View mStoreDetailView;

    public StoreDetailPresenter(Context context, StoreDetailContract.View view){
        this.mContext = context;
        this.mStoreDetailView = view;
    }

    @Override
    public void getSiteStoreInfo(int storeId, double lat, double lng) {
        JSONObject json = new JSONObject();
        // With org.json, put(String, double) throws for NaN or infinite values, so a bad lat or
        // lng lands here. The request is still sent, just without the keys added after the
        // failure.
        try {
            json.put("store_id", storeId);
            json.put("lat", lat);
            json.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The action name given to addParam matches the service method being called, and the
        // object addParam returns becomes that call's argument.
        Call<HasValueResultInfo<SiteStoreInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .getSiteStoreInfo(mRequestContent.addParam("getSiteStoreInfo", json));

        // Typed with SiteStoreInfo, so onSuccess receives an already parsed object instead of raw
        // JSON.
        call.enqueue(new AbstractHasResultCallBack<SiteStoreInfo>() {

            @Override
            public void onPicCode(int picCode) {

            }

            @Override
            public void onSuccess(SiteStoreInfo siteStoreInfo) {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);

                    mStoreDetailView.showSiteStoreInfoView(siteStoreInfo);
                }

            }

            @Override
            public void onFailure(String msg) {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    // A network error has no server message, so a fixed localized string from
                    // resources is shown instead.
                    mStoreDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

        });
    }

    @Override
    public void getCardServiceType(int storeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The body comes back as a raw String; the AbstactStringResultCallBack base class picks
        // which hook below is called.
        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .getCardServiceType(mRequestContent.addParam("getCardServiceType", json));

        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<CardServiceType>,
                // so Gson builds typed items instead of generic maps.
                List<CardServiceType> cardServiceTypes = gson.fromJson(jsArray.toString(), new TypeToken<List<CardServiceType>>() {
                }.getType());

                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showCardServiceTypeList(cardServiceTypes);
                }

            }

            @Override
            public void onFailure(String msg) {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    // An empty service-type result goes to the tab-level empty state, not the
                    // list-level dataEmpty used for cards.
                    mStoreDetailView.tabDataEmpty();
                }
            }


        });
    }

    @Override
    public void getSiteCardList(int status, int page, int storeId, int typeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("page", page);
            json.put("store_id", storeId);
            json.put("type_id", typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .getSiteCardList(mRequestContent.addParam("getSiteCardList", json));

        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

                // A missing "data" key gives "", which goes to dataEmpty below. If "data" holds an
                // array, optString returns its JSON text, and that text is parsed in the try
                // block.
                String data = jsObj.optString("data", "");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Parsed into a JSONArray only to test its length. For example, "[]" has
                        // length 0 and goes to dataEmpty, while a non-empty array is parsed a
                        // second time by Gson into typed items.
                        JSONArray dataJsArray = new JSONArray(data);
                        if(dataJsArray.length() > 0){
                            CardCouponManageItem mCardCouponManageItem = new CardCouponManageItem();
                            Gson gson = new Gson();
                            List<CardCouponManageInfo> cardCouponManageInfoList = gson.fromJson(data, new TypeToken<List<CardCouponManageInfo>>() {
                            }.getType());
                            mCardCouponManageItem.setData(cardCouponManageInfoList);

                            // pageinfo is optional; when it is absent or empty, the item is shown
                            // with no page info set.
                            String pageinfo = jsObj.optString("pageinfo", "");
                            if (!TextUtils.isEmpty(pageinfo)) {
                                PageInfo mPageInfo = gson.fromJson(pageinfo, PageInfo.class);
                                mCardCouponManageItem.setPageinfo(mPageInfo);
                            }

                            if(mStoreDetailView != null){
                                mStoreDetailView.showLoading(false);
                                mStoreDetailView.showCardCouponManage(mCardCouponManageItem);
                            }
                        }else{
                            if(mStoreDetailView != null){
                                mStoreDetailView.showLoading(false);
                                mStoreDetailView.dataEmpty();
                            }
                        }

                    } catch (JSONException e) {
                        // Text in "data" that is not a JSON array ends up here and is shown to the
                        // user as a network error.
                        e.printStackTrace();
                        if(mStoreDetailView != null){
                            mStoreDetailView.showLoading(false);
                            mStoreDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                }else{
                    if(mStoreDetailView != null){
                        mStoreDetailView.showLoading(false);
                        mStoreDetailView.dataEmpty();
                    }
                }


            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {


            }

            @Override
            public void onFailure(String msg) {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.dataEmpty();
                }
            }


        });
    }

    @Override
    public void followBdingStore(int storeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .followBdingStore(mRequestContent.addParam("followBdingStore", json));

        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                // A successful follow only tells the view; the content of the response object is
                // not read.
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showBdingStoreSuc();
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {


            }

            @Override
            public void onFailure(String msg) {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mStoreDetailView != null){
                    mStoreDetailView.showLoading(false);
                    mStoreDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {

            }


        });
    }

}
