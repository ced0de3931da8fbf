/*
 * Pairs the coupon-card detail view with its presenter. The presenter loads a card, prices a cart
 * and places an order, and the view receives each result through getCardCouponManageInfo,
 * getOrderSettlement, submitOrderSuc or dataEmpty.
 */
package com.miviren.chejia.ui.storepage.detail;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.storepage.detail.bean.OrderSettlement;

public interface CouponDetialConstract {

    interface View extends BaseView<Prestener> {

        void getCardCouponManageInfo(CardCouponManageInfo info);

        void getOrderSettlement(OrderSettlement info);

        void submitOrderSuc(String tradeId);

        void dataEmpty();
    }

    interface Prestener extends BasePresenter {
        void getSiteCard(int cardId);
       void setMenuTrolly(int cardId, int num, String couponCode, int quantity, int couponId, int buyPay);
        void setMenuOrder(int cardId, int num, int couponId, int buyPay);

    }
}
