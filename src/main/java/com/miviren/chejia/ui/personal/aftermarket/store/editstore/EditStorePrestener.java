/*
 * Drives the store-editing screen. It fetches a store and the business-time list, and it fetches
 * the category tree, caches it and writes the current category and subcategory titles straight
 * into the view's two text fields. It also validates edited store data and submits it. Only a
 * successful getTopDealCate fills the cached category list, so getCategoryInfoList and
 * getCategoryList see the list only after that reply. editStoreInfo checks the address and
 * category before it builds any request and reports problems through showError instead of sending.
 * Every network callback checks the view for null first.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.editstore;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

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

public class EditStorePrestener implements EditStoreConstact.Prestener {
    private Context mContext;
    private EditStoreConstact.View editStoreView;
    /**
     * Category tree from the last successful category request; it is null until then and replaced
     * on each later success.
     */
    private List<CategoryInfo> mCategoryInfoList;

    public EditStorePrestener(Context context, EditStoreConstact.View view) {
        this.mContext = context;
        this.editStoreView = view;
    }

    @Override
    public void getTopDealCate(final int id, final int subId) {
        RequestContent requestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        Call<HasValueResultInfo<List<CategoryInfo>>> call = NetHelper.getInstance(this.mContext).getNetService().getTopDealCate(requestContent.addParam("getTopDealCate"));
        call.enqueue(new AbstractHasResultCallBack<List<CategoryInfo>>() {
            @Override
            public void onSuccess(List<CategoryInfo> categoryInfos) {
                // The list is cached before the null check, so it is kept even when there is no
                // view.
                mCategoryInfoList = categoryInfos;
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showLoading(false);
                    // Matches the first category whose id equals id, then the first subcategory
                    // whose id equals subId. For example, id 3 and subId 12 put category 3's title
                    // in the first field and subcategory 12's title in the second.
                    for(CategoryInfo info : categoryInfos){
                        int categoryId = info.getId();
                        if(id == categoryId){
                            List<Category> subList = info.getSub_list();
                            for(Category category : subList){
                                int subid = category.getId();
                                if(subId == subid){
                                    String title = info.getTitle();
                                    String subTitle = category.getTitle();
                                    TextView operationType1View = editStoreView.operationType1View();
                                    operationType1View.setText(title);
                                    TextView operationType2View = editStoreView.operationType2View();
                                    operationType2View.setText(subTitle);
                                    break;
                                }
                            }
                            // If the category matched but no subcategory did, both fields keep
                            // their previous text.
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showLoading(false);
                    EditStorePrestener.this.editStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showLoading(false);
                    // Errors that carry no server message show the localized network-error text
                    // from resources.
                    EditStorePrestener.this.editStoreView.showError(EditStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });
    }

    /**
     * Returns the cached list itself, which is null before the first successful category reply.
     */
    @Override
    public List<CategoryInfo> getCategoryInfoList() {
        return mCategoryInfoList;
    }

    /**
     * Searches the cached list in order by category id. It returns that category's subcategory
     * list, or null when nothing is cached yet or no id matches.
     */
    @Override
    public List<Category> getCategoryList(int id) {
        if(mCategoryInfoList != null){
            for(CategoryInfo mCategoryInfo : mCategoryInfoList){
                int cid = mCategoryInfo.getId();
                if(cid == id){
                    return mCategoryInfo.getSub_list();
                }
            }
        }
        return null;
    }

    /**
     * Validates, then submits. Province, city, area and address must all be non-empty, and
     * TextUtils.isEmpty counts null as empty. After that, both category ids must be positive. Any
     * failed check shows an error and sends nothing.
     */
    @Override
    public void editStoreInfo(StoreInfo storeInfo) {
        JSONObject json = new JSONObject();
        String province = storeInfo.getCata_province();
        String city = storeInfo.getCata_city();
        String area = storeInfo.getCata_area();
        String address = storeInfo.getCata_address();
        if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area) && !TextUtils.isEmpty(address)) {
            int businessCateId = storeInfo.getBusiness_cate_id();
            int businessCateSubid = storeInfo.getBusiness_cate_subid();
            // For example, category 5 with subcategory 0 fails here and shows the message asking
            // the user to choose a business type.
            if (businessCateId <= 0 || businessCateSubid <= 0){
                if(editStoreView != null){
                    editStoreView.showError("请选择经营类型");
                }
                return;
            }
            // A JSONException stops the filling at the failing key, but the request still goes out
            // with the keys already added.
            try {
                json.put("store_id", storeInfo.getId());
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

                // door_urls is sent only when the list is non-null. Each entry contributes just
                // its pic_url, so an empty list sends an empty array.
                List<DoorImgInfo> doorImgInfoList = storeInfo.getDoor_urls();
                if(doorImgInfoList != null){
                    List<String> list = new ArrayList<>();
                    for(DoorImgInfo mDoorImgInfo : doorImgInfoList){
                        list.add(mDoorImgInfo.getPic_url());
                    }
                    JSONArray jsonArray = new JSONArray(list);
                    json.put("door_urls", jsonArray);
                }
                json.put("tels", storeInfo.getTels());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestContent mRequestContent = new RequestContent(this.mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            Call<ResultInfo> call = NetHelper.getInstance(this.mContext).getNetService().editStoreInfo(mRequestContent.addParam("editStoreInfo", json));
            // The upload-tips view is shown before the request is queued, and each reply path then
            // calls showLoading(false).
            if(editStoreView != null) {
                editStoreView.showUploadTipsView();
            }
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if(EditStorePrestener.this.editStoreView != null){
                        EditStorePrestener.this.editStoreView.showLoading(false);
                        // onEditSuccess is reached only when the server reports success.
                        EditStorePrestener.this.editStoreView.onEditSuccess();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if(EditStorePrestener.this.editStoreView != null){
                        EditStorePrestener.this.editStoreView.showLoading(false);
                        EditStorePrestener.this.editStoreView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if(EditStorePrestener.this.editStoreView != null){
                        EditStorePrestener.this.editStoreView.showLoading(false);
                        EditStorePrestener.this.editStoreView.showError(EditStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {}
            });
        }else{
            // Reached when any address part is missing. The category check is skipped in that
            // case, so the address error is the one reported.
            if(editStoreView != null){
                editStoreView.showError("请选择门店的地址");
            }
        }
    }

    /**
     * Sends "store_id" and returns the call already enqueued, so callers must not enqueue or
     * execute it again.
     */
    @Override
    public Call<HasValueResultInfo<StoreInfo>> getStoreInfo(int storeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<StoreInfo>> call = NetHelper.getInstance(this.mContext).getNetService().getStoreInfo(mRequestContent.addParam("getStoreInfo", json));
        call.enqueue(new AbstractHasResultCallBack<StoreInfo>() {
            @Override
            public void onSuccess(StoreInfo storeInfo) {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showLoading(false);
                    EditStorePrestener.this.editStoreView.getStoreInfo(storeInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showLoading(false);
                    EditStorePrestener.this.editStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                // Clears loading and shows the localized network-error text when there is no
                // server message.
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showLoading(false);
                    EditStorePrestener.this.editStoreView.showError(EditStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });

        return call;
    }

    /**
     * Fetches the business-time list and returns the enqueued call. It never changes the loading
     * state, and errors go straight to showError.
     */
    @Override
    public Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType() {
        RequestContent mRequestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<List<BusinessTime>>> call = NetHelper.getInstance(this.mContext).getNetService().getStoreBusinessType(mRequestContent.noParams("getStoreBusinessType"));
        call.enqueue(new AbstractHasResultCallBack<List<BusinessTime>>() {
            @Override
            public void onSuccess(List<BusinessTime> businessTimes) {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.getBusinessTimeList(businessTimes);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(EditStorePrestener.this.editStoreView != null){
                    EditStorePrestener.this.editStoreView.showError(EditStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });
        return call;
    }
}
