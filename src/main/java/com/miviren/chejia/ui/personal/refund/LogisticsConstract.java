/*
 * Pairs the logistics form with its presenter. The presenter submits the record id, courier id and
 * tracking number, and the view hears back through afterSalesLogisticsSuc or the BaseView error
 * and loading calls.
 */
package com.miviren.chejia.ui.personal.refund;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface LogisticsConstract {

    interface View extends BaseView<LogisticsConstract.Prestener> {
        void afterSalesLogisticsSuc();
    }

    interface Prestener extends BasePresenter {
        void afterSalesLogistics(int aftersalesId, int ecpressId, String expressCode);
    }
}
