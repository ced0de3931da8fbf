/*
 * Presenter for the add-store screen that turns view requests into asynchronous network calls
 * through NetHelper and reports the results to the view held in addStoreView. Each request builds
 * a fresh RequestContent and enqueues a call. Its success, failure and error callbacks check that
 * the view is non-null before updating it: failures show the message passed in, and errors show a
 * network-error string resource. addStoreInfo checks the address and category fields before
 * building its JSON body, so a form that fails these checks never reaches the network.
 * getCategoryList works only on a list that has already been loaded.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.addstore;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.repairshops.category.Category;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AddStorePrestener implements AddStoreConstact.Prestener {
    /**
     * Checked for null in every callback; nothing in this class clears it, so the checks only
     * guard against a null passed to the constructor.
     */
    private AddStoreConstact.View addStoreView;
    /**
     * Used to build each request, to obtain the NetHelper instance and to read the error strings.
     */
    private Context mContext;

    public AddStorePrestener(Context mContext, AddStoreConstact.View view) {
        this.mContext = mContext;
        this.addStoreView = view;
    }

    @Override
    public void getTopDealCate() {
        RequestContent mRequestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The request is built by addParam from the action name, and the category list comes back
        // in onSuccess.
        Call<HasValueResultInfo<List<CategoryInfo>>> call = NetHelper.getInstance(this.mContext).getNetService().getTopDealCate(mRequestContent.addParam("getTopDealCate"));
        call.enqueue(new AbstractHasResultCallBack<List<CategoryInfo>>() {
            @Override
            public void onSuccess(List<CategoryInfo> result) {
                if (addStoreView != null) {
                    // Every outcome calls showLoading(false) before anything else, so the loading
                    // state ends whether the call succeeds, fails or errors.
                    addStoreView.showLoading(false);
                    addStoreView.showCategoryInfo(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (addStoreView != null) {
                    addStoreView.showLoading(false);
                    addStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (addStoreView != null) {
                    addStoreView.showLoading(false);
                    addStoreView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // Picture-code callbacks are ignored for this request.
            @Override
            public void onPicCode(int pic_code) {

            }
        });
    }

    /**
     * Returns the sub-list of the first entry whose id equals mCategoryId, or null when list is
     * null or no id matches. For example, with entries of ids 3 and 7 and mCategoryId 7, the
     * second entry's sub-list is returned. Only the top level is searched.
     */
    @Override
    public List<Category> getCategoryList(List<CategoryInfo> list, int mCategoryId) {
        if (list != null) {
            for (CategoryInfo mCategoryInfo : list) {
                int cid = mCategoryInfo.getId();
                if (cid == mCategoryId) {
                    return mCategoryInfo.getSub_list();
                }
            }
        }

        return null;
    }

    @Override
    public void addStoreInfo(StoreInfo storeInfo) {
        JSONObject json = new JSONObject();
        String province = storeInfo.getCata_province();
        String city = storeInfo.getCata_city();
        String area = storeInfo.getCata_area();
        String address = storeInfo.getCata_address();
        // All four address parts must be non-null and non-empty. Otherwise an error is shown and
        // no request is sent.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area) || TextUtils.isEmpty(address)) {
            if (addStoreView != null) {
                addStoreView.showError("请选择门店的地址");
            }

            return;
        }

        int businessCateId = storeInfo.getBusiness_cate_id();
        int businessCateSubid = storeInfo.getBusiness_cate_subid();
        // Both category ids must be positive. A value of 0 or below stops the submit with an
        // error.
        if (businessCateId <= 0 || businessCateSubid <= 0) {
            if (addStoreView != null) {
                addStoreView.showError("请选择经营类型");
            }

            return;
        }

        // On a JSONException the stack trace is printed and the request still goes out with the
        // fields put before the exception.
        try {

            json.put("store_name", storeInfo.getStore_name());
            json.put("logo_url", storeInfo.getLogo_url());
            json.put("head_ad_url", storeInfo.getHead_ad_url());
            json.put("cata_province", province);
            json.put("cata_city", city);
            json.put("cata_area", area);
            json.put("cata_address", address);
            json.put("business_cate_id", businessCateId);
            json.put("business_cate_subid", businessCateSubid);
            json.put("business_type", storeInfo.getBusiness_type());
            json.put("business_stime", storeInfo.getBusiness_stime());
            json.put("business_etime", storeInfo.getBusiness_etime());
            json.put("lng", storeInfo.getLng());
            json.put("lat", storeInfo.getLat());

            // Door images are reduced to their pic_url strings. A null list leaves the door_urls
            // key out, while an empty list sends an empty array.
            List<DoorImgInfo> doorImgInfoList = storeInfo.getDoor_urls();
            if (doorImgInfoList != null) {
                List<String> list = new ArrayList<>();
                for (DoorImgInfo mDoorImgInfo : doorImgInfoList) {
                    list.add(mDoorImgInfo.getPic_url());
                }
                JSONArray jsonArray = new JSONArray(list);
                json.put("door_urls", jsonArray);
            }

            json.put("tels", storeInfo.getTels());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        // The upload tips are shown before the call is enqueued, and each callback then calls
        // showLoading(false).
        if(addStoreView != null){
            addStoreView.showUploadTipsView();
        }
        // The JSON body is passed to addParam together with the action name.
        Call<ResultInfo> call = NetHelper.getInstance(this.mContext).getNetService().addStoreInfo(mRequestContent.addParam("addStoreInfo", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (addStoreView != null) {
                    addStoreView.showLoading(false);
                    addStoreView.onAddStoreSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (addStoreView != null) {
                    addStoreView.showLoading(false);
                    addStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (addStoreView != null) {
                    addStoreView.showLoading(false);
                    // This request reads R.string.network_error, while the other two requests read
                    // R.string.txt_network_error.
                    addStoreView.showError(mContext.getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onPicCode(int pic_code) {

            }
        });
    }

    @Override
    public Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // Built with noParams, because this request carries no body.
        Call<HasValueResultInfo<List<BusinessTime>>> call = NetHelper.getInstance(mContext).getNetService().getStoreBusinessType(mRequestContent.noParams("getStoreBusinessType"));
        call.enqueue(new AbstractHasResultCallBack<List<BusinessTime>>() {
            // Unlike the other two requests, none of these callbacks calls showLoading.
            @Override
            public void onSuccess(List<BusinessTime> result) {
                if(addStoreView != null){
                    addStoreView.getBusinessTimeList(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(addStoreView != null){
                    addStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(addStoreView != null){
                    addStoreView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int pic_code) {

            }
        });
        // The list reaches the caller only through getBusinessTimeList; the method itself returns
        // null.
        return null;
    }
}
