/*
 * Pairs the buy-record screen's view and presenter: the presenter sends a card-sales request and
 * the view receives the decoded SaleDetailInfo.
 */
package com.miviren.chejia.ui.coupon.buyrecord;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.BuyRecordParam;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;

import retrofit2.Call;

public class BuyRecordListContract {
    interface View extends BaseView<BuyRecordListContract.Presenter> {

        /**
         * Receives the successful reply. Errors go through BaseView's showError instead.
         */
        void buyRecord(SaleDetailInfo info);
    }

    interface Presenter extends BasePresenter {
        Call<HasValueResultInfo<SaleDetailInfo>> getCardSoldList(BuyRecordParam param);
    }
}
