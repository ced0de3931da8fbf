/*
 * Loads a store's details and labels for display. The presenter takes requests from its view,
 * sends them through the shared network service, and hands each result or error message back to
 * that same view. getStoreInfo fetches one store by id. getTopDealCate fetches the category tree,
 * turns the chosen category and subcategory into one label, and then starts getStoreBusinessType
 * on success and on both failure paths, so the category reply drives a second request. Every
 * callback checks the view reference for null before touching it.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.displaystore;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.repairshops.category.Category;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DisplayStorePrestener implements DisplayStoreConstact.Prestener {
    private Context mContext;
    /**
     * Receives every result and error; each callback tests it for null before using it.
     */
    private DisplayStoreConstact.View mDisplayStoreView;

    public DisplayStorePrestener(Context context, DisplayStoreConstact.View view) {
        this.mContext = context;
        this.mDisplayStoreView = view;
    }

    /**
     * Sends the store id under "store_id" and returns a call that is already enqueued; a Retrofit
     * call can run only once, so the caller must not enqueue or execute it again.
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
                // The loading indicator is cleared on success, failure and error alike, so it
                // never stays visible after a reply.
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showLoading(false);
                    DisplayStorePrestener.this.mDisplayStoreView.getStoreInfo(storeInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showLoading(false);
                    DisplayStorePrestener.this.mDisplayStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showLoading(false);
                    // Errors that carry no server message show the localized network-error text
                    // from resources instead.
                    DisplayStorePrestener.this.mDisplayStoreView.showError(DisplayStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // Picture-code callbacks are ignored here.
            @Override
            public void onPicCode(int code) {}
        });

        return call;
    }

    /**
     * id selects a top-level category and subId one of its subcategories; both are final so the
     * anonymous callback can read them.
     */
    @Override
    public Call<HasValueResultInfo<List<CategoryInfo>>> getTopDealCate(final int id, final int subId) {
        RequestContent requestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        Call<HasValueResultInfo<List<CategoryInfo>>> call = NetHelper.getInstance(this.mContext).getNetService().getTopDealCate(requestContent.addParam("getTopDealCate"));
        call.enqueue(new AbstractHasResultCallBack<List<CategoryInfo>>() {
            @Override
            public void onSuccess(List<CategoryInfo> categoryInfos) {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showLoading(false);
                    // Finds the first category whose id equals id, then the first subcategory
                    // whose id equals subId. For example, id 3 and subId 12 with titles "Repair"
                    // and "Tires" send the label "Repair Tires" to the view.
                    for(CategoryInfo info : categoryInfos){
                        int categoryId = info.getId();
                        if(id == categoryId){
                            List<Category> subList = info.getSub_list();
                            for(Category category : subList){
                                int subid = category.getId();
                                if(subId == subid){
                                    String title = info.getTitle();
                                    String subTitle = category.getTitle();
                                    String s = title + " " + subTitle;
                                    DisplayStorePrestener.this.mDisplayStoreView.getBusinessType(s);
                                    break;
                                }
                            }
                            // This break runs once the category id matches, even when no
                            // subcategory matched, so in that case the view gets no label at all.
                            break;
                        }
                    }
                    // The business-type list is requested only after the category reply arrives,
                    // which keeps the two requests in sequence.
                    getStoreBusinessType();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showLoading(false);
                    DisplayStorePrestener.this.mDisplayStoreView.showError(msg);
                }
                // This call sits outside the null check, so the follow-up request is sent even
                // when there is no view.
                getStoreBusinessType();
            }

            @Override
            public void onError() {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showLoading(false);
                    DisplayStorePrestener.this.mDisplayStoreView.showError(DisplayStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                }
                getStoreBusinessType();
            }

            @Override
            public void onPicCode(int code) {}
        });
        return call;
    }

    @Override
    public void getStoreBusinessType() {
        RequestContent mRequestContent = new RequestContent(this.mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // Uses noParams because this endpoint is called with only its action name and no JSON
        // parameters.
        Call<HasValueResultInfo<List<BusinessTime>>> call = NetHelper.getInstance(this.mContext).getNetService().getStoreBusinessType(mRequestContent.noParams("getStoreBusinessType"));
        call.enqueue(new AbstractHasResultCallBack<List<BusinessTime>>() {
            @Override
            public void onSuccess(List<BusinessTime> businessTimes) {
                // This callback never clears the loading indicator. When the call is chained from
                // getTopDealCate, the category reply has already cleared it.
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.getBusinessTimeList(businessTimes);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(DisplayStorePrestener.this.mDisplayStoreView != null){
                    DisplayStorePrestener.this.mDisplayStoreView.showError(DisplayStorePrestener.this.mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });
    }
}
