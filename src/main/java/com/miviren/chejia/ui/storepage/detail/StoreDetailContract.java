/*
 * Declares the view-presenter pair for the store detail screen. Presenter methods fetch store info
 * by id and location, card service types, paged card lists, and follow a store. View methods
 * receive each result or an empty signal.
 */
package com.miviren.chejia.ui.storepage.detail;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.storepage.detail.bean.CardServiceType;
import com.miviren.chejia.ui.storepage.detail.bean.SiteStoreInfo;

import java.util.List;

public interface StoreDetailContract {

    interface View extends BaseView<Presenter> {

        public void showSiteStoreInfoView(SiteStoreInfo mSiteStoreInfo);
        public void showCardServiceTypeList(List<CardServiceType> mCardServiceTypeList);
        public void dataEmpty();
        public void showCardCouponManage(CardCouponManageItem cardCouponManageItem);
        public void showBdingStoreSuc();
        public void tabDataEmpty();

    }

    interface Presenter extends BasePresenter {
        /**
         * The caller's latitude and longitude are sent with the store id.
         */
        public void getSiteStoreInfo(int store_id,double latitude,double longitude);
        public void getCardServiceType(int store_id);
        public void getSiteCardList(int status, int page, int storeId, int typeId);//获取套餐列表
        /**
         * Success is reported back through showBdingStoreSuc.
         */
        void followBdingStore(int siteId);
    }

}
