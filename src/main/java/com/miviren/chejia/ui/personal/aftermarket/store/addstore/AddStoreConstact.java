/*
 * Declares the contract between the add-store screen and its presenter. The presenter loads
 * top-level categories, finds sub-categories, submits a new store and fetches business-time
 * options, and the view receives each result or error through the matching callback.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.addstore;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.repairshops.category.Category;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;

import java.util.List;

import retrofit2.Call;

public interface AddStoreConstact {

    interface Prestener extends BasePresenter {
        void getTopDealCate();

        List<Category> getCategoryList(List<CategoryInfo> list, int mCategoryId);

        void addStoreInfo(StoreInfo storeInfo);

        Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType();
    }

    interface View extends BaseView<Prestener> {
        void showCategoryInfo(List<CategoryInfo> list);

        /**
         * Called by the presenter just before the submit request is sent.
         */
        void showUploadTipsView();

        void onAddStoreSuccess();

        void getBusinessTimeList(List<BusinessTime> businessTimes);
    }

}
