/*
 * Contract between the coupon-detail screen and its presenter: offersInfo fetches a coupon by id,
 * and showCouponView displays it.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface CouponDetialConstact {
    interface View extends BaseView<CouponDetialConstact.Prestener> {
        void showCouponView(CouponInfo info);
    }

    interface Prestener extends BasePresenter {
        void offersInfo(int id);
    }
}
