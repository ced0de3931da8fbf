/*
 * Defines the contract between the store-editing screen and its presenter. The presenter loads the
 * store, the category tree and the business times, and it submits edits. The view receives the
 * results and exposes the two text fields where the selected category and subcategory are shown.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.editstore;

import android.widget.TextView;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.repairshops.category.Category;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;

import java.util.List;

import retrofit2.Call;

public interface EditStoreConstact {
    /**
     * Operations the editing screen calls. getCategoryList takes a top-level category id and
     * returns that category's subcategories.
     */
    interface Prestener extends BasePresenter {
        void getTopDealCate(int id, int subId);
        List<CategoryInfo> getCategoryInfoList();
        List<Category> getCategoryList(int id);
        void editStoreInfo(StoreInfo storeInfo);
        Call<HasValueResultInfo<StoreInfo>> getStoreInfo(int storeId);
        Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType();
    }

    interface View extends BaseView<Prestener> {
        void getStoreInfo(StoreInfo storeInfo);
        void getBusinessTimeList(List<BusinessTime> businessTimes);
        /**
         * Return the fields into which the presenter writes the category and subcategory titles
         * directly.
         */
        TextView operationType1View();
        TextView operationType2View();
        void onEditSuccess();
        void showUploadTipsView();

        /**
         * 门面照片
         */
        void showDoorImg(List<DoorImgInfo> imgInfoList);
    }
}
