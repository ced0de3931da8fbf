/*
 * Declares the view and presenter contract for the coupon detail screen: the presenter's
 * offersUse(id) fetches one coupon's figures, and the view receives them in getOfferUse.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

/**
 * 功能做描述 : 营销管理-卡券管理-领用详情
 */

public interface ReceivedDetialConstact {
    interface View extends BaseView<Prestener>{
        void getOfferUse(ReceivedDetialInfo receivedDetialInfo);
    }

    interface Prestener extends BasePresenter{
        void offersUse(int id);
    }
}
