/*
 * Pairs the after-sales detail view with its presenter. The presenter loads one Aftermarket record
 * by id or closes it. The view receives the record through getAftermarket, or a close confirmation
 * through closeApplySuc.
 */
package com.miviren.chejia.ui.personal.refund;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;

public interface RefoudDetialConstract {

    interface View extends BaseView<RefoudDetialConstract.Prestener> {
        void getAftermarket(Aftermarket aftermarket);
        void closeApplySuc();
    }

    interface Prestener extends BasePresenter {
        void getAfterInfo(int aftersaleId, int isResonBank);
        void closeApply(int aftersaleId);
    }
}
