/*
 * Pairs the payment screen with its presenter: the presenter loads methods and payment orders by
 * trade id, and the view receives each result.
 */
package com.miviren.chejia.ui.pay;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.PayType;

public class PayDetailContract {
    interface View extends BaseView<Presenter> {
        void returnPayList(PayType payType);

        void returnPayInfo(OrderPayInfo orderPayInfo);

    }

    interface Presenter extends BasePresenter {
        void orderPayModeList(String trade_id);
        void orderPay(String trade_id, int pay_id);
    }
}
