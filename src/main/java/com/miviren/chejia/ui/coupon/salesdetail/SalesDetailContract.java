/*
 * Declares the contract between the sales-detail screen and its presenter. The presenter starts a
 * statistics request for a card id and returns the Retrofit Call. The view receives the parsed
 * SaleDetailInfo through saleDetail.
 */
package com.miviren.chejia.ui.coupon.salesdetail;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;

import retrofit2.Call;

public class SalesDetailContract {
    interface View extends BaseView<Presenter>
    {

        void saleDetail(SaleDetailInfo saleDetailInfo);

    }

    interface Presenter extends BasePresenter
    {
        Call<HasValueResultInfo<SaleDetailInfo>> getCardStatics(int card_id);
    }
}
