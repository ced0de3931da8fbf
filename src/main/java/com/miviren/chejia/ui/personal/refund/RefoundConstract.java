/*
 * Pairs the refund application view with its presenter. The presenter loads an Aftermarket record
 * from order, item or after-sales ids and submits a filled-in AfterInfo. The view receives the
 * loaded record or the after-sales id returned for a new application.
 */
package com.miviren.chejia.ui.personal.refund;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.refund.bean.AfterInfo;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;

public interface RefoundConstract {

    interface View extends BaseView<RefoundConstract.Prestener> {
        void getAftermarket(Aftermarket aftermarket);
        /**
         * The id arrives as the server's string value, and it may be empty if the response lacks
         * it.
         */
        void applySuc(String aftersalesId);
    }

    interface Prestener extends BasePresenter {
        void getAfterInfo(int oid, int order_item_id, int aftersales_id, int is_reson_bank);
        void afterApply(AfterInfo afterInfo);
    }
}
