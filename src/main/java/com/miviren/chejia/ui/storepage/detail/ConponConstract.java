/*
 * Pairs the coupon presenter and view. The presenter requests a seller's offers page by page and
 * claims single offers, and the view receives the resulting list or a success signal.
 */
package com.miviren.chejia.ui.storepage.detail;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponInfo;

import java.util.List;

public interface ConponConstract {

    interface Prestener extends BasePresenter {

        void getStoreOffersList(int seller_id,int page, int pagesize);

        void receiveOffers(int offers_id);
    }

    interface View extends BaseView<ConponConstract.Prestener> {

        void showConponListView(ListInfo<List<CouponInfo>> listInfo);

        void receiveOfferSuc();
    }
}
