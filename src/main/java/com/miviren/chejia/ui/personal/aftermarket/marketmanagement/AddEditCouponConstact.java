/*
 * Pairs the coupon add/edit screen with a presenter that loads one coupon by id and saves a
 * coupon.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface AddEditCouponConstact {

    interface View extends BaseView<AddEditCouponConstact.Prestener> {
        /**
         * Receives the coupon fetched by offersInfo.
         */
        void showCouponView(CouponInfo entity);

        /**
         * Called once the addOffers request succeeds.
         */
        void addSuc();
    }

    interface Prestener extends BasePresenter {
        /**
         * 根据优惠券id获取优惠券信息
         */
        void offersInfo(int id);

        /**
         * 添加优惠信息
         */
        void addOffers(CouponInfo entity);
    }
}
