/*
 * Pairs the view and presenter interfaces for the store list screen. The screen asks the presenter
 * for service types, ad items or a filtered, paged store list, and the presenter answers
 * asynchronously through exactly one of the View callbacks, or through an error method that
 * BaseView provides.
 */
package com.miviren.chejia.ui.storepage;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;

import java.util.List;

/**
 * 服务site列表相关的接口：
 * 实现 getCardServiceType 获取服务类型信息
 * 实现 listTopAdPosition 获取广告数据
 * 实现 getSolrStoreList 获取服务site数据
 * 实现 getSiteListServiceType 获取site列表服务类型
 */

public interface RecommendStoreListContract {

    interface View extends BaseView<Presenter> {

        void showTopAdPositionView(List<RecommentItem> recommentItemList);

        /**
         * Reported when the ad request comes back empty; it is separate from dataEmpty so an empty
         * ad area does not look like an empty store list.
         */
        void topAdPositionEmpty();

        void showBranchStoreInfo(List<StoreInfo> storeInfoList);

        void showCategoryInfo(List<CardServiceType> cardServiceTypeList);

        void showSiteListServiceTyeView(List<CardServiceType> cardServiceTypeList);

        /**
         * Used by the store-list and service-type requests when the server reports no data.
         */
        void dataEmpty();

    }

    interface Presenter extends BasePresenter {

        void getCardServiceType();

        /**
         * Empty strings and zero or negative numbers act as "no filter"; pageIndex is always sent.
         */
        void getSolrStoreList(String userID, String keyword, String city, String area, long serverId,
                              double latitude, double longitude, int sortBy, int pageIndex);

        void getSiteListServiceType();

        void listTopAdPosition();

    }

}
