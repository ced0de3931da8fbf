/*
 * Declares the contract for the store display screen. The presenter loads a store by id, category
 * data for its two category ids and the business-time list. The view receives the store, a
 * category label and the time options through the matching callbacks.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.displaystore;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;

import java.util.List;

import retrofit2.Call;

public interface DisplayStoreConstact {

    interface Prestener extends BasePresenter {
        Call<HasValueResultInfo<StoreInfo>> getStoreInfo(int id);

        Call<HasValueResultInfo<List<CategoryInfo>>> getTopDealCate(int business_cate_id, int business_cate_subid);

        void getStoreBusinessType();
    }

    interface View extends BaseView<Prestener> {

        void getStoreInfo(StoreInfo info);

        void getBusinessType(String businessType);

        void getBusinessTimeList(List<BusinessTime> list);

    }

}
