/*
 * Interfaces linking the store list screen and its presenter. The presenter has three queries,
 * each taking coordinates and a page number, and reports back through the view's two callbacks or
 * the inherited error path.
 */
package com.miviren.chejia.ui.storepage.branch;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;

import java.util.List;

import retrofit2.Call;

/**
 * Function: 门店列表接口
 */

public class BranchStoreListContract {

    /**
     * Callbacks the presenter invokes once a request ends.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Receives one parsed page that is never empty, along with its length.
         */
        void getStoreList(List<StoreInfo> storeInfos, int pageItemCount);

        /**
         * Called when the response has no rows or an empty list.
         */
        void dataEmpty();
    }

    /**
     * Only the general query returns its Call, so only that request can be cancelled by the
     * caller.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取门店列表
         */
        Call<String> getSolrStoreList(String userId, double lat, double lng, int pager);

        /**
         * 根据门店列表搜索门店（指定红包）
         */
        void getRedpacketSolrStoreList(int redPackageId, double lat, double lng, int pager);

        /**
         * 根据门店列表搜索门店
         */
        void getMaintainSolrStoreList(int id, double lat, double lng, int pager);
    }
}
