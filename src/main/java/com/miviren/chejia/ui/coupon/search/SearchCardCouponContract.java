/*
 * Declares the search screen's contract. The presenter runs a card-coupon list query from a
 * SearchRequestParame and returns its Retrofit Call. The view receives the resulting
 * CardCouponManageItem through searchClick.
 */
package com.miviren.chejia.ui.coupon.search;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;

import retrofit2.Call;

public class SearchCardCouponContract {
    interface View extends BaseView<Presenter>
    {

        void searchClick(CardCouponManageItem couponManageItem);

    }

    interface Presenter extends BasePresenter
    {
        Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo(SearchRequestParame requestParame);
    }
}
