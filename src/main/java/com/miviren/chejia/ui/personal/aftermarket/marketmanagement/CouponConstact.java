package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ListInfo;

import java.util.List;

/**
 * Contract for the coupon list screen: fetching coupons page by page and changing one coupon's
 * status.
 */
public interface CouponConstact {

    interface View extends BaseView<CouponConstact.Prestener> {

        /**
         * Receives the list payload for the requested page, wrapped in ListInfo.
         */
        void getCouponList(ListInfo<List<CouponInfo>> entity);

        /**
         * Callback on the view with no arguments; this contract does not name who calls it.
         */
        void refreshCouponListView();

    }

    /**
     * Presenter side of the list screen. Time status and page are passed through as given.
     */
    interface Prestener extends BasePresenter {

        /**
         * 获取优惠券列表
         * @param timeStatus
         * @param page
         */
        void offersList(int timeStatus, int page);

        /**
         * 设置优惠券的状态
         * @param id
         * @param status
         */
        void setOffersStatus(int id, int status);
    }
}
